/*
 * Binds a coupons widget to an already existing view: there is no inflate, so the caller supplies
 * a view whose descendants carry the five required IDs. The root is kept as a plain View with no
 * cast, so its type is not constrained. Of the five found views, the container, the Flow helper
 * and the title become fields, while logo and title prefix are checked and then dropped.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import dk.kvittering.R;

public final class CouponsWidgetBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout couponContainer;

  @NonNull
  public final Flow flowCoupons;

  @NonNull
  public final TextView title;

  private CouponsWidgetBinding(@NonNull View rootView,
      @NonNull ConstraintLayout couponContainer, @NonNull Flow flowCoupons,
      @NonNull ImageView logo, @NonNull TextView title, @NonNull TextView titlePrefix) {
    this.rootView = rootView;
    this.couponContainer = couponContainer;
    this.flowCoupons = flowCoupons;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponsWidgetBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.coupon_container;
      // The search covers descendants of rootView only, so if the root itself carries
      // coupon_container it is not found and bind throws.
      ConstraintLayout couponContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponContainer == null) {
        break missingId;
      }

      id = R.id.flow_coupons;
      Flow flowCoupons = ViewBindings.findChildViewById(rootView, id);
      if (flowCoupons == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_title_prefix;
      TextView titlePrefix = ViewBindings.findChildViewById(rootView, id);
      if (titlePrefix == null) {
        break missingId;
      }

      // No cast is needed because the root field is typed View, so any root that passes the
      // lookups is accepted.
      return new CouponsWidgetBinding(rootView, couponContainer, flowCoupons, logo, title,
          titlePrefix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
