/*
 * Binds the coupon fragment's logo, validity, title, description and redeem button views, and
 * routes debounced clicks on the redeem button to startRedeem. The redeem view is looked up once,
 * cast for the field, and kept separately so unbind can detach its listener. unbind then clears
 * every field it set.
 */
package com.selvania.loyalty.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyCouponFragment_ViewBinding implements Unbinder {
    private LoyaltyCouponFragment target;

  private View redeemView;

  public LoyaltyCouponFragment_ViewBinding(final LoyaltyCouponFragment target, View source) {
    this.target = target;
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoImageView'", ImageView.class);
    target.validityTextView = Utils.findRequiredViewAsType(source, R.id.validity, "field 'validityTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    // One lookup serves both the button field and the click method, so the description string
    // names both.
    View view = Utils.findRequiredView(source, R.id.button_redeem, "field 'redeemButton' and method 'startRedeem'");
    target.redeemButton = Utils.castView(view, R.id.button_redeem, "field 'redeemButton'", Button.class);
    this.redeemView = view;
    // The debouncing listener drops a click that follows another too closely, which limits double
    // taps on redeem.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRedeem();
      }
    });
  }

  @Override
  public void unbind() {
    LoyaltyCouponFragment target = this.target;
    // A second call throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.logoImageView = null;
    target.validityTextView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.redeemButton = null;
    this.redeemView.setOnClickListener(null);
    this.redeemView = null;
  }
}
