/*
 * Tests put a WelcomeActivity on screen and then trigger the session error path in one of two
 * ways: a real API call through ApiSubscriber, or the LOGIN_REQUIRED_INTENT broadcast sent
 * directly. Each test then checks the title of the AlertDialog shown and, where there is one, what
 * its positive button starts. The forced-update test raises the backend's minimum app version and
 * resets it to null in finally, so later tests see normal answers.
 */
package com.selvania.jobs.start;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvania.AppTest;
import com.selvania.WelcomeActivity;
import com.selvania.api.model.ApiError;
import com.selvania.user.model.Card;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.api.ApiSubscriber;
import app.common.SchedulerTransformer;
import app.crypto.UserRepository;
import dk.kvittering.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs every SessionActivity shows when an API call says the session or the app is out of date. */
public class SessionDialogsTest extends AppTest {

    /** A legacy call through the app's ApiSubscriber, whose default error handling broadcasts. */
    private static void loadCards() {
        // handleResult does nothing, so only ApiSubscriber's default error handling has any
        // visible effect.
        UserRepository.getInstance().getCards()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiSubscriber<List<Card>>() {
                    @Override
                    protected void handleResult(List<Card> result) {
                    }
                });
    }

    @Test
    public void callWithoutSessionAsksForANewLoginAndOpensTheNewWelcome() {
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // No login has happened, so the card request fails for lack of a session.
        loadCards();
        AlertDialog dialog = latestAlertDialog();
        assertEquals(screen.getString(R.string.user_require_new_login_alert_title), title(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The new login opens the WelcomeActivity in the features.welcome package, which is a
        // different class from the one on screen.
        assertEquals(com.selvania.features.welcome.WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serverTimeTenMinutesOffAsksToCorrectTheDeviceClock() {
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ApiError error = new ApiError();
        // Places the server time eleven minutes before now, one minute past the ten minutes in the
        // test name; the Z pattern writes a numeric zone offset.
        error.setTimestamp(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                .format(new Date(System.currentTimeMillis() - 11 * 60_000L)));
        // Sends the broadcast with the ApiError as its extra directly, so no API call is made.
        LocalBroadcastManager.getInstance(screen)
                .sendBroadcast(new Intent("LOGIN_REQUIRED_INTENT").putExtra("INTENT_EXTRA_API_ERROR", error));
        assertEquals(screen.getString(R.string.user_device_wrong_date_time_alert_title), title(latestAlertDialog()));
    }

    @Test
    public void outdatedAppMustUpdateFromTheStore() {
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A minimum of 99.0.0 is above the installed version, so the call is rejected as coming
        // from an outdated app.
        backend.setMinimumAppVersion("99.0.0");
        try {
            loadCards();
            AlertDialog dialog = latestAlertDialog();
            assertEquals(screen.getString(R.string.app_outdated_force_update_alert_title), title(dialog));
            // The update dialog cannot be dismissed, so the store is the only way forward.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(screen).getNextStartedActivity();
            // The positive button opens the app's store listing and targets the store app's
            // package explicitly.
            assertEquals("com.android.vending", store.getPackage());
            assertEquals("https://play.google.com/store/apps/details?id=dk.kvittering", store.getDataString());
        } finally {
            backend.setMinimumAppVersion(null);
        }
    }
}
