/*
 * Binds the component_add_card_options layout, a ConstraintLayout holding two MaterialButtons and
 * a LinearLayout btn_container. inflate creates the view and delegates to bind, which looks up the
 * three children in a fixed order and fails on the first one absent. The two buttons are exposed
 * as addBankButton and addPaymentCardButton; the container is checked for presence but not stored.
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

public final class ComponentAddCardOptionsBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton addBankButton;
    public final MaterialButton addPaymentCardButton;

    /**
     * buttonContainer is passed in only because bind requires it; no field keeps it.
     */
    private ComponentAddCardOptionsBinding(ConstraintLayout rootView, MaterialButton addBankButton,
            MaterialButton addPaymentCardButton, LinearLayout buttonContainer) {
        this.rootView = rootView;
        this.addBankButton = addBankButton;
        this.addPaymentCardButton = addPaymentCardButton;
    }

    public static ComponentAddCardOptionsBinding bind(View rootView) {
        // Lookups run in the order bank button, payment card button, container, and i is advanced
        // before each, so the error names the first missing id even if later ones are also absent.
        int i = R.id.btn_add_bank_axept;
        MaterialButton btn_add_bank_axept = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_add_bank_axept);
        if (btn_add_bank_axept != null) {
            i = R.id.btn_add_payment_card;
            MaterialButton btn_add_payment_card = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_add_payment_card);
            if (btn_add_payment_card != null) {
                i = R.id.btn_container;
                LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btn_container);
                if (buttonContainer != null) {
                    return new ComponentAddCardOptionsBinding((ConstraintLayout) rootView, btn_add_bank_axept, btn_add_payment_card, buttonContainer);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ComponentAddCardOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View v = inflater.inflate(R.layout.component_add_card_options, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
