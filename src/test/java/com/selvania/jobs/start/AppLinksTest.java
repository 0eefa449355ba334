/*
 * Robolectric tests check that the manifest sends known link paths to AppLinksActivity, and that
 * the activity shows the right dialog or starts the right screen for each path. open turns a path
 * into a VIEW intent on the app's host and runs the activity through setup. The tests then read
 * the latest AlertDialog or pop the intents the activity started. Email validation uses a code the
 * backend recorded when the email change was requested, so that change must finish before the link
 * is opened.
 */
package com.selvania.jobs.start;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.selvania.AppLinksActivity;
import com.selvania.AppTest;
import com.selvania.FullscreenActivity;
import com.selvania.MainActivity;
import com.selvania.WelcomeActivity;
import com.selvania.common.MainTab;
import com.selvania.loyalty.fragment.LoyaltyProgramFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.crypto.UserRepository;
import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App links: the manifest hands them to AppLinksActivity, whose path picks the screen. */
public class AppLinksTest extends AppTest {

    /**
     * The path is appended to the host unchanged, so it must begin with a slash.
     */
    private static AppLinksActivity open(String path) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://kvittering.dk" + path));
        return Robolectric.buildActivity(AppLinksActivity.class, link).setup().get();
    }

    @Test
    public void manifestSendsTheKnownLinkPathsToAppLinksActivity() {
        // Each known path must resolve to exactly one activity; the path doubles as the assertion
        // message, so a failure names the path.
        for (String path : new String[]{"/reset-password?sid=abc", "/validate-email/abc", "/loyalty/fjordfoods"}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://kvittering.dk" + path))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            // queryIntentActivities with flags 0 matches the intent against the manifest's intent
            // filters.
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
            assertEquals(path, 1, found.size());
            assertEquals(AppLinksActivity.class.getName(), found.get(0).activityInfo.name);
        }
        // A path that no filter covers resolves to nothing, and opening AppLinksActivity directly
        // with it starts nothing.
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://kvittering.dk/about"));
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(other, 0).isEmpty());
        AppLinksActivity unknown = open("/about");
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void emailValidationLinkValidatesAndOpensTheProfileTab() {
        Store.User user = logIn();
        // Builds a new address from the user's msisdn, so it differs from the current email.
        String newEmail = "ny" + user.msisdn + "@example.com";
        // blockingFirst waits for the change request to finish, so the backend has recorded the
        // code before it is read.
        UserRepository.getInstance().changeEmail(newEmail).blockingFirst();
        String token = backend.lastEmailCode(newEmail);

        AppLinksActivity links = open("/validate-email/" + token);
        AlertDialog dialog = latestAlertDialog();
        assertEquals(links.getString(R.string.email_validated_title), title(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(links).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // -1 is returned when the extra is missing, which can never equal the profile tab id.
        assertEquals(MainTab.PROFILE.getId(), next.getIntExtra("PARAM_SELECTED_MENU_ID", -1));
        assertTrue(links.isFinishing());
        // Checks that the backend now holds the new address for this user.
        assertEquals(newEmail, backend.store().user(user.userId).email);
    }

    @Test
    public void unknownEmailValidationShowsTheErrorAndOpensWelcome() {
        // No login has happened, and an unknown token shows the error title and then leads to the
        // welcome screen.
        AppLinksActivity links = open("/validate-email/no-such-token");
        AlertDialog dialog = latestAlertDialog();
        assertEquals(links.getString(R.string.email_validated_error_title), title(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(links).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loyaltyLinkOpensMainWithTheProgramOnTop() {
        AppLinksActivity links = open("/loyalty/fjordfoods");
        // Started last, seen first.
        Intent program = shadowOf(links).getNextStartedActivity();
        Intent main = shadowOf(links).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TOP sends the user to a single main screen below the program.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(FullscreenActivity.class.getName(), program.getComponent().getClassName());
        assertEquals(LoyaltyProgramFragment.class.getName(), program.getStringExtra("FRAGMENT_CLASS"));
        assertEquals("fjordfoods", program.getStringExtra("PARAM_PROVIDER"));
        assertTrue(links.isFinishing());
        // Building the host from the program intent shows that the FRAGMENT_CLASS extra puts that
        // fragment under the tag "FRAGMENT_CLASS".
        FullscreenActivity host = Robolectric.buildActivity(FullscreenActivity.class, program).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("FRAGMENT_CLASS") instanceof LoyaltyProgramFragment);
    }
}
