/*
 * Binds the redeem fragment's progress bar and routes debounced clicks on the redeem and cancel
 * buttons to redeem and cancel. Both clickable views are kept in fields so that unbind can remove
 * their listeners after clearing the loader field.
 */
package com.selvania.loyalty.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyCouponRedeemFragment_ViewBinding implements Unbinder {
  private LoyaltyCouponRedeemFragment target;

  private View redeemView;

  private View cancelView;

  public LoyaltyCouponRedeemFragment_ViewBinding(final LoyaltyCouponRedeemFragment target,
      View source) {
    this.target = target;
    target.loader = Utils.findRequiredViewAsType(source, R.id.redeem_progress, "field 'loader'", ProgressBar.class);
    View view = Utils.findRequiredView(source, R.id.button_redeem, "method 'redeem'");
    this.redeemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeem();
      }
    });
    // The local view variable is reused for the cancel button once the redeem listener is
    // attached.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'cancel'");
    this.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    LoyaltyCouponRedeemFragment target = this.target;
    // Throws on a second call, before any listener is touched, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.loader = null;
    this.redeemView.setOnClickListener(null);
    this.redeemView = null;
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
  }
}
