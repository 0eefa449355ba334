/*
 * Connects ReceiptsFragment to its layout. The constructor looks up every required view by id and
 * stores it in the matching field. It also wires debounced click listeners for the two add-receipt
 * buttons, the select button and the cancel-select button, and both add buttons route to
 * addReceipt. unbind nulls every field and detaches the four listeners, using its own references
 * to those buttons so they can still be cleared after the fragment fields are nulled.
 */
package com.selvania.receipts.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class ReceiptsFragment_ViewBinding implements Unbinder {

  private ReceiptsFragment target;

  /**
   * References to the four clickable views are held here so unbind can remove their listeners.
   */
  private View noReceiptsAddReceiptView;

  private View selectReceiptsView;

  private View cancelSelectReceiptsView;

  private View addReceiptView;

  public ReceiptsFragment_ViewBinding(final ReceiptsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or, for typed lookups, if the view is of another
    // type; the description string names the field or method in that message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_receipt_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.ivNoReceipts = Utils.findRequiredView(source, R.id.iv_no_receipts, "field 'ivNoReceipts'");
    target.tvHeaderNoReceipts = Utils.findRequiredView(source, R.id.tv_no_receipts_header, "field 'tvHeaderNoReceipts'");
    target.tvDescriptionNoReceipts = Utils.findRequiredView(source, R.id.tv_no_receipts_description, "field 'tvDescriptionNoReceipts'");
    // The same view serves both as a bound field and as a click target for addReceipt.
    view = Utils.findRequiredView(source, R.id.btn_no_receipts_add_receipt, "field 'bntAddReceiptNoReceipts' and method 'addReceipt'");
    target.bntAddReceiptNoReceipts = view;
    noReceiptsAddReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addReceipt();
      }
    });
    target.cvSearch = Utils.findRequiredView(source, R.id.cv_search, "field 'cvSearch'");
    view = Utils.findRequiredView(source, R.id.btn_select_receipts, "field 'btnSelectReceipts' and method 'selectReceipts'");
    target.btnSelectReceipts = view;
    selectReceiptsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReceipts();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_select_receipts, "field 'btnCancelSelectReceipts' and method 'cancelSelectReceipts'");
    target.btnCancelSelectReceipts = view;
    cancelSelectReceiptsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSelectReceipts();
      }
    });
    // Second route to addReceipt, from the toolbar add button.
    view = Utils.findRequiredView(source, R.id.btn_add_receipt, "field 'btnAddReceipt' and method 'addReceipt'");
    target.btnAddReceipt = view;
    addReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addReceipt();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.receipt_list, "field 'recyclerView'", RecyclerView.class);
    target.shareOrDeleteSheet = Utils.findRequiredView(source, R.id.layout_bottom_share_or_delete, "field 'shareOrDeleteSheet'");
  }

  @Override
  public void unbind() {
    ReceiptsFragment target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.ivNoReceipts = null;
    target.tvHeaderNoReceipts = null;
    target.tvDescriptionNoReceipts = null;
    target.bntAddReceiptNoReceipts = null;
    target.cvSearch = null;
    target.btnSelectReceipts = null;
    target.btnCancelSelectReceipts = null;
    target.btnAddReceipt = null;
    target.recyclerView = null;
    target.shareOrDeleteSheet = null;

    // Listeners are detached after the fields are cleared, using the stored references rather than
    // the fragment's now-null fields.
    noReceiptsAddReceiptView.setOnClickListener(null);
    noReceiptsAddReceiptView = null;
    selectReceiptsView.setOnClickListener(null);
    selectReceiptsView = null;
    cancelSelectReceiptsView.setOnClickListener(null);
    cancelSelectReceiptsView = null;
    addReceiptView.setOnClickListener(null);
    addReceiptView = null;
  }
}
