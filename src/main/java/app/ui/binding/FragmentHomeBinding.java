/*
 * Binds the fragment_home layout: a ConstraintLayout root with an appbar, a TabLayout and a
 * SwipeDisabledViewPager. bind checks all three children in order and throws naming the first
 * absent id; the tab layout and view pager become public fields, while the appbar is only required
 * to be present. inflate inflates unattached and optionally adds the view to parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.selvania.core.ui.components.SwipeDisabledViewPager;

import dk.kvittering.R;

public final class FragmentHomeBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final TabLayout tabLayout;
    public final SwipeDisabledViewPager viewPager;

    private FragmentHomeBinding(ConstraintLayout rootView, View appbar, TabLayout tabLayout,
            SwipeDisabledViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public static FragmentHomeBinding bind(View rootView) {
        int i = R.id.appbar;
        // The appbar is looked up as a plain View, so any view type with this id satisfies the
        // check.
        View appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
        if (appbar != null) {
            i = R.id.tab_layout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tab_layout);
            if (tabLayout != null) {
                i = R.id.view_pager;
                SwipeDisabledViewPager viewPager = (SwipeDisabledViewPager) ViewBindings.findChildViewById(rootView, R.id.view_pager);
                if (viewPager != null) {
                    return new FragmentHomeBinding((ConstraintLayout) rootView, appbar, tabLayout, viewPager);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent may be null when attachToParent is false; with true, parent.addView needs a
        // non-null parent.
        View v = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
