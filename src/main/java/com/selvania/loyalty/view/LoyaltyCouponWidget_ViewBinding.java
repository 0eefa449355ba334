/*
 * Binds the coupon container of a LoyaltyCouponWidget by id and clears it on unbind. A missing or
 * mistyped view fails the lookup, and a second unbind throws IllegalStateException because the
 * first call nulls the target.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyCouponWidget_ViewBinding implements Unbinder {
  private LoyaltyCouponWidget target;

  public LoyaltyCouponWidget_ViewBinding(LoyaltyCouponWidget target, View source) {
    this.target = target;

    target.couponContainer = Utils.findRequiredViewAsType(source, R.id.coupon_container, "field 'couponContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoyaltyCouponWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponContainer = null;
  }
}
