package com.selvania.loyalty.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import d1.b_2;
import d1.c_2;

import dk.kvittering.R;

/**
 * Binds the coupon views by id and routes the redeem button's click to startRedeem.
 */
public class LoyaltyCouponFragment_ViewBinding implements Unbinder {
    private LoyaltyCouponFragment target;

  private View redeemView;

  public LoyaltyCouponFragment_ViewBinding(final LoyaltyCouponFragment target, View source) {
    this.target = target;
    target.logoImageView = c_2.c(source, R.id.logo, "field 'logoImageView'", ImageView.class);
    target.validityTextView = c_2.c(source, R.id.validity, "field 'validityTextView'", TextView.class);
    target.titleTextView = c_2.c(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = c_2.c(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    // The view found here is also kept as redeemView so that unbind can detach its listener.
    View view = c_2.b(source, R.id.button_redeem, "field 'redeemButton' and method 'startRedeem'");
    target.redeemButton = c_2.a(view, R.id.button_redeem, "field 'redeemButton'", Button.class);
    this.redeemView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.startRedeem();
      }
    });
  }

  @Override
  public void unbind() {
    LoyaltyCouponFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.logoImageView = null;
    target.validityTextView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.redeemButton = null;
    // The listener is cleared before the reference is dropped, so the view stops calling into the
    // fragment.
    this.redeemView.setOnClickListener(null);
    this.redeemView = null;
  }
}
