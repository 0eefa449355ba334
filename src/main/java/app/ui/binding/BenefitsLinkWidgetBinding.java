/*
 * Wraps the root of the list_benefits_widget_link layout, which is itself a LoyaltyLinksWidget,
 * and exposes that one view as both getRoot() and linksWidget. inflate builds the view unattached,
 * adds it to parent only on request, then passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvania.core.ui.components.LoyaltyLinksWidget;

import dk.kvittering.R;

public final class BenefitsLinkWidgetBinding implements androidx.viewbinding.ViewBinding {
    private final LoyaltyLinksWidget rootView;
    public final LoyaltyLinksWidget linksWidget;

    private BenefitsLinkWidgetBinding(LoyaltyLinksWidget rootView, LoyaltyLinksWidget linksWidget) {
        this.rootView = rootView;
        this.linksWidget = linksWidget;
    }

    public static BenefitsLinkWidgetBinding bind(View rootView) {
        // A null root throws NullPointerException; a root of another type fails the cast below
        // with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LoyaltyLinksWidget widget = (LoyaltyLinksWidget) rootView;
        return new BenefitsLinkWidgetBinding((LoyaltyLinksWidget) rootView, widget);
    }

    public static BenefitsLinkWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View v = inflater.inflate(R.layout.list_benefits_widget_link, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public LoyaltyLinksWidget getRoot() {
        return this.rootView;
    }
}
