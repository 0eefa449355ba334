/*
 * Static helpers that run multi-select on a receipt list through a host that supplies the views, a
 * permission requester and the fragment. enterSelectionMode swaps the toolbars, turns on adapter
 * selection, wires the bottom sheet's share and delete buttons and expands the sheet. Both actions
 * collect the ReceiptSummary of every row whose selected flag is set. Share asks for storage
 * permission, then downloads and hands files to the fragment; delete only opens a confirmation
 * dialog that carries the ids. deleteReceiptsById deletes given ids and returns the remaining
 * rows, and exitSelectionMode undoes the UI changes and clears every row's flag.
 */
package com.selvania.receipts.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.core.ui.components.MessageDialogFragment2;
import com.selvania.features.receipt.adapter.ReceiptAdapter;
import com.selvania.receipts.model.ReceiptDownload;
import com.selvania.receipts.model.ReceiptRowModel;
import com.selvania.receipts.model.ReceiptSummary;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import receipts.repository.ReceiptRepository;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds no state of its own; all state lives in the host's views, the adapter and each row's
 * selected flag.
 */
public class ReceiptSelectionHelper {

    /**
     * getRecyclerView must return a view whose adapter is a ReceiptAdapter, because several
     * methods below cast it without checking.
     */
    public interface ReceiptListHost {
        RecyclerView getRecyclerView();
        SwipeRefreshLayout getSwipeRefreshLayout();
        View getNormalToolbar();
        View getSelectionToolbar();
        View getBottomSheet();
        PermissionHelper getPermissionRequester();
        BaseFragment getFragment();
    }

