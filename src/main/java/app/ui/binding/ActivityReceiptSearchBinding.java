/*
 * Binds the receipt search activity layout, whose only required child is toolbar. inflate builds
 * the view tree and then delegates to bind. If the toolbar is absent, bind throws a
 * NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import dk.kvittering.R;

public final class ActivityReceiptSearchBinding implements androidx.viewbinding.ViewBinding {

    public final MaterialToolbar toolbar;
    private final ConstraintLayout rootView;

    private ActivityReceiptSearchBinding(ConstraintLayout rootView, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    public static ActivityReceiptSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityReceiptSearchBinding inflate(LayoutInflater inflater,
                                                       ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params at inflation. addView is called only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_receipt_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityReceiptSearchBinding bind(View rootView) {
        int id;
        // With one lookup, id can only be R.id.toolbar when control falls out of this block.
        missingId:
        {
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id = R.id.toolbar);
            if (toolbar != null) {
                // Casting the root throws ClassCastException if the layout root is not a
                // ConstraintLayout.
                return new ActivityReceiptSearchBinding((ConstraintLayout) rootView, toolbar);
            }
        }
        // The message has the form "Missing required view with ID: " followed by the full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
    @Override public ConstraintLayout getRoot() { return rootView; }
}
