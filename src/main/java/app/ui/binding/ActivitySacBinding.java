/*
 * Binds the layout that hosts a WebView under an app bar with a back control. bind checks appbar,
 * iv_back and webview in that order. The first one absent stops the chain, and its resource name
 * goes into the exception. inflate always ends in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.selvania.core.ui.components.ImageLeaveScreen;

import dk.kvittering.R;

public final class ActivitySacBinding implements androidx.viewbinding.ViewBinding {

    public final ImageLeaveScreen ivBack;
    public final WebView webView;
    private final ConstraintLayout rootView;

    /**
     * Keeps rootView, ivBack and webView; appbar only has to exist.
     */
    private ActivitySacBinding(
            ConstraintLayout rootView,
            View appbar,
            ImageLeaveScreen ivBack,
            WebView webView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.webView = webView;
    }

    public static ActivitySacBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySacBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent, boolean attachToParent) {
        // Inflating with attach off and then calling addView separately lets parent give layout
        // params while the caller decides on attaching. attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_sac, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySacBinding bind(View rootView) {
        int id;
        // id tracks the lookup in progress. For example, if appbar and iv_back resolve but webview
        // does not, id is R.id.webview when control reaches the throw.
        missingId:
        {
            View appbar = ViewBindings.findChildViewById(rootView, id = R.id.appbar);
            if (appbar != null) {
                id = R.id.iv_back;
                ImageLeaveScreen ivBack = (ImageLeaveScreen) ViewBindings.findChildViewById(rootView, id);
                if (ivBack != null) {
                    id = R.id.webview;
                    WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                    if (webView != null) {
                        // The root cast throws ClassCastException if the inflated root is not a
                        // ConstraintLayout.
                        return new ActivitySacBinding((ConstraintLayout) rootView, appbar, ivBack, webView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
    @Override public ConstraintLayout getRoot() { return rootView; }
}
