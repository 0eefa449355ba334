/*
 * Covers what the main host does with the session when it opens: showing a queued app message
 * once, registering the push token, reacting to an expired session and forcing an update of an
 * outdated app. Errors appear as dialog fragments tagged TAG_API_ERROR, whose positive button
 * leads on to the next step.
 */
package com.selvania.jobs.main;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.selvania.common.AppSettings;
import com.selvania.features.main.MainActivity;
import com.selvania.features.welcome.WelcomeActivity;

import org.junit.Test;

import app.user.UserService;
import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainSessionTest extends MainScreens {

    @Test
    public void appMessageShowsOnceAndIsAcknowledged() {
        Store.User user = logIn();
        // Queues a message for the user with id 100 and resource keys for its title and text; the
        // dialog shows the string for the title key.
        backend.queueAppMessage(user.userId, "100", "mine_indkoeb_title", "mine_indkoeb_text");
        MainActivity main = open();
        DialogFragment message = awaitDialog(main.getSupportFragmentManager(), "TAG_APP_MESSAGE");
        assertTrue(texts(dialogView(message)).contains(main.getString(R.string.mine_indkoeb_title)));
        // Once the message has been shown, the stored message is cleared, which marks it as
        // acknowledged.
        waitFor(() -> AppSettings.getInstance().getAppMessage() == null);

        // Clearing the request log lets the second host's fetch of messages be told apart from the
        // first host's.
        backend.clearRequests();
        MainActivity again = open();
        waitFor(() -> backend.requests().contains("GET /v1/messages"));
        waitFor(() -> true);
        // The second fetch finds nothing left to show, so no message dialog appears.
        assertNull(dialog(again.getSupportFragmentManager(), "TAG_APP_MESSAGE"));
    }

    @Test
    public void pushTokenIsRegisteredWithTheBackend() {
        Store.User user = logIn();
        AppSettings.getInstance().setDeviceToken("push-token-" + user.msisdn);
        open();
        // Registration runs asynchronously; the registered token equalling the one just set marks
        // it as done.
        waitFor(() -> ("push-token-" + user.msisdn).equals(AppSettings.getInstance().getDeviceTokenRegistered()));
        synchronized (backend.store()) {
            assertTrue(user.deviceTokens.contains("push-token-" + user.msisdn));
        }
    }

    @Test
    public void anExpiredSessionLogsOutAndLeadsToWelcome() {
        Store.User user = logIn();
        MainActivity main = open();
        // Waits until the host has made its startup request, so the session is removed only after
        // the host has opened.
        waitFor(() -> backend.requests().contains("GET /v1/messages"));
        synchronized (backend.store()) {
            // Dropping every session entry of this user makes the app's token invalid on its next
            // request.
            backend.store().sessions.values().removeIf(user.userId::equals);
        }
        // The profile refreshes the session when it shows.
        click(menu(main).findViewById(R.id.profile_menu_item));
        DialogFragment error = awaitDialog(main.getSupportFragmentManager(), "TAG_API_ERROR");
        assertTrue(texts(dialogView(error)).contains(main.getString(R.string.user_require_new_login_alert_title)));
        // The app is already logged out when the dialog shows, before its button is pressed.
        assertFalse(UserService.Companion.getInstance().isLoggedIn());
        click(dialogView(error).findViewById(R.id.btn_positive));
        assertTrue(main.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOutdatedAppMustUpdate() {
        logIn();
        // A minimum version above the app's own forces the update dialog.
        backend.setMinimumAppVersion("99.0.0");
        try {
            MainActivity main = open();
            DialogFragment update = awaitDialog(main.getSupportFragmentManager(), "TAG_API_ERROR");
            assertTrue(texts(dialogView(update)).contains(main.getString(R.string.app_outdated_force_update_alert_title)));
            click(dialogView(update).findViewById(R.id.btn_positive));
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The button opens the app's page on the Play Store through an ACTION_VIEW intent.
            assertTrue(store.getDataString(), store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
            // The dialog stays until the app is updated.
            assertNotNull(dialog(main.getSupportFragmentManager(), "TAG_API_ERROR"));
        } finally {
            // Reset even when an assertion fails, so later tests open the host normally.
            backend.setMinimumAppVersion(null);
        }
    }
}
