/*
 * Wraps the root of the list_benefits_widget_point layout, a LoyaltyPointWidget, exposing it as
 * both pointWidget and getRoot(). inflate creates the view detached, attaches it when
 * attachToParent is true, and hands it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvania.core.ui.components.LoyaltyPointWidget;

import dk.kvittering.R;

public final class BenefitsPointWidgetBinding implements androidx.viewbinding.ViewBinding {
    private final LoyaltyPointWidget rootView;
    public final LoyaltyPointWidget pointWidget;

    private BenefitsPointWidgetBinding(LoyaltyPointWidget rootView, LoyaltyPointWidget pointWidget) {
        this.rootView = rootView;
        this.pointWidget = pointWidget;
    }

    public static BenefitsPointWidgetBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // No child lookup happens: the root view is the widget, so both constructor arguments are
        // the same instance and any root that is not a LoyaltyPointWidget throws
        // ClassCastException.
        LoyaltyPointWidget widget = (LoyaltyPointWidget) rootView;
        return new BenefitsPointWidgetBinding((LoyaltyPointWidget) rootView, widget);
    }

    public static BenefitsPointWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View v = inflater.inflate(R.layout.list_benefits_widget_point, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public LoyaltyPointWidget getRoot() {
        return this.rootView;
    }
}
