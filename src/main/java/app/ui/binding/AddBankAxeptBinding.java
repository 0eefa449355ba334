/*
 * Inflates or wraps the fragment_add_bank_axept layout and checks that six child views exist,
 * keeping handles to the next button, the progress view and the card number input. inflate always
 * inflates detached and then hands off to bind, so both entry points share one lookup and failure
 * path. bind searches for the views in a fixed order and stops at the first one missing, reporting
 * it by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.selvania.core.ui.components.ProgressView;

import dk.kvittering.R;

public final class AddBankAxeptBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The layout root returned by getRoot; bind requires it to be a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final MaterialButton btnNext;

    public final ProgressView progressView;

    public final TextInputLayout tlCardNumber;

    /**
     * Receives every looked-up view but keeps only the root, the button, the progress view and the
     * input layout; bind checks that the app bar and the two text views are present and then drops
     * them.
     */
    private AddBankAxeptBinding(ConstraintLayout rootView, View appbar,
            MaterialButton btnNext, ProgressView progressView,
            TextInputLayout tlCardNumber, TextView tvCardNumberLbl,
            TextView tvHeader) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.progressView = progressView;
        this.tlCardNumber = tlCardNumber;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AddBankAxeptBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the inflated view itself, which bind needs as
        // its root; a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_add_bank_axept, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddBankAxeptBinding bind(View rootView) {
        int id;
        // Each step sets id before its lookup, so breaking out leaves id naming the missing view;
        // only a full pass reaches the return.
        missingId: {
            id = R.id.appbar;
            View appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.btn_next;
            MaterialButton btnNext = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.progress_view;
            ProgressView progressView = (ProgressView) ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.tl_card_number;
            TextInputLayout tlCardNumber = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (tlCardNumber == null) {
                break missingId;
            }

            id = R.id.tv_card_number_lbl;
            TextView tvCardNumberLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCardNumberLbl == null) {
                break missingId;
            }

            id = R.id.tv_header;
            TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHeader == null) {
                break missingId;
            }

            return new AddBankAxeptBinding((ConstraintLayout) rootView, appbar, btnNext,
                    progressView, tlCardNumber, tvCardNumberLbl, tvHeader);
        }
        // Converts the numeric id of the missing view into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
