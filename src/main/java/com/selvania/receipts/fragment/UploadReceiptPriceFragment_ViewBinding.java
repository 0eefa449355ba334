/*
 * Looks up the price step's layout, price and currency views, assigns them to the fragment and
 * routes next-button clicks to next(). unbind() reverses this and throws if called twice.
 */
package com.selvania.receipts.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dk.kvittering.R;

public class UploadReceiptPriceFragment_ViewBinding implements Unbinder {
  private UploadReceiptPriceFragment target;

  private View nextView;

  public UploadReceiptPriceFragment_ViewBinding(final UploadReceiptPriceFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, naming the field in
    // the message.
    target.priceFieldLayout = Utils.findRequiredViewAsType(source, R.id.manual_receipt_price_layout, "field 'priceFieldLayout'", TextInputLayout.class);
    target.priceField = Utils.findRequiredViewAsType(source, R.id.manual_receipt_price, "field 'priceField'", TextInputEditText.class);
    target.currencyField = Utils.findRequiredViewAsType(source, R.id.manual_receipt_currency, "field 'currencyField'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'next'");
    nextView = view;
    // Debounced, so a double tap does not call next() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    final UploadReceiptPriceFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceFieldLayout = null;
    target.priceField = null;
    target.currencyField = null;

    // Clearing the listener drops its reference to the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
