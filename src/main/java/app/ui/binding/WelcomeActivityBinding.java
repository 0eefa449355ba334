/*
 * Binds the activity_welcome layout, a ConstraintLayout with an appbar and an ImageLeaveScreen
 * iv_back, the latter exposed as backScreen. bind checks the appbar first and then iv_back,
 * throwing on the first absent id. The one-argument inflate passes a null parent and no
 * attachment, so the root gets no layout parameters from a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.selvania.core.ui.components.ImageLeaveScreen;

import dk.kvittering.R;

public final class WelcomeActivityBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageLeaveScreen backScreen;

    private WelcomeActivityBinding(ConstraintLayout rootView, View appbar, ImageLeaveScreen backScreen) {
        this.rootView = rootView;
        this.backScreen = backScreen;
    }

    public static WelcomeActivityBinding bind(View rootView) {
        // appbar is only checked for presence; it is not kept.
        int i = R.id.appbar;
        View appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
        if (appbar != null) {
            i = R.id.iv_back;
            ImageLeaveScreen backScreen = (ImageLeaveScreen) ViewBindings.findChildViewById(rootView, R.id.iv_back);
            if (backScreen != null) {
                return new WelcomeActivityBinding((ConstraintLayout) rootView, appbar, backScreen);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Passing false matters: with a null parent, attachToParent true would reach parent.addView on
     * null.
     */
    public static WelcomeActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WelcomeActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View v = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
