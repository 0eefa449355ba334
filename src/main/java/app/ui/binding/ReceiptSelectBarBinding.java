/*
 * Binds a bar with three text buttons for adding receipts, selecting receipts and cancelling a
 * selection. It has only bind, with no inflate, and it does not implement ViewBinding. The root is
 * not kept after binding. bind checks the buttons in a fixed order and throws, naming the first
 * one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import dk.kvittering.R;

public final class ReceiptSelectBarBinding {

    public final TextView btnAddReceipt;
    public final TextView btnCancelSelectReceipts;
    public final TextView btnSelectReceipts;

    /**
     * Receives the root twice, as rootView and rootView2, but stores only the three TextViews.
     */
    private ReceiptSelectBarBinding(
            ConstraintLayout rootView,
            TextView btnAddReceipt,
            TextView btnCancelSelectReceipts,
            TextView btnSelectReceipts,
            ConstraintLayout rootView2) {
        this.btnAddReceipt = btnAddReceipt;
        this.btnCancelSelectReceipts = btnCancelSelectReceipts;
        this.btnSelectReceipts = btnSelectReceipts;
    }

    public static ReceiptSelectBarBinding bind(View rootView) {
        int id;
        // Order is btn_add_receipt, btn_cancel_select_receipts, btn_select_receipts. id holds the
        // id being looked up, so when the block ends early the message names that button. For
        // example, if only btn_select_receipts is missing, it is the one reported.
        missingId:
        {
            TextView btnAddReceipt = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.btn_add_receipt);
            if (btnAddReceipt != null) {
                id = R.id.btn_cancel_select_receipts;
                TextView btnCancelSelectReceipts = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (btnCancelSelectReceipts != null) {
                    id = R.id.btn_select_receipts;
                    TextView btnSelectReceipts = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (btnSelectReceipts != null) {
                        // The same rootView is passed as both ConstraintLayout arguments. Either
                        // cast throws ClassCastException if the root is not a ConstraintLayout.
                        return new ReceiptSelectBarBinding((ConstraintLayout) rootView, btnAddReceipt, btnCancelSelectReceipts, btnSelectReceipts, (ConstraintLayout) rootView);
                    }
                }
            }
        }
        // getResourceName gives the package:type/name form of id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
