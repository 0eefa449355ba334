/*
 * Holds typed references to the main activity layout's views. bind requires appbar, fab_menu and
 * iv_back, checked in that order, and throws for the first one missing. inflate routes through
 * bind, so an incomplete layout fails there too.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selvania.core.ui.components.ImageLeaveScreen;

import dk.kvittering.R;

public final class ActivityMainBinding implements androidx.viewbinding.ViewBinding {

    public final FloatingActionButton fabMenu;
    public final ImageLeaveScreen ivBack;
    private final ConstraintLayout rootView;

    /**
     * Only rootView, fabMenu and ivBack become fields; appbar is checked in bind but not stored.
     */
    private ActivityMainBinding(
            ConstraintLayout rootView,
            View appbar,
            FloatingActionButton fabMenu,
            ImageLeaveScreen ivBack) {
        this.rootView = rootView;
        this.fabMenu = fabMenu;
        this.ivBack = ivBack;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView after inflation, not by the inflater. A true flag
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        int id;
        // Each lookup first writes its id, so the id left when the block ends belongs to the first
        // view missing. For example, if appbar and fab_menu are found but iv_back is not, the
        // error names iv_back.
        missingId:
        {
            View appbar = ViewBindings.findChildViewById(rootView, id = R.id.appbar);
            if (appbar != null) {
                id = R.id.fab_menu;
                FloatingActionButton fabMenu = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                if (fabMenu != null) {
                    id = R.id.iv_back;
                    ImageLeaveScreen ivBack = (ImageLeaveScreen) ViewBindings.findChildViewById(rootView, id);
                    if (ivBack != null) {
                        return new ActivityMainBinding((ConstraintLayout) rootView, appbar, fabMenu, ivBack);
                    }
                }
            }
        }
        // getResourceName turns the int id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
    @Override public ConstraintLayout getRoot() { return rootView; }
}
