/*
 * Binds the fragment_login_email layout, a ConstraintLayout with an appbar, change-login and next
 * MaterialButtons, a ProgressView, a TextInputLayout for the email and two TextViews. bind
 * resolves seven children in a fixed order and throws on the first one not found, naming its id.
 * Four of them are kept as public fields; the appbar, tv_email_lbl and tv_header are only required
 * to exist. inflate creates the view detached, optionally attaches it, then calls bind.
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

public final class FragmentLoginEmailBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton changeLoginButton;
    public final MaterialButton nextButton;
    public final ProgressView progressView;
    public final TextInputLayout tlEmail;

    /**
     * The constructor's parameters mirror everything bind found, but only the buttons, progress
     * view and email layout are stored; the email layout lands in the field tlEmail.
     */
    private FragmentLoginEmailBinding(ConstraintLayout rootView, View appbar,
            MaterialButton changeLoginButton, MaterialButton nextButton, ProgressView progressView,
            TextInputLayout emailLayout, TextView emailLabel, TextView header) {
        this.rootView = rootView;
        this.changeLoginButton = changeLoginButton;
        this.nextButton = nextButton;
        this.progressView = progressView;
        this.tlEmail = emailLayout;
    }

    public static FragmentLoginEmailBinding bind(View rootView) {
        // Order matters for the error message: with both btn_next and tl_email absent, i has just
        // become btn_next when that lookup fails, so the exception names btn_next and tl_email is
        // never checked.
        int i = R.id.appbar;
        View appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
        if (appbar != null) {
            i = R.id.btn_change_login;
            MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_change_login);
            if (button != null) {
                i = R.id.btn_next;
                MaterialButton nextButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_next);
                if (nextButton != null) {
                    i = R.id.progress_view;
                    ProgressView progressView = (ProgressView) ViewBindings.findChildViewById(rootView, R.id.progress_view);
                    if (progressView != null) {
                        i = R.id.tl_email;
                        TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.tl_email);
                        if (emailLayout != null) {
                            i = R.id.tv_email_lbl;
                            TextView emailLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_email_lbl);
                            if (emailLabel != null) {
                                i = R.id.tv_header;
                                TextView header = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_header);
                                if (header != null) {
                                    // The root cast happens last, after all seven lookups have
                                    // succeeded.
                                    return new FragmentLoginEmailBinding((ConstraintLayout) rootView, appbar, button, nextButton, progressView, emailLayout, emailLabel, header);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static FragmentLoginEmailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent false the result is the inflated root itself, which bind expects.
        View v = inflater.inflate(R.layout.fragment_login_email, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
