/*
 * Binds the receipt search result layout, which nests two included layouts. The share-or-delete
 * bottom sheet and the select bar are each found as plain views and then bound by their own
 * binding classes. The chip group, receipt list, swipe refresh container and empty-state text are
 * plain view lookups. inflate creates the tree and calls bind, which works through the IDs in
 * order and builds the binding only when every lookup and both nested binds succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import dk.kvittering.R;

public final class FragmentReceiptSearchResultBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This nested binding for the included bottom sheet gives typed access to the views inside it
   * rather than only to its root.
   */
  @NonNull
  public final BottomSheetShareOrDeleteBinding bottomSheetShareOrDelete;

  @NonNull
  public final ChipGroup labelContainer;

  @NonNull
  public final ReceiptSelectBarBinding layoutShareCancelAddButtons;

  @NonNull
  public final RecyclerView receiptList;

  @NonNull
  public final SwipeRefreshLayout refreshReceiptList;

  @NonNull
  public final TextView tvNoContent;

  private FragmentReceiptSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetShareOrDeleteBinding bottomSheetShareOrDelete,
      @NonNull ChipGroup labelContainer, @NonNull ReceiptSelectBarBinding layoutShareCancelAddButtons,
      @NonNull RecyclerView receiptList, @NonNull SwipeRefreshLayout refreshReceiptList,
      @NonNull TextView tvNoContent) {
    this.rootView = rootView;
    this.bottomSheetShareOrDelete = bottomSheetShareOrDelete;
    this.labelContainer = labelContainer;
    this.layoutShareCancelAddButtons = layoutShareCancelAddButtons;
    this.receiptList = receiptList;
    this.refreshReceiptList = refreshReceiptList;
    this.tvNoContent = tvNoContent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReceiptSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so parent only informs layout params. Attaching
    // happens below on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_receipt_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReceiptSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_sheet_share_or_delete;
      View bottomSheetShareOrDelete = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetShareOrDelete == null) {
        break missingId;
      }
      // The nested bind runs as soon as the included root is found, before the later outer
      // lookups. Anything it throws leaves this method before those lookups are attempted, because
      // nothing here catches it.
      BottomSheetShareOrDeleteBinding binding_bottomSheetShareOrDelete = BottomSheetShareOrDeleteBinding.bind(bottomSheetShareOrDelete);

      id = R.id.label_container;
      ChipGroup labelContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelContainer == null) {
        break missingId;
      }

      id = R.id.layout_share_cancel_add_buttons;
      View layoutShareCancelAddButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareCancelAddButtons == null) {
        break missingId;
      }
      // The select bar follows the same pattern: its included root must be present under its own
      // ID and is then bound by ReceiptSelectBarBinding.
      ReceiptSelectBarBinding binding_layoutShareCancelAddButtons = ReceiptSelectBarBinding.bind(layoutShareCancelAddButtons);

      id = R.id.receipt_list;
      RecyclerView receiptList = ViewBindings.findChildViewById(rootView, id);
      if (receiptList == null) {
        break missingId;
      }

      id = R.id.refresh_receipt_list;
      SwipeRefreshLayout refreshReceiptList = ViewBindings.findChildViewById(rootView, id);
      if (refreshReceiptList == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      // Both nested bindings are passed in already built, so the outer binding holds them rather
      // than their root views. The unchecked cast requires a ConstraintLayout root.
      return new FragmentReceiptSearchResultBinding((ConstraintLayout) rootView,
          binding_bottomSheetShareOrDelete, labelContainer, binding_layoutShareCancelAddButtons,
          receiptList, refreshReceiptList, tvNoContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
