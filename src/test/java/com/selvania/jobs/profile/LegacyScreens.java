package com.selvania.jobs.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvania.MainActivity;
import com.selvania.common.MainTab;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the legacy screens of the profile and extra tabs the way the app opens them. */
final class LegacyScreens {
    private LegacyScreens() {
    }

    /** MainActivity on a tab and page, as AppLinks and child screens open it. */
    static MainActivity openTab(MainTab tab, int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("PARAM_SELECTED_MENU_ID", tab.getId());
        intent.putExtra("PARAM_SELECTED_PAGE_INDEX", page);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Clicks and runs the main looper: ButterKnife's click listeners ignore clicks until the
     * re-enable message they post has run.
     */
    static void click(View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The latest shown dialog of a type (MainActivity may show others, e.g. Play Services). */
    static <T extends android.app.Dialog> T shownDialog(Class<T> type) {
        T found = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) found = type.cast(dialog);
        }
        if (found == null) throw new AssertionError("no shown " + type.getSimpleName());
        return found;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getSupportFragmentManager().getFragments());
    }

    /** The shown menu item view (action bar or action mode) of a menu item id. */
    static View menuItemView(Activity activity, int itemId) {
        View found = find(activity.getWindow().getDecorView(), itemId);
        if (found == null) throw new AssertionError("no menu item view " + itemId);
        return found;
    }

    private static View find(View view, int itemId) {
        if (view instanceof MenuView.ItemView && ((MenuView.ItemView) view).getItemData() != null
                && ((MenuView.ItemView) view).getItemData().getItemId() == itemId && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), itemId);
                if (child != null) return child;
            }
        }
        return null;
    }
}
