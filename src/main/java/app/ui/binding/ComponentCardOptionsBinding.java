/*
 * Binds the component_card_options layout, a ConstraintLayout containing a LinearLayout
 * btn_container and a MaterialButton btn_delete. bind requires both children and exposes only the
 * delete button, as deleteButton; inflate builds the view and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.kvittering.R;

public final class ComponentCardOptionsBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton deleteButton;

    private ComponentCardOptionsBinding(ConstraintLayout rootView, LinearLayout buttonContainer,
            MaterialButton deleteButton) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
    }

    public static ComponentCardOptionsBinding bind(View rootView) {
        // The container is checked first, so a layout lacking both children reports btn_container;
        // i moves to btn_delete only once the container was found.
        int i = R.id.btn_container;
        LinearLayout btn_container = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btn_container);
        if (btn_container != null) {
            i = R.id.btn_delete;
            MaterialButton btn_delete = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_delete);
            if (btn_delete != null) {
                // The root is cast to ConstraintLayout only here, after both lookups succeed, so a
                // root of another type surfaces as ClassCastException rather than the missing-view
                // message.
                return new ComponentCardOptionsBinding((ConstraintLayout) rootView, btn_container, btn_delete);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ComponentCardOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View v = inflater.inflate(R.layout.component_card_options, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
