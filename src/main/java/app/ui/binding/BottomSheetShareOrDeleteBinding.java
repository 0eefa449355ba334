/*
 * Wraps an already inflated bottom sheet view. It checks for the delete and share buttons and the
 * lbl_selected_x label, and exposes only the root, as a ConstraintLayout. It has no inflate method
 * and does not implement ViewBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import dk.kvittering.R;

public final class BottomSheetShareOrDeleteBinding {
    public final ConstraintLayout root;

    /**
     * The root parameter is the same object as rootView; bind checks the three child views but the
     * constructor does not keep them.
     */
    private BottomSheetShareOrDeleteBinding(ConstraintLayout rootView,
            TextView btnDeleteMultiple, TextView btnShareMultiple,
            ConstraintLayout root, TextView lblSelectedX) {
        this.root = root;
    }

    public static BottomSheetShareOrDeleteBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_delete_multiple;
            TextView btnDeleteMultiple = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteMultiple == null) {
                break missingId;
            }

            id = R.id.btn_share_multiple;
            TextView btnShareMultiple = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnShareMultiple == null) {
                break missingId;
            }

            // This cast runs before the label lookup, so a root of another type throws
            // ClassCastException even when the label is also missing.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.lbl_selected_x;
            TextView lblSelectedX = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSelectedX == null) {
                break missingId;
            }

            return new BottomSheetShareOrDeleteBinding((ConstraintLayout) rootView, btnDeleteMultiple, btnShareMultiple, root, lblSelectedX);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
