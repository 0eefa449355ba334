/*
 * Binds a layout whose root view is itself a LoyaltyCouponsWidget, so bind does no child lookups.
 * The root is cast and stored both as rootView and as couponsWidget. inflate builds the view and
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvania.core.ui.components.LoyaltyCouponsWidget;

import dk.kvittering.R;

public final class ListBenefitsWidgetCouponBinding implements androidx.viewbinding.ViewBinding {

    public final LoyaltyCouponsWidget couponsWidget;
    private final LoyaltyCouponsWidget rootView;

    private ListBenefitsWidgetCouponBinding(
            LoyaltyCouponsWidget rootView,
            LoyaltyCouponsWidget couponsWidget) {
        this.rootView = rootView;
        this.couponsWidget = couponsWidget;
    }

    public static ListBenefitsWidgetCouponBinding inflate(LayoutInflater inflater,
                                                          ViewGroup parent, boolean attachToParent) {
        // Attach stays off during inflation. When attachToParent is true, addView on parent
        // attaches the root, so parent must then be non-null.
        View root = inflater.inflate(R.layout.list_benefits_widget_coupon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListBenefitsWidgetCouponBinding bind(View rootView) {
        // A null root fails fast with the message "rootView" instead of failing later at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException for any other root type. couponsWidget and rootView
        // end up as the same object.
        LoyaltyCouponsWidget couponsWidget = (LoyaltyCouponsWidget) rootView;

        return new ListBenefitsWidgetCouponBinding((LoyaltyCouponsWidget) rootView, couponsWidget);
    }

    public LoyaltyCouponsWidget getRootView() {
        return rootView;
    }
    @Override public LoyaltyCouponsWidget getRoot() { return rootView; }
}
