/*
 * Binds the benefits home fragment layout: an add-subscription button, an empty-state image and
 * two texts, a tab layout and a ViewPager. Every required child is stored as a public field. bind
 * checks them in a fixed order and throws for the first one absent. inflate builds the tree and
 * then delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import dk.kvittering.R;

public final class FragmentBenefitsHomeBinding implements androidx.viewbinding.ViewBinding {

    /**
     * All six views found by bind are exposed here; unlike most of these bindings, there is no
     * appbar lookup.
     */
    public final MaterialButton btnAddSubscription;
    public final ImageView ivNoSubscriptions;
    public final TabLayout tabLayout;
    public final TextView tvNoSubscriptionsDescription;
    public final TextView tvNoSubscriptionsHeader;
    public final ViewPager viewPager;
    private final ConstraintLayout rootView;

    private FragmentBenefitsHomeBinding(
            ConstraintLayout rootView,
            MaterialButton btnAddSubscription,
            ImageView ivNoSubscriptions,
            TabLayout tabLayout,
            TextView tvNoSubscriptionsDescription,
            TextView tvNoSubscriptionsHeader,
            ViewPager viewPager) {
        this.rootView = rootView;
        this.btnAddSubscription = btnAddSubscription;
        this.ivNoSubscriptions = ivNoSubscriptions;
        this.tabLayout = tabLayout;
        this.tvNoSubscriptionsDescription = tvNoSubscriptionsDescription;
        this.tvNoSubscriptionsHeader = tvNoSubscriptionsHeader;
        this.viewPager = viewPager;
    }

    public static FragmentBenefitsHomeBinding inflate(LayoutInflater inflater,
                                                      ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params during inflation. When attachToParent is true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_benefits_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBenefitsHomeBinding bind(View rootView) {
        int id;
        // Checks run in this order: btn_add_subscription, iv_no_subscriptions, tab_layout,
        // tv_no_subscriptions_description, tv_no_subscriptions_header, view_pager. id holds the id
        // being looked up, so when a check fails and control leaves the block, the error names
        // that view. For example, if tab_layout is absent, the two text views and view_pager are
        // never looked up and tab_layout is reported.
        missingId:
        {
            MaterialButton btnAddSubscription = (MaterialButton) ViewBindings.findChildViewById(rootView, id = R.id.btn_add_subscription);
            if (btnAddSubscription != null) {
                id = R.id.iv_no_subscriptions;
                ImageView ivNoSubscriptions = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivNoSubscriptions != null) {
                    id = R.id.tab_layout;
                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                    if (tabLayout != null) {
                        id = R.id.tv_no_subscriptions_description;
                        TextView tvNoSubscriptionsDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvNoSubscriptionsDescription != null) {
                            id = R.id.tv_no_subscriptions_header;
                            TextView tvNoSubscriptionsHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvNoSubscriptionsHeader != null) {
                                id = R.id.view_pager;
                                ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
                                if (viewPager != null) {
                                    // Reached only when all six lookups return non-null. The root
                                    // cast throws ClassCastException if the layout root is not a
                                    // ConstraintLayout.
                                    return new FragmentBenefitsHomeBinding((ConstraintLayout) rootView, btnAddSubscription, ivNoSubscriptions, tabLayout, tvNoSubscriptionsDescription, tvNoSubscriptionsHeader, viewPager);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The exception text is "Missing required view with ID: " followed by the
        // package:type/name form of id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same object as getRoot.
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }
    @Override public ConstraintLayout getRoot() { return rootView; }
}
