/*
 * Holds typed references to the coupon activity layout's views. inflate builds the layout and
 * hands its root to bind. bind checks each required child in order and throws with the resource
 * name of the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.selvania.core.ui.components.ImageLeaveScreen;

import dk.kvittering.R;

public final class ActivityCouponBinding implements androidx.viewbinding.ViewBinding {

    public final ImageLeaveScreen ivBack;
    private final ConstraintLayout rootView;

    /**
     * Only rootView and ivBack are stored as fields; bind checks that appbar is present but does
     * not keep it.
     */
    private ActivityCouponBinding(
            ConstraintLayout rootView,
            View appbar,
            ImageLeaveScreen ivBack) {
        this.rootView = rootView;
        this.ivBack = ivBack;
    }

    public static ActivityCouponBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCouponBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        // Inflates with attach off, so parent only supplies layout params, and attaches below when
        // asked. If attachToParent is true, parent must be non-null, because the one-argument
        // inflate passes null.
        View root = inflater.inflate(R.layout.activity_coupon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCouponBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so when a check fails and control leaves the block, the
        // message names that view. For example, if appbar exists but iv_back does not, id is
        // R.id.iv_back.
        missingId:
        {
            View appbar = ViewBindings.findChildViewById(rootView, id = R.id.appbar);
            if (appbar != null) {
                id = R.id.iv_back;
                ImageLeaveScreen ivBack = (ImageLeaveScreen) ViewBindings.findChildViewById(rootView, id);
                if (ivBack != null) {
                    // The cast throws ClassCastException if the layout root is not a
                    // ConstraintLayout.
                    return new ActivityCouponBinding((ConstraintLayout) rootView, appbar, ivBack);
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
