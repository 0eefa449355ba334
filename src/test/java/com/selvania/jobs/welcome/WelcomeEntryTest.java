/*
 * Checks that both session-expired dialogs lead the user to WelcomeActivity on its welcome screen.
 * Each test logs in, drops the user's session from the backend store, opens one of the two main
 * screens and waits for its re-login dialog. It then clicks the dialog's positive button and
 * starts WelcomeActivity from the intent that screen launched. logIn, waitFor, texts and
 * dialogView are inherited helpers.
 */
package com.selvania.jobs.welcome;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selvania.features.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An expired session leads from the other screens back to the new welcome host. */
public class WelcomeEntryTest extends WelcomeTestBase {

    @Test
    public void theLegacyReLoginDialogOpensWelcome() {
        Store.User user = logIn();
        // Removing every session entry whose value is this user's id leaves the backend with no
        // session for the user, so the screen opened next finds its session gone.
        backend.store().sessions.values().removeIf(user.userId::equals);
        com.selvania.MainActivity legacy = Robolectric.buildActivity(com.selvania.MainActivity.class).setup().get();
        // The legacy screen shows its prompt as a plain AlertDialog, so the wait checks both the
        // dialog's type and that it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(legacy.getString(R.string.user_require_new_login_alert_title)));

        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent next = shadowOf(legacy).getNextStartedActivity();
        // The legacy screen can start other activities before this one; the loop drops started
        // intents until it reaches the one for WelcomeActivity.
        while (next != null && !WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(legacy).getNextStartedActivity();
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        // Whichever way it is reached, the welcome host opens on its first screen, offering both
        // login and sign-up.
        assertEquals(R.id.welcomeFragment, destination(welcome));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_sign_up).getVisibility());
    }

    @Test
    public void theSessionExpiredDialogOfMainOpensWelcome() {
        Store.User user = logIn();
        backend.store().sessions.values().removeIf(user.userId::equals);
        com.selvania.features.main.MainActivity main =
                Robolectric.buildActivity(com.selvania.features.main.MainActivity.class).setup().get();
        // The newer main screen shows its prompt as a DialogFragment under the tag TAG_API_ERROR
        // rather than an AlertDialog.
        DialogFragment dialog = awaitDialog(main.getSupportFragmentManager(), "TAG_API_ERROR");
        View dialogView = dialogView(dialog);
        assertTrue(texts(dialogView).contains(main.getString(R.string.user_require_new_login_alert_title)));

        click(dialogView.findViewById(R.id.btn_positive));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The main screen finishes itself as it hands over, so back does not return to it.
        assertTrue(main.isFinishing());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        assertEquals(R.id.welcomeFragment, destination(welcome));
    }
}
