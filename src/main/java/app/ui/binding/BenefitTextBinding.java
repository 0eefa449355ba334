/*
 * Binds the list_benefits_widget_text layout, whose root view is a LoyaltyTextWidget. With no
 * child lookups, rootView and textWidget are the same object, and inflate defers to bind so both
 * paths get the same null check and cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvania.core.ui.components.LoyaltyTextWidget;

import dk.kvittering.R;

public final class BenefitTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LoyaltyTextWidget rootView;

  @NonNull
  public final LoyaltyTextWidget textWidget;

  private BenefitTextBinding(@NonNull LoyaltyTextWidget rootView,
      @NonNull LoyaltyTextWidget textWidget) {
    this.rootView = rootView;
    this.textWidget = textWidget;
  }

  @NonNull
  public LoyaltyTextWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_benefits_widget_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException rather than the
    // NullPointerException thrown for a null root.
    LoyaltyTextWidget textWidget = (LoyaltyTextWidget) rootView;

    return new BenefitTextBinding((LoyaltyTextWidget) rootView, textWidget);
  }
}
