/*
 * Binds a receipt list item, rooted at a SwipeRevealLayout, to typed fields for its delete and
 * share buttons, selection checkbox, card, images and price and date texts. inflate builds the
 * hierarchy, optionally attaches it, then calls bind. bind looks up eleven child ids in a fixed
 * order and throws at the first one missing. The holder only references views, so the same
 * instance stays tied to the one inflated row.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selvania.common.view.SwipeRevealLayout;

import dk.kvittering.R;

public final class ListReceiptItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final FloatingActionButton btnDelete;

  @NonNull
  public final FloatingActionButton btnShare;

  @NonNull
  public final CheckBox cbSelected;

  @NonNull
  public final MaterialCardView cvItem;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivNoteMark;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView tvMerchantName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPurchaseDate;

  /**
   * Receives every view bind found, including btn_label, but stores only the ones exposed as
   * fields below.
   */
  private ListReceiptItemBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull FloatingActionButton btnDelete, @NonNull FloatingActionButton btnLabel,
      @NonNull FloatingActionButton btnShare, @NonNull CheckBox cbSelected,
      @NonNull MaterialCardView cvItem, @NonNull ImageView ivLogo, @NonNull ImageView ivNoteMark,
      @NonNull TextView tvCurrency, @NonNull TextView tvMerchantName, @NonNull TextView tvPrice,
      @NonNull TextView tvPurchaseDate) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnShare = btnShare;
    this.cbSelected = cbSelected;
    this.cvItem = cvItem;
    this.ivLogo = ivLogo;
    this.ivNoteMark = ivNoteMark;
    this.tvCurrency = tvCurrency;
    this.tvMerchantName = tvMerchantName;
    this.tvPrice = tvPrice;
    this.tvPurchaseDate = tvPurchaseDate;
  }

  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListReceiptItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that parent only supplies layout params. Callers such as
    // list adapters can pass false to leave adding the row to the list, while true adds it here
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.list_receipt_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListReceiptItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so after a break this variable names the missing view.
    int id;
    missingId: {
      id = R.id.btn_delete;
      FloatingActionButton btnDelete = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      // btn_label must exist in the layout: bind fails here if it is absent, even though no field
      // exposes it.
      id = R.id.btn_label;
      FloatingActionButton btnLabel = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnLabel == null) {
        break missingId;
      }

      id = R.id.btn_share;
      FloatingActionButton btnShare = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cb_selected;
      // The view with id cb_selected must be a CheckBox or subclass; any other type makes the cast
      // throw ClassCastException.
      CheckBox cbSelected = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbSelected == null) {
        break missingId;
      }

      id = R.id.cv_item;
      MaterialCardView cvItem = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvItem == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_note_mark;
      ImageView ivNoteMark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNoteMark == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      TextView tvCurrency = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_merchant_name;
      TextView tvMerchantName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_purchase_date;
      TextView tvPurchaseDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseDate == null) {
        break missingId;
      }

      // The root must be a SwipeRevealLayout, or this cast throws ClassCastException.
      return new ListReceiptItemBinding((SwipeRevealLayout) rootView, btnDelete, btnLabel, btnShare,
          cbSelected, cvItem, ivLogo, ivNoteMark, tvCurrency, tvMerchantName, tvPrice,
          tvPurchaseDate);
    }
    // For example, a row layout lacking tv_purchase_date passes all ten earlier lookups and fails
    // here with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
