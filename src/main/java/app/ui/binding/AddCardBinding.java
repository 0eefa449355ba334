/*
 * Inflates or wraps the fragment_add_card layout, verifies thirteen child views and exposes the
 * three buttons, the progress view, the card number and expiry inputs, and the two expiry error
 * labels. inflate inflates detached, adds the root to the parent if asked, then calls bind, so
 * both routes validate the same way. bind searches for the views in a fixed order and aborts at
 * the first one absent, naming it in a NullPointerException. The root must be a ConstraintLayout,
 * or the final cast throws.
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

public final class AddCardBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton btnNext;

    public final MaterialButton btnScanCard;

    public final MaterialButton btnSkip;

    public final ProgressView progressView;

    /**
     * Holds the view found under tl_card_number; several public field names here differ from their
     * resource ids, so trace a view by its id rather than its field name.
     */
    public final TextInputLayout cardNumberLayout;

    public final TextInputLayout expiryMonthLayout;

    public final TextInputLayout tlExpiryYear;

    public final TextView errorMonthLabel;

    public final TextView errorYearLabel;

    /**
     * Takes all thirteen looked-up views plus the root but keeps only nine; bind checks that the
     * app bar, card number label, expiry slash and header exist, and the constructor then drops
     * them.
     */
    private AddCardBinding(ConstraintLayout rootView, View appbar,
            MaterialButton btnNext, MaterialButton btnScanCard,
            MaterialButton btnSkip, ProgressView progressView,
            TextInputLayout tlCardNumber, TextInputLayout tlExpiryMonth,
            TextInputLayout tlExpiryYear, TextView tvCardNumberLbl,
            TextView tvErrorMonth, TextView tvErrorYear,
            TextView tvExpiryDateSlash, TextView tvHeader) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.btnScanCard = btnScanCard;
        this.btnSkip = btnSkip;
        this.progressView = progressView;
        this.cardNumberLayout = tlCardNumber;
        this.expiryMonthLayout = tlExpiryMonth;
        this.tlExpiryYear = tlExpiryYear;
        this.errorMonthLabel = tvErrorMonth;
        this.errorYearLabel = tvErrorYear;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AddCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the inflated view itself for bind; the manual
        // addView afterwards needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_add_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddCardBinding bind(View rootView) {
        int id;
        // The labelled block exits with id still set to the lookup that failed. For example, if
        // btn_skip is absent, the lookups stop there, the later views are never searched, and the
        // message names btn_skip.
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

            id = R.id.btn_scan_card;
            MaterialButton btnScanCard = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnScanCard == null) {
                break missingId;
            }

            id = R.id.btn_skip;
            MaterialButton btnSkip = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSkip == null) {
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

            id = R.id.tl_expiry_month;
            TextInputLayout tlExpiryMonth = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (tlExpiryMonth == null) {
                break missingId;
            }

            id = R.id.tl_expiry_year;
            TextInputLayout tlExpiryYear = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (tlExpiryYear == null) {
                break missingId;
            }

            id = R.id.tv_card_number_lbl;
            TextView tvCardNumberLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCardNumberLbl == null) {
                break missingId;
            }

            id = R.id.tv_error_month;
            TextView tvErrorMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvErrorMonth == null) {
                break missingId;
            }

            id = R.id.tv_error_year;
            TextView tvErrorYear = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvErrorYear == null) {
                break missingId;
            }

            id = R.id.tv_expiry_date_slash;
            TextView tvExpiryDateSlash = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvExpiryDateSlash == null) {
                break missingId;
            }

            id = R.id.tv_header;
            TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHeader == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException instead of the missing-view error.
            return new AddCardBinding((ConstraintLayout) rootView, appbar, btnNext, btnScanCard,
                    btnSkip, progressView, tlCardNumber, tlExpiryMonth, tlExpiryYear, tvCardNumberLbl,
                    tvErrorMonth, tvErrorYear, tvExpiryDateSlash, tvHeader);
        }
        // getResourceName turns the numeric id of the missing view into a readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
