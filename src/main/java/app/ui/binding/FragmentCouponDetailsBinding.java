/*
 * Binds the coupon details fragment layout, whose root is a LinearLayout holding a back button,
 * two cards and a details container. Every child that bind finds is stored as a public field. The
 * checks run in a fixed order, and the first child missing is named in the exception. inflate
 * builds the tree and hands its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import dk.kvittering.R;

public final class FragmentCouponDetailsBinding implements androidx.viewbinding.ViewBinding {

    public final MaterialButton btnBack;
    public final MaterialCardView cardBottom;
    public final MaterialCardView cardTop;
    /**
     * detailsContainer is a LinearLayout child, separate from the LinearLayout root.
     */
    public final LinearLayout detailsContainer;
    private final LinearLayout rootView;

    private FragmentCouponDetailsBinding(
            LinearLayout rootView,
            MaterialButton btnBack,
            MaterialCardView cardBottom,
            MaterialCardView cardTop,
            LinearLayout detailsContainer) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.cardBottom = cardBottom;
        this.cardTop = cardTop;
        this.detailsContainer = detailsContainer;
    }

    public static FragmentCouponDetailsBinding inflate(LayoutInflater inflater,
                                                       ViewGroup parent, boolean attachToParent) {
        // parent only shapes layout params during inflation. addView below attaches when
        // attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_coupon_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCouponDetailsBinding bind(View rootView) {
        int id;
        // Lookups run btn_back, card_bottom, card_top, details_container. id is set before each
        // one, so when a lookup returns null the error names it. For example, if card_bottom is
        // absent, card_top is never looked up and card_bottom is reported.
        missingId:
        {
            MaterialButton btnBack = (MaterialButton) ViewBindings.findChildViewById(rootView, id = R.id.btn_back);
            if (btnBack != null) {
                id = R.id.card_bottom;
                MaterialCardView cardBottom = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                if (cardBottom != null) {
                    id = R.id.card_top;
                    MaterialCardView cardTop = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                    if (cardTop != null) {
                        id = R.id.details_container;
                        LinearLayout detailsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (detailsContainer != null) {
                            // The root must itself be a LinearLayout, or this cast throws
                            // ClassCastException.
                            return new FragmentCouponDetailsBinding((LinearLayout) rootView, btnBack, cardBottom, cardTop, detailsContainer);
                        }
                    }
                }
            }
        }
        // Builds "Missing required view with ID: " plus the package:type/name form of id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public LinearLayout getRootView() {
        return rootView;
    }
    @Override public LinearLayout getRoot() { return rootView; }
}
