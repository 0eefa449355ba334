/*
 * Wires the activity's close view to its close method through a debounced click listener; unbind
 * removes that listener and drops both references.
 */
package com.selvania.loyalty.activity;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyCouponActivity_ViewBinding implements Unbinder {
  private LoyaltyCouponActivity target;
  private View closeView;

  public LoyaltyCouponActivity_ViewBinding(final LoyaltyCouponActivity target, View source) {
    this.target = target;
    closeView = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
