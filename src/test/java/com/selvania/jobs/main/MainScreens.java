package com.selvania.jobs.main;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import com.selvania.features.main.MainActivity;

import org.robolectric.Robolectric;

import dk.kvittering.R;

import static org.robolectric.Shadows.shadowOf;

/** Opens the new main host as the welcome flow does and finds what it shows. */
public abstract class MainScreens extends com.selvania.AppTest {

    public static MainActivity open() {
        allowClicks();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static NavHostFragment host(MainActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    public static int destination(MainActivity activity) {
        return host(activity).getNavController().getCurrentDestination().getId();
    }

    /** The screen the nav host shows. */
    public static Fragment screen(MainActivity activity) {
        return host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Clicks as a user would, then lets the app's 500 ms click debounce pass. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /**
     * The click debounce is shared by all screens (a static flag a posted runnable resets); a test
     * that ended within 500 ms of a click leaves it set while Robolectric drops that runnable.
     */
    public static void allowClicks() {
        try {
            java.lang.reflect.Field allowed = app.ui2.DebouncedClickListener.class.getDeclaredField("clickAllowed");
            allowed.setAccessible(true);
            allowed.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the menu with the FAB. */
    public static View menu(MainActivity activity) {
        click(activity.findViewById(R.id.fab_menu));
        return screen(activity).requireView();
    }

    /** The dialog fragment shown under a tag in a fragment manager, or null. */
    public static DialogFragment dialog(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        return fragment instanceof DialogFragment && fragment.isAdded() ? (DialogFragment) fragment : null;
    }

    public static View dialogView(DialogFragment dialog) {
        return dialog.requireDialog().getWindow().getDecorView();
    }
}
