/*
 * Binds a layout whose root view is itself a LoyaltyLevelWidget, with no children looked up. bind
 * casts the root and stores the same object as rootView and as levelWidget. inflate builds the
 * view and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvania.core.ui.components.LoyaltyLevelWidget;

import dk.kvittering.R;

public final class ListBenefitsWidgetLevelBinding implements androidx.viewbinding.ViewBinding {

    public final LoyaltyLevelWidget levelWidget;
    private final LoyaltyLevelWidget rootView;

    private ListBenefitsWidgetLevelBinding(
            LoyaltyLevelWidget rootView,
            LoyaltyLevelWidget levelWidget) {
        this.rootView = rootView;
        this.levelWidget = levelWidget;
    }

    public static ListBenefitsWidgetLevelBinding inflate(LayoutInflater inflater,
                                                         ViewGroup parent, boolean attachToParent) {
        // parent only gives layout params at inflation. A true attachToParent adds the root
        // afterward, and parent must then be non-null.
        View root = inflater.inflate(R.layout.list_benefits_widget_level, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListBenefitsWidgetLevelBinding bind(View rootView) {
        // A null root throws a NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is another type, and both fields receive
        // this one object.
        LoyaltyLevelWidget levelWidget = (LoyaltyLevelWidget) rootView;

        return new ListBenefitsWidgetLevelBinding((LoyaltyLevelWidget) rootView, levelWidget);
    }

    public LoyaltyLevelWidget getRootView() {
        return rootView;
    }
    @Override public LoyaltyLevelWidget getRoot() { return rootView; }
}
