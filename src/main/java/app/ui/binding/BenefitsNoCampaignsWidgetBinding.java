/*
 * Wraps the root of the list_benefits_widget_no_campaigns layout, a LoyaltyNoActiveCampaigns view,
 * reachable only through getRoot(). inflate builds and optionally attaches the view, then bind
 * null-checks and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvania.core.ui.components.LoyaltyNoActiveCampaigns;

import dk.kvittering.R;

public final class BenefitsNoCampaignsWidgetBinding implements androidx.viewbinding.ViewBinding {
    private final LoyaltyNoActiveCampaigns rootView;

    /**
     * The second argument is accepted but not kept, so unlike the sibling bindings there is no
     * public field for the widget; it is the same object as rootView anyway.
     */
    private BenefitsNoCampaignsWidgetBinding(LoyaltyNoActiveCampaigns rootView, LoyaltyNoActiveCampaigns noActiveCampaigns) {
        this.rootView = rootView;
    }

    public static BenefitsNoCampaignsWidgetBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LoyaltyNoActiveCampaigns campaigns = (LoyaltyNoActiveCampaigns) rootView;
        return new BenefitsNoCampaignsWidgetBinding((LoyaltyNoActiveCampaigns) rootView, campaigns);
    }

    public static BenefitsNoCampaignsWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View v = inflater.inflate(R.layout.list_benefits_widget_no_campaigns, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public LoyaltyNoActiveCampaigns getRoot() {
        return this.rootView;
    }
}
