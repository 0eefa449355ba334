/*
 * Binds an already inflated view that must contain a LinearLayout cards_container and a TextView
 * tv_title; it offers bind only, with no inflate. Only cards_container is kept as a field, while
 * tv_title is merely required to exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import dk.kvittering.R;

public final class CardsListBinding implements androidx.viewbinding.ViewBinding {
    private final View rootView;
    public final LinearLayout cardsContainer;

    private CardsListBinding(View rootView, LinearLayout cardsContainer, TextView title) {
        this.rootView = rootView;
        this.cardsContainer = cardsContainer;
    }

    public static CardsListBinding bind(View rootView) {
        // i holds the id currently being looked up, so when a lookup fails the exception names
        // that id; for example, a missing tv_title yields a message ending in id/tv_title.
        int i = R.id.cards_container;
        LinearLayout cards_container = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.cards_container);
        if (cards_container != null) {
            i = R.id.tv_title;
            TextView tv_title = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
            if (tv_title != null) {
                return new CardsListBinding(rootView, cards_container, tv_title);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public View getRoot() {
        return this.rootView;
    }
}
