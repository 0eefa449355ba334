/*
 * Binds the component_widget_coupons_item layout, a ConstraintLayout holding an arrow image, a top
 * divider and a description text. bind requires all three children, and the divider is checked for
 * presence without being kept as a field. inflate creates the view and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import dk.kvittering.R;

public final class CouponItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView description;

  private CouponItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull View dividerTop, @NonNull TextView description) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.description = description;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_widget_coupons_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be named in the error.
    int id;
    // Lookups run arrow, divider_top, tv_description and stop at the first absent one, which is
    // named in the exception; a layout lacking only the divider therefore fails naming
    // divider_top.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, which is only
      // reached once all three children were found.
      return new CouponItemBinding((ConstraintLayout) rootView, arrow, dividerTop, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
