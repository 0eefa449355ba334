package com.selvania.jobs.main;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.selvania.features.main.MainActivity;

import org.robolectric.Robolectric;

import dk.kvittering.R;

import static org.robolectric.Shadows.shadowOf;

/** Opens the new main host as the welcome flow does and finds what it shows. */
public abstract class MainScreens extends com.selvania.AppTest {

    public static MainActivity open() {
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

    /** Opens the menu with the FAB. */
    public static View menu(MainActivity activity) {
        click(activity.findViewById(R.id.fab_menu));
        return screen(activity).requireView();
    }
}
