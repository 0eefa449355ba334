/*
 * Binds a layout whose root view is itself a LoyaltyCardsWidget, so there are no child lookups.
 * The root is cast and stored twice, as rootView and as cardsWidget. inflate builds the view and
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvania.core.ui.components.LoyaltyCardsWidget;

import dk.kvittering.R;

public final class ListBenefitsWidgetCardsBinding implements androidx.viewbinding.ViewBinding {

    public final LoyaltyCardsWidget cardsWidget;
    private final LoyaltyCardsWidget rootView;

    private ListBenefitsWidgetCardsBinding(
            LoyaltyCardsWidget rootView,
            LoyaltyCardsWidget cardsWidget) {
        this.rootView = rootView;
        this.cardsWidget = cardsWidget;
    }

    public static ListBenefitsWidgetCardsBinding inflate(LayoutInflater inflater,
                                                         ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. attachToParent true then adds the root with
        // addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.list_benefits_widget_cards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListBenefitsWidgetCardsBinding bind(View rootView) {
        // A null root fails with an explicit NullPointerException whose message is "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a LoyaltyCardsWidget. The same object then
        // fills both constructor arguments.
        LoyaltyCardsWidget cardsWidget = (LoyaltyCardsWidget) rootView;

        return new ListBenefitsWidgetCardsBinding((LoyaltyCardsWidget) rootView, cardsWidget);
    }

    public LoyaltyCardsWidget getRootView() {
        return rootView;
    }
    @Override public LoyaltyCardsWidget getRoot() { return rootView; }
}