    /**
     * The click listeners capture this call's adapter and behavior, and setOnClickListener
     * replaces any earlier listener, so entering the mode again does not stack handlers.
     */
    public static void enterSelectionMode(ReceiptListHost host) {
        ReceiptAdapter adapter = (ReceiptAdapter) host.getRecyclerView().getAdapter();

        host.getNormalToolbar().setVisibility(View.GONE);
        host.getSelectionToolbar().setVisibility(View.VISIBLE);

        adapter.setSelectionMode(true);
        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(host.getBottomSheet());

        host.getBottomSheet().findViewById(R.id.btn_share_multiple).setOnClickListener(view -> {
            onShareSelectedClick(host, behavior, adapter, view);
        });

        host.getBottomSheet().findViewById(R.id.btn_delete_multiple).setOnClickListener(view -> {
            onDeleteSelectedClick(host, behavior, adapter, view);
        });

        // Expanding comes last, so the sheet only shows once both buttons are wired.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * The clicked view is not used here or in the delete counterpart; each just forwards to its
     * bulk action.
     */
    private static void onShareSelectedClick(ReceiptListHost host, BottomSheetBehavior behavior, ReceiptAdapter adapter, View view) {
        shareSelectedReceipts(host, behavior, adapter);
    }

    private static void onDeleteSelectedClick(ReceiptListHost host, BottomSheetBehavior behavior, ReceiptAdapter adapter, View view) {
        deleteSelectedReceipts(host, behavior, adapter);
    }

    /**
     * Selection flags are cleared in place on the adapter's current rows, so nothing is still
     * selected the next time the mode is entered. The sheet is hidden rather than collapsed.
     */
    public static void exitSelectionMode(ReceiptListHost host, ReceiptAdapter adapter, BottomSheetBehavior<View> behavior) {
        adapter.setSelectionMode(false);
        List<ReceiptRowModel> items = adapter.getCurrentList();
        items.forEach(ReceiptSelectionHelper::clearSelection);

        host.getNormalToolbar().setVisibility(View.VISIBLE);
        host.getSelectionToolbar().setVisibility(View.GONE);

        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private static void clearSelection(ReceiptRowModel receiptRowModel) {
        receiptRowModel.setSelected(false);
    }

    /**
     * True only for receipt rows whose id is not in the given list; section rows always give
     * false. Example: ids [a] over rows [section, a, b] keeps only b.
     */
    private static boolean isUnlistedReceipt(List<String> deleted, ReceiptRowModel receiptRowModel) {
        return receiptRowModel.getType() == ReceiptRowModel.Type.RECEIPT && !deleted.contains(receiptRowModel.getReceipt().getReceiptId());
    }

    /**
     * Ignores the throwable and shows one fixed localized error text on the host fragment.
     */
    private static void onDeleteError(ReceiptListHost host, Throwable throwable) {
        host.getFragment().showError(host.getFragment().getString(R.string.receipts_delete_error_text));
    }

    /**
     * Called from doOnSubscribe, so resetHost fires as each delete starts, before its outcome is
     * known; the disposable is not used.
     */
    private static void onDeleteSuccess(ReceiptListHost host, Disposable disposable) {
        host.getFragment().resetHost();
    }

    /**
     * Nothing is deleted here: it only asks for confirmation. With no selection it does nothing
     * and stays in selection mode, and it leaves the mode only if building or showing the dialog
     * throws.
     */
    public static void deleteSelectedReceipts(ReceiptListHost host, BottomSheetBehavior<View> behavior, ReceiptAdapter adapter) {
        List<ReceiptSummary> receipts = adapter.getCurrentList().
                stream()
                .filter(ReceiptRowModel::isSelected)
                .map(ReceiptRowModel::getReceipt)
                .collect(Collectors.toList());

        if (receipts.size() > 0) {
            try {
                showDeleteConfirmation(host, receipts);
            } catch (Exception error) {
                exitSelectionMode(host, adapter, behavior);
            }
        }
    }

    /**
     * Starts one delete per id and returns the receipt rows not named in receiptIds. No Disposable
     * is kept, and the result is computed from the ids right away, not from which deletes
     * succeeded. If a subscribe throws, the finally block still leaves selection mode and the
     * exception propagates.
     */
    public static List<ReceiptRowModel> deleteReceiptsById(ReceiptListHost host, List<String> receiptIds) {
        List<ReceiptRowModel> unlistedReceipts = new LinkedList<>();

        try {
            for (String id : receiptIds) {
                // Deletes go through the core domain repository's companion instance, while
                // downloads use the imported receipts.repository class. observeOn puts the
                // callbacks below, which touch the fragment, on the main thread, and refreshHost
                // runs after either success or error.
                com.selvania.core.domain.repository.ReceiptRepository.Companion.getInstance().
                        deleteReceipt(id).
                        observeOn(AndroidSchedulers.mainThread()).
                        doOnSubscribe(disposable -> onDeleteSuccess(host, disposable)).
                        doFinally(host.getFragment()::refreshHost).
                        doOnError(error -> onDeleteError(host, error)).
                        subscribe();
            }

            ReceiptAdapter adapter = (ReceiptAdapter) host.getRecyclerView().getAdapter();
            // Receipt rows that remain once the given ids are removed.
            unlistedReceipts = adapter.getCurrentList().stream().filter(receiptRowModel -> isUnlistedReceipt(receiptIds, receiptRowModel)).collect(Collectors.toList());
        } finally {
            // The adapter is looked up again because the local inside the try block is out of
            // scope here.
            ReceiptAdapter adapter = (ReceiptAdapter) host.getRecyclerView().getAdapter();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(host.getBottomSheet());
            exitSelectionMode(host, adapter, behavior);
        }
        return unlistedReceipts;
    }

    /**
     * With more than one receipt the plural strings are used, and "%@" in title and text becomes
     * the count. For example, three receipts give the plural title and text with "3" substituted
     * in.
     */
    public static void showDeleteConfirmation(ReceiptListHost host, List<ReceiptSummary> receipts) {

        Fragment fragment = host.getFragment();

        int titleStringId = (receipts.size() > 1) ? R.string.receipts_delete_x_alert_title : R.string.receipts_delete_alert_title;
        int textStringId = (receipts.size() > 1) ? R.string.receipts_delete_x_alert_text : R.string.receipts_delete_alert_text;

        String title = fragment.getString(titleStringId).replace("%@", Long.toString(receipts.size()));
        String text = fragment.getString(textStringId).replace("%@", Long.toString(receipts.size()));
        String ok = fragment.getString(R.string.yes);
        String cancel = fragment.getString(android.R.string.cancel);
        Bundle args = new Bundle();
        List<String> collect = receipts.stream().map(ReceiptSummary::getReceiptId).collect(Collectors.toList());
        // Copied into an ArrayList because putStringArrayList requires that type.
        ArrayList<String> ids = new ArrayList<>(collect);
        args.putStringArrayList("PARAM_DIRECTORY_ID", ids);

        MessageDialogFragment2 dialog = new MessageDialogFragment2(title, text, ok, cancel, null, true, true, args);
        // Request code for the delete confirmation result
        dialog.setTargetFragment(fragment, 2);
        // Shown on the parent fragment manager under the tag "TAG_DELETE_RECEIPT".
        dialog.show(fragment.getParentFragmentManager(), "TAG_DELETE_RECEIPT");
    }

    /**
     * Selection mode is left in the finally block as soon as downloadAndShareReceipts returns.
     * That call only requests permission, so the downloads may run after the UI has already left
     * selection mode.
     */
    public static void shareSelectedReceipts(ReceiptListHost host, BottomSheetBehavior<View> behavior, ReceiptAdapter adapter) {
        List<ReceiptSummary> receipts = adapter.getCurrentList().
                stream()
                .filter(ReceiptRowModel::isSelected)
                .map(ReceiptRowModel::getReceipt)
                .collect(Collectors.toList());

        if (receipts.size() > 0) {
            try {
                downloadAndShareReceipts(host, receipts);
            } finally {
                exitSelectionMode(host, adapter, behavior);
            }
        }
    }

    /**
     * The downloads happen only in onPermissionGranted; the rationale and denial paths show a
     * dialog or a snackbar instead.
     */
    public static void downloadAndShareReceipts(ReceiptListHost host, List<ReceiptSummary> receipts) {
        host.getPermissionRequester().request(new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                List<ReceiptDownload> downloads = new LinkedList<>();
                Toast toast = Toast.makeText(host.getFragment().getContext(), R.string.receipts_downloading, Toast.LENGTH_LONG);
                toast.show();

                // Downloads run one after another with blockingGet on the thread that delivers the
                // grant. If any download throws, shareReceipts is skipped and the exception
                // escapes, but the finally block still cancels the toast.
                try {
                    for (ReceiptSummary receipt : receipts) {
                        ReceiptDownload receiptDownload = ReceiptRepository.getInstance().
                                downloadReceipt(host.getFragment().getContext(), receipt.getReceiptId(), receipt.getPurchaseDate(), receipt.getMerchant().getMerchantId()).
                                blockingGet();

                        downloads.add(receiptDownload);
                    }
                    host.getFragment().shareReceipts(downloads);
                } finally {
                    toast.cancel();
                }
            }

            @Override
            public void onShowRationale(String permission) {
                // Hands this same callback back to the requester together with the storage
                // rationale text.
                host.getPermissionRequester().showDeniedDialogWithCancel(host.getFragment().getString(R.string.permission_storage), this);
            }

            // The view passed from the snackbar action is not used.
            private void showMissingPermissionMessage(ReceiptListHost host, View view) {
                host.getPermissionRequester().showDeniedDialog(host.getFragment().getString(R.string.missing_permission_storage));
            }


            @Override
            public void onPermissionDenied() {
                // Built as indefinite, but setDuration below changes it to LENGTH_LONG before
                // show, so it goes away on its own. Its action opens the missing-permission
                // dialog.
                Snackbar snackbar = Snackbar.make(host.getSwipeRefreshLayout(),
                        R.string.permission_denied,
                        Snackbar.LENGTH_INDEFINITE).setAction(R.string.show, view -> showMissingPermissionMessage(host, view));
                // The background colour is resolved through ContextCompat with the activity, while
                // the text colour below goes through Resources.getColor.
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(host.getFragment().getActivity(), R.color.colorBackground));
                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(host.getFragment().getResources().getColor(R.color.colorText));
                snackbar.setDuration(Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        });
    }

}
