/*
 * Binds the add-phone fragment layout, which has an app bar, a next button, a phone input, a
 * progress view, a country-code spinner and two labels. inflate builds the tree and delegates to
 * bind. bind checks all six children in a fixed order and throws, naming the first one absent.
 * Only four children plus the root are exposed as fields. Unlike the activity bindings, there is
 * no one-argument inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.selvania.core.ui.components.ProgressView;

import dk.kvittering.R;

public final class FragmentAddPhoneBinding implements androidx.viewbinding.ViewBinding {

    /**
     * These four public fields and rootView are the only references the binding keeps.
     */
    public final MaterialButton btnNext;
    public final TextInputLayout etPhone;
    public final ProgressView progressView;
    public final Spinner spinnerCountryCode;
    private final ConstraintLayout rootView;

    /**
     * appbar, tvCardNumberLbl and tvHeader arrive here but are not stored, so callers reach them
     * only through the root.
     */
    private FragmentAddPhoneBinding(
            ConstraintLayout rootView,
            View appbar,
            MaterialButton btnNext,
            TextInputLayout etPhone,
            ProgressView progressView,
            Spinner spinnerCountryCode,
            TextView tvCardNumberLbl,
            TextView tvHeader) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.etPhone = etPhone;
        this.progressView = progressView;
        this.spinnerCountryCode = spinnerCountryCode;
    }

    public static FragmentAddPhoneBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent) {
        // attach is off during inflation, so parent only shapes layout params. addView below
        // attaches when asked, and a null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.fragment_add_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAddPhoneBinding bind(View rootView) {
        int id;
        // Lookup order is appbar, btn_next, et_phone, progress_view, spinner_country_code,
        // tv_card_number_lbl, tv_header. id is updated before each lookup, so a failure names the
        // first missing one in that order. For example, with btn_next and et_phone both absent,
        // only btn_next is reported.
        missingId:
        {
            View appbar = ViewBindings.findChildViewById(rootView, id = R.id.appbar);
            if (appbar != null) {
                id = R.id.btn_next;
                MaterialButton btnNext = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (btnNext != null) {
                    id = R.id.et_phone;
                    TextInputLayout etPhone = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                    if (etPhone != null) {
                        id = R.id.progress_view;
                        ProgressView progressView = (ProgressView) ViewBindings.findChildViewById(rootView, id);
                        if (progressView != null) {
                            id = R.id.spinner_country_code;
                            Spinner spinnerCountryCode = (Spinner) ViewBindings.findChildViewById(rootView, id);
                            if (spinnerCountryCode != null) {
                                id = R.id.tv_card_number_lbl;
                                TextView tvCardNumberLbl = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvCardNumberLbl != null) {
                                    id = R.id.tv_header;
                                    TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvHeader != null) {
                                        // Reached only when all six lookups succeed. The root must
                                        // be a ConstraintLayout, or the cast throws
                                        // ClassCastException.
                                        return new FragmentAddPhoneBinding((ConstraintLayout) rootView, appbar, btnNext, etPhone, progressView, spinnerCountryCode, tvCardNumberLbl, tvHeader);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/name form of id, which is appended to the fixed
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * getRootView and getRoot return the same ConstraintLayout.
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }
    @Override public ConstraintLayout getRoot() { return rootView; }
}
