/*
 * Wraps the root of the list_benefits_widget_next_level layout, a LoyaltyNextLevelWidget, so
 * nextLevelWidget and getRoot() return the same object. inflate creates the view, optionally
 * attaches it, and delegates to bind for the null check and cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvania.core.ui.components.LoyaltyNextLevelWidget;

import dk.kvittering.R;

public final class BenefitsNextLevelWidgetBinding implements androidx.viewbinding.ViewBinding {
    private final LoyaltyNextLevelWidget rootView;
    public final LoyaltyNextLevelWidget nextLevelWidget;

    private BenefitsNextLevelWidgetBinding(LoyaltyNextLevelWidget rootView, LoyaltyNextLevelWidget nextLevelWidget) {
        this.rootView = rootView;
        this.nextLevelWidget = nextLevelWidget;
    }

    public static BenefitsNextLevelWidgetBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LoyaltyNextLevelWidget widget = (LoyaltyNextLevelWidget) rootView;
        return new BenefitsNextLevelWidgetBinding((LoyaltyNextLevelWidget) rootView, widget);
    }

    public static BenefitsNextLevelWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply only layout parameters; the
        // explicit addView then attaches, so parent must be non-null when attachToParent is true.
        View v = inflater.inflate(R.layout.list_benefits_widget_next_level, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public LoyaltyNextLevelWidget getRoot() {
        return this.rootView;
    }
}
