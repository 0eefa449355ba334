/*
 * Binds the cards fragment layout, whose root is a CoordinatorLayout holding an app bar, a title,
 * an add button and a swipe-to-refresh list. bind checks five children in order and throws, naming
 * the first one missing. Only the button, the refresh layout and the RecyclerView are kept as
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.kvittering.R;

public final class FragmentCardsBinding implements androidx.viewbinding.ViewBinding {

    public final MaterialButton btnAddCard;
    public final SwipeRefreshLayout refreshList;
    public final RecyclerView rvCards;
    private final CoordinatorLayout rootView;

    /**
     * appbar and tvTitle are checked by bind but not stored; only rootView, btnAddCard,
     * refreshList and rvCards are kept.
     */
    private FragmentCardsBinding(
            CoordinatorLayout rootView,
            View appbar,
            MaterialButton btnAddCard,
            SwipeRefreshLayout refreshList,
            RecyclerView rvCards,
            TextView tvTitle) {
        this.rootView = rootView;
        this.btnAddCard = btnAddCard;
        this.refreshList = refreshList;
        this.rvCards = rvCards;
    }

    public static FragmentCardsBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToParent) {
        // Attach stays off during inflation so parent only supplies layout params. addView
        // attaches afterward when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_cards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCardsBinding bind(View rootView) {
        int id;
        // Order is appbar, btn_add_card, refresh_list, rv_cards, tv_title. id always names the
        // lookup in progress, so a missing refresh_list, for example, is reported even if later
        // views are also absent.
        missingId:
        {
            View appbar = ViewBindings.findChildViewById(rootView, id = R.id.appbar);
            if (appbar != null) {
                id = R.id.btn_add_card;
                MaterialButton btnAddCard = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (btnAddCard != null) {
                    id = R.id.refresh_list;
                    SwipeRefreshLayout refreshList = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                    if (refreshList != null) {
                        id = R.id.rv_cards;
                        RecyclerView rvCards = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (rvCards != null) {
                            id = R.id.tv_title;
                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvTitle != null) {
                                // The root must be a CoordinatorLayout, unlike the
                                // ConstraintLayout roots of the other bindings here, or the cast
                                // throws ClassCastException.
                                return new FragmentCardsBinding((CoordinatorLayout) rootView, appbar, btnAddCard, refreshList, rvCards, tvTitle);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts id to its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * getRootView and getRoot both return the CoordinatorLayout root.
     */
    public CoordinatorLayout getRootView() {
        return rootView;
    }
    @Override public CoordinatorLayout getRoot() { return rootView; }
}
