/*
 * Binds the receipt details views of ReceiptFragment by id: toolbar, loaders, merchant block,
 * receipt lines, totals, VAT and payment containers, barcode, note and tag views. It also wires
 * the add-label button to insertTagInput and reads two padding sizes. Every view field set in the
 * constructor is nulled again in unbind. The two padding ints are not reset there, and the
 * button's click listener is removed.
 */
package com.selvania.receipts.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.selvania.receipts.view.MarketingMessageLayout;
import com.selvania.receipts.view.MerchantLogoLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class ReceiptFragment_ViewBinding implements Unbinder {
  private ReceiptFragment target;

  private View addLabelView;

  public ReceiptFragment_ViewBinding(final ReceiptFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the inflated layout or the view has
    // another type. The quoted description names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.receiptDetailsMainView = Utils.findRequiredViewAsType(source, R.id.receipt_details_main_view, "field 'receiptDetailsMainView'", ConstraintLayout.class);
    target.receiptDetailsContainer = Utils.findRequiredViewAsType(source, R.id.receipt_details_container, "field 'receiptDetailsContainer'", LinearLayout.class);
    target.receiptLoader = Utils.findRequiredViewAsType(source, R.id.receipt_loader, "field 'receiptLoader'", ImageView.class);
    // Uses the untyped lookup, so this field receives a plain View with no cast check.
    target.loader = Utils.findRequiredView(source, R.id.receipt_details_loader, "field 'loader'");
    target.marketingMessageLayout = Utils.findRequiredViewAsType(source, R.id.marketing_message, "field 'marketingMessageLayout'", MarketingMessageLayout.class);
    target.merchantLogoLayout = Utils.findRequiredViewAsType(source, R.id.merchant_logo, "field 'merchantLogoLayout'", MerchantLogoLayout.class);
    target.receiptHeader = Utils.findRequiredViewAsType(source, R.id.receipt_header, "field 'receiptHeader'", TextView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header_texts, "field 'headerTextView'", TextView.class);
    target.receiptLinesContainer = Utils.findRequiredViewAsType(source, R.id.receipt_line_container, "field 'receiptLinesContainer'", LinearLayout.class);
    target.receiptTotal = Utils.findRequiredViewAsType(source, R.id.receipt_total, "field 'receiptTotal'", TextView.class);
    target.receiptCurrency = Utils.findRequiredViewAsType(source, R.id.receipt_currency, "field 'receiptCurrency'", TextView.class);
    target.receiptVatLabel = Utils.findRequiredViewAsType(source, R.id.receipt_vat_label, "field 'receiptVatLabel'", TextView.class);
    target.receiptVatLineContainer = Utils.findRequiredViewAsType(source, R.id.receipt_vat_line_container, "field 'receiptVatLineContainer'", LinearLayout.class);
    target.receiptPaymentLinesContainer = Utils.findRequiredViewAsType(source, R.id.receipt_payment_line_container, "field 'receiptPaymentLinesContainer'", LinearLayout.class);
    target.receiptBarcode = Utils.findRequiredViewAsType(source, R.id.receipt_barcode, "field 'receiptBarcode'", ImageView.class);
    target.receiptBarcodeValue = Utils.findRequiredViewAsType(source, R.id.receipt_barcode_value, "field 'receiptBarcodeValue'", TextView.class);
    target.receiptNotLegal = Utils.findRequiredViewAsType(source, R.id.receipt_not_legal, "field 'receiptNotLegal'", TextView.class);
    target.receiptPurchaseDate = Utils.findRequiredViewAsType(source, R.id.purchase_date, "field 'receiptPurchaseDate'", TextView.class);
    target.receiptPurchaseTime = Utils.findRequiredViewAsType(source, R.id.purchase_time, "field 'receiptPurchaseTime'", TextView.class);
    target.receiptOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'receiptOrderNumber'", TextView.class);
    target.receiptTerminalId = Utils.findRequiredViewAsType(source, R.id.terminal_id, "field 'receiptTerminalId'", TextView.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchantName'", TextView.class);
    target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
    target.merchantCity = Utils.findRequiredViewAsType(source, R.id.merchant_city, "field 'merchantCity'", TextView.class);
    target.merchantZipCode = Utils.findRequiredViewAsType(source, R.id.merchant_zip_code, "field 'merchantZipCode'", TextView.class);
    target.merchantPhone = Utils.findRequiredViewAsType(source, R.id.merchant_phone, "field 'merchantPhone'", TextView.class);
    target.merchantRegistrationNumber = Utils.findRequiredViewAsType(source, R.id.merchant_registration_number, "field 'merchantRegistrationNumber'", TextView.class);
    target.footerTextView = Utils.findRequiredViewAsType(source, R.id.footer_texts, "field 'footerTextView'", TextView.class);
    target.tiAddNote = Utils.findRequiredViewAsType(source, R.id.ti_add_note, "field 'tiAddNote'", TextInputLayout.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.tvNoteLabel = Utils.findRequiredViewAsType(source, R.id.tv_note_label, "field 'tvNoteLabel'", TextView.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    // The same view serves as the btnAddLabel field, cast to MaterialButton, and as the click
    // target. Its description names both uses.
    view = Utils.findRequiredView(source, R.id.btn_add_label, "field 'btnAddLabel' and method 'insertTagInput'");
    target.btnAddLabel = Utils.castView(view, R.id.btn_add_label, "field 'btnAddLabel'", MaterialButton.class);
    addLabelView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // insertTagInput once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.insertTagInput();
      }
    });

    // Dimensions are resolved from the source view's context and rounded to whole pixels, with any
    // non-zero size kept at least 1. For example, 16dp on a screen of density 2.0 gives 32.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.defaultPadding = res.getDimensionPixelSize(R.dimen.default_padding);
    target.smallPadding = res.getDimensionPixelSize(R.dimen.small_padding);
  }

  @Override
  public void unbind() {
    // A local copy is taken so the fields can still be cleared after this.target is nulled. A
    // second unbind finds null and throws.
    ReceiptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.receiptDetailsMainView = null;
    target.receiptDetailsContainer = null;
    target.receiptLoader = null;
    target.loader = null;
    target.marketingMessageLayout = null;
    target.merchantLogoLayout = null;
    target.receiptHeader = null;
    target.headerTextView = null;
    target.receiptLinesContainer = null;
    target.receiptTotal = null;
    target.receiptCurrency = null;
    target.receiptVatLabel = null;
    target.receiptVatLineContainer = null;
    target.receiptPaymentLinesContainer = null;
    target.receiptBarcode = null;
    target.receiptBarcodeValue = null;
    target.receiptNotLegal = null;
    target.receiptPurchaseDate = null;
    target.receiptPurchaseTime = null;
    target.receiptOrderNumber = null;
    target.receiptTerminalId = null;
    target.merchantName = null;
    target.merchantAddress = null;
    target.merchantCity = null;
    target.merchantZipCode = null;
    target.merchantPhone = null;
    target.merchantRegistrationNumber = null;
    target.footerTextView = null;
    target.tiAddNote = null;
    target.tvNote = null;
    target.tvNoteLabel = null;
    target.rvTags = null;
    target.btnAddLabel = null;

    // Removing the listener drops the button's reference to the wrapper that calls back into the
    // fragment.
    addLabelView.setOnClickListener(null);
    addLabelView = null;
  }
}
