/*
 * Binds the list_benefits_widget_stamp layout, whose root is itself a LoyaltyStampsWidget, so
 * rootView and widget hold one and the same object. inflate creates the view and passes it to
 * bind, which does only a null check and a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvania.core.ui.components.LoyaltyStampsWidget;

import dk.kvittering.R;

public final class BenefitStampBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LoyaltyStampsWidget rootView;

  @NonNull
  public final LoyaltyStampsWidget widget;

  private BenefitStampBinding(@NonNull LoyaltyStampsWidget rootView,
      @NonNull LoyaltyStampsWidget widget) {
    this.rootView = rootView;
    this.widget = widget;
  }

  @NonNull
  public LoyaltyStampsWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitStampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params; adding happens
    // separately, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_benefits_widget_stamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitStampBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LoyaltyStampsWidget widget = (LoyaltyStampsWidget) rootView;

    return new BenefitStampBinding((LoyaltyStampsWidget) rootView, widget);
  }
}
