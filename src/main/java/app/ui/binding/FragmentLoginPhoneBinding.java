/*
 * Binds the fragment_login_phone layout, a ConstraintLayout with an appbar, change-login and next
 * MaterialButtons, a TextInputLayout et_phone, a ProgressView, a country-code Spinner and two
 * TextViews. bind looks up these eight children in a fixed order and stops at the first one not
 * found, throwing a NullPointerException that names its id. Five are stored as public fields; the
 * appbar, tv_header and tv_phone_lbl are required but not kept. inflate creates the view,
 * optionally attaches it and then binds it.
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

public final class FragmentLoginPhoneBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton changeLoginButton;
    public final MaterialButton nextButton;
    /**
     * Despite the et prefix this holds the TextInputLayout found under et_phone, not an EditText.
     */
    public final TextInputLayout etPhone;
    public final ProgressView progressView;
    public final Spinner spinnerCountryCode;

    /**
     * Parameter order follows bind's lookup order; the constructor drops appbar, header and
     * phoneLabel and stores phoneLayout as etPhone and countryCodeSpinner as spinnerCountryCode.
     */
    private FragmentLoginPhoneBinding(ConstraintLayout rootView, View appbar,
            MaterialButton changeLoginButton, MaterialButton nextButton, TextInputLayout phoneLayout,
            ProgressView progressView, Spinner countryCodeSpinner, TextView header,
            TextView phoneLabel) {
        this.rootView = rootView;
        this.changeLoginButton = changeLoginButton;
        this.nextButton = nextButton;
        this.etPhone = phoneLayout;
        this.progressView = progressView;
        this.spinnerCountryCode = countryCodeSpinner;
    }

    public static FragmentLoginPhoneBinding bind(View rootView) {
        // i tracks the id under test: if the spinner is missing, i was set to spinner_country_code
        // before the lookup, so the message names it, and tv_header and tv_phone_lbl are not
        // checked.
        int i = R.id.appbar;
        View appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
        if (appbar != null) {
            i = R.id.btn_change_login;
            MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_change_login);
            if (button != null) {
                i = R.id.btn_next;
                MaterialButton nextButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_next);
                if (nextButton != null) {
                    i = R.id.et_phone;
                    TextInputLayout phoneLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.et_phone);
                    if (phoneLayout != null) {
                        i = R.id.progress_view;
                        ProgressView progressView = (ProgressView) ViewBindings.findChildViewById(rootView, R.id.progress_view);
                        if (progressView != null) {
                            i = R.id.spinner_country_code;
                            // The cast to Spinner means the view with this id must be a Spinner or
                            // a subclass, or bind throws ClassCastException.
                            Spinner spinner_country_code = (Spinner) ViewBindings.findChildViewById(rootView, R.id.spinner_country_code);
                            if (spinner_country_code != null) {
                                i = R.id.tv_header;
                                TextView tv_header = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_header);
                                if (tv_header != null) {
                                    i = R.id.tv_phone_lbl;
                                    TextView phoneLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_phone_lbl);
                                    if (phoneLabel != null) {
                                        return new FragmentLoginPhoneBinding((ConstraintLayout) rootView, appbar, button, nextButton, phoneLayout, progressView, spinner_country_code, tv_header, phoneLabel);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static FragmentLoginPhoneBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating detached and then adding keeps bind's argument the inflated root rather than
        // the parent.
        View v = inflater.inflate(R.layout.fragment_login_phone, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
