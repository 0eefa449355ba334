package com.selvania.jobs.account;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvania.AppTest;
import com.selvania.DetailActivity;
import com.selvania.WelcomeActivity;

import org.robolectric.Robolectric;

import dk.kvittering.R;

import static org.robolectric.Shadows.shadowOf;

/** Opens the legacy account screens as the welcome screen does, and waits with the clock running. */
abstract class LegacyScreens extends AppTest {
    protected WelcomeActivity welcome;

    protected Intent detailIntent;

    /** The welcome screen, then the detail screen its button (button_login or button_signup) opens. */
    protected DetailActivity openFromWelcome(int button) {
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detailIntent = shadowOf(welcome).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
    }

    /** The fragment shown in the detail container (the last one added). */
    protected static Fragment shown(FragmentActivity activity) {
        Fragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragment_container && !fragment.isHidden()) top = fragment;
        }
        return top;
    }

    /** Hands the detail screen's result back to the welcome screen; returns what it opens next. */
    protected Intent returnToWelcome(DetailActivity detail) {
        shadowOf(welcome).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        return shadowOf(welcome).getNextStartedActivity();
    }

    /** Taps the toolbar's back (navigation) button. */
    protected static void tapToolbarBack(DetailActivity detail) {
        androidx.appcompat.widget.Toolbar toolbar = detail.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
