/*
 * Looks up the merchant step's three views and next button in the inflated layout, assigns them to
 * the fragment's fields and routes next-button clicks to next(). unbind() reverses each of these.
 */
package com.selvania.receipts.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dk.kvittering.R;

public class UploadReceiptMerchantFragment_ViewBinding implements Unbinder {
  private UploadReceiptMerchantFragment target;

  private View nextView;

  public UploadReceiptMerchantFragment_ViewBinding(final UploadReceiptMerchantFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.merchantNameFieldLayout = Utils.findRequiredViewAsType(source, R.id.manual_receipt_merchant_layout, "field 'merchantNameFieldLayout'", TextInputLayout.class);
    target.merchantNameField = Utils.findRequiredViewAsType(source, R.id.manual_receipt_merchant, "field 'merchantNameField'", TextInputEditText.class);
    target.dateField = Utils.findRequiredViewAsType(source, R.id.manual_receipt_date, "field 'dateField'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'next'");
    nextView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls next() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    final UploadReceiptMerchantFragment target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merchantNameFieldLayout = null;
    target.merchantNameField = null;
    target.dateField = null;

    // Removing the listener drops its reference to the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
