/*
 * Wraps the root of the list_benefits_widget_reward layout, a LoyaltyRewardWidget, so rewardWidget
 * and getRoot() are one object. inflate produces the view, and bind rejects a null root and casts
 * it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvania.core.ui.components.LoyaltyRewardWidget;

import dk.kvittering.R;

public final class BenefitsRewardWidgetBinding implements androidx.viewbinding.ViewBinding {
    private final LoyaltyRewardWidget rootView;
    public final LoyaltyRewardWidget rewardWidget;

    private BenefitsRewardWidgetBinding(LoyaltyRewardWidget rootView, LoyaltyRewardWidget rewardWidget) {
        this.rootView = rootView;
        this.rewardWidget = rewardWidget;
    }

    public static BenefitsRewardWidgetBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LoyaltyRewardWidget widget = (LoyaltyRewardWidget) rootView;
        return new BenefitsRewardWidgetBinding((LoyaltyRewardWidget) rootView, widget);
    }

    public static BenefitsRewardWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added by hand afterwards, so bind always receives
        // the inflated root itself, not the parent that LayoutInflater.inflate returns when it
        // attaches.
        View v = inflater.inflate(R.layout.list_benefits_widget_reward, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public LoyaltyRewardWidget getRoot() {
        return this.rootView;
    }
}
