/*
 * Binds the fragment_login_otp layout, a ConstraintLayout whose children include an appbar, a Flow
 * helper otp_container_flow, a ProgressView and two TextViews. bind finds the children in order,
 * throwing on the first missing id, and exposes the Flow, the progress view and both texts as
 * fields. The container field is not looked up: it is the root view itself, so container and
 * getRoot() are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.selvania.core.ui.components.ProgressView;

import dk.kvittering.R;

public final class FragmentLoginOtpBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout container;
    public final Flow otpFlow;
    public final ProgressView progressView;
    public final TextView description;
    public final TextView header;

    /**
     * appbar is required by bind but not stored.
     */
    private FragmentLoginOtpBinding(ConstraintLayout rootView, View appbar,
            ConstraintLayout container, Flow otpFlow, ProgressView progressView, TextView description,
            TextView header) {
        this.rootView = rootView;
        this.container = container;
        this.otpFlow = otpFlow;
        this.progressView = progressView;
        this.description = description;
        this.header = header;
    }

    public static FragmentLoginOtpBinding bind(View rootView) {
        int i = R.id.appbar;
        View appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
        if (appbar != null) {
            // This cast runs before the remaining lookups, so a root that is not a
            // ConstraintLayout throws ClassCastException here instead of a missing-view error.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            // Example: if tv_description is absent, i was set to tv_description just before its
            // lookup returned null, and the thrown message names that id.
            i = R.id.otp_container_flow;
            Flow otp_container_flow = (Flow) ViewBindings.findChildViewById(rootView, R.id.otp_container_flow);
            if (otp_container_flow != null) {
                i = R.id.progress_view;
                ProgressView progress_view = (ProgressView) ViewBindings.findChildViewById(rootView, R.id.progress_view);
                if (progress_view != null) {
                    i = R.id.tv_description;
                    TextView tv_description = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_description);
                    if (tv_description != null) {
                        i = R.id.tv_header;
                        TextView tv_header = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_header);
                        if (tv_header != null) {
                            return new FragmentLoginOtpBinding((ConstraintLayout) rootView, appbar, constraintLayout, otp_container_flow, progress_view, tv_description, tv_header);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static FragmentLoginOtpBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached; parent must be non-null only when attachToParent is true.
        View v = inflater.inflate(R.layout.fragment_login_otp, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
