/*
 * Robolectric tests that drive the profile settings page and the extra tab through MainActivity,
 * then check the backend's user record, AppSettings and the activities each click starts. Each
 * test logs in, opens a tab and page through LegacyScreens, and uses waitFor to poll until
 * asynchronous loads and saves land. The settings tests first wait until the fragment's user store
 * holds a user. The merchant and impersonation tests first wait until AppSettings holds a legacy
 * user that matches the changes the test made to the backend user. Started intents are read from
 * the shadow activity right after the click that started them, so each check sees that click's
 * intent.
 */
package com.selvania.jobs.profile;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selvania.DetailActivity;
import com.selvania.MainActivity;
import com.selvania.common.AppSettings;
import com.selvania.common.MainTab;
import com.selvania.extra.fragment.ContactFragment;
import com.selvania.extra.fragment.MerchantsFragment;
import com.selvania.user.fragment.CardsFragment;
import com.selvania.user.fragment.ProfileSettingsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile settings (PROFILE page 3) and the extra tab: merchants (0), terms (2), contact (3). */
public class SettingsAndExtraTest extends LegacyTest {

    /**
     * Relies on LegacyScreens.shownDialog to pick the dialog; callers use it right after the click
     * that raised the dialog they want.
     */
    private static AlertDialog latestAlert() {
        return LegacyScreens.shownDialog(AlertDialog.class);
    }

    private static CompoundButton settingSwitch(MainActivity main, int rowId) {
        // The row is found by its own id first and the switch inside it second, because each
        // settings row carries a view with the same id input_switch, and a lookup from the
        // activity would not tell the rows apart.
        View row = LegacyScreens.fragment(main, ProfileSettingsFragment.class).getView().findViewById(rowId);
        return row.findViewById(R.id.input_switch);
    }

    /** Opens the settings page once the user it saves from has loaded. */
    private static MainActivity openSettings(Store.User user) {
        backend.clearRequests();
        // Page 3 of the PROFILE tab is the settings page; MainActivityTest checks that it holds a
        // ProfileSettingsFragment.
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 3);
        ProfileSettingsFragment settings = LegacyScreens.fragment(main, ProfileSettingsFragment.class);
        // Without this wait a click could land before the user has loaded; the switch would then
        // save nothing, and the test's later waitFor on the backend user would never succeed.
        waitFor(() -> loadedUser(settings) != null);
        return main;
    }

    /** The user the settings page saves from (its switches save nothing before it has loaded). */
    private static Object loadedUser(ProfileSettingsFragment settings) {
        try {
            // Reads the private field userStore by reflection. getValue on its user subject stays
            // null until the user arrives, and openSettings polls for that change.
            java.lang.reflect.Field store = ProfileSettingsFragment.class.getDeclaredField("userStore");
            store.setAccessible(true);
            return ((com.selvania.user.fragment.UserStore) store.get(settings)).getUserSubject().getValue();
        } catch (ReflectiveOperationException e) {
            // A renamed or retyped field shows up as a test failure, not as a checked exception
            // the tests would need to declare.
            throw new AssertionError(e);
        }
    }

    /** The legacy user the app stores once MainActivity has checked the login status. */
    private static void waitForStoredLegacyUser(Store.User user) {
        // Opening the receipts tab runs MainActivity's login status check, which is what stores
        // the legacy user.
        LegacyScreens.openTab(MainTab.RECEIPTS, 0);
        // The address and admin checks make sure the stored copy reflects changes the test made to
        // the backend user after login. Waiting only for a non-null user could pass on a copy
        // stored before those changes.
        waitFor(() -> AppSettings.getInstance().getUserLegacy() != null
                && AppSettings.getInstance().getUserLegacy().getAddress() != null
                && AppSettings.getInstance().getUserLegacy().isAdmin() == user.admin);
    }

    @Test
    public void settingSwitchesAreSavedAndReadBack() {
        Store.User user = logIn();
        MainActivity main = openSettings(user);
        CompoundButton green = settingSwitch(main, R.id.profile_green_profile);
        CompoundButton marketing = settingSwitch(main, R.id.profile_marketing_permission);
        // A new user starts with green profile off, so the first click turns it on.
        assertFalse(green.isChecked());
        LegacyScreens.click(green);
        // The save travels to the backend asynchronously, so the test polls the backend user's
        // field instead of asserting right away.
        waitFor(() -> user.greenProfile);
        LegacyScreens.click(marketing);
        waitFor(() -> user.marketingPermission);
        // The second click tests that turning marketing permission off is saved as well, not only
        // turning it on.
        LegacyScreens.click(marketing);
        waitFor(() -> !user.marketingPermission);
        // Toggling marketing twice must not disturb the green profile value saved earlier.
        assertTrue(user.greenProfile);

        // Study permission on opens the consent page.
        LegacyScreens.click(settingSwitch(main, R.id.profile_smil_study_permission));
        waitFor(() -> user.smilStudyPermission);
        // Turning the study switch on also starts DetailActivity, and its PARAM_URL is the accept
        // URL built from the user's id.
        Intent consent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals(AppSettings.getInstance().getEnvironment().buildAcceptUrl(user.userId), consent.getStringExtra("PARAM_URL"));

        // The switch states after reopening come from the loaded user: green on, marketing off
        // after its two clicks, and study on.
        MainActivity again = openSettings(user);
        assertTrue(settingSwitch(again, R.id.profile_green_profile).isChecked());
        assertFalse(settingSwitch(again, R.id.profile_marketing_permission).isChecked());
        assertTrue(settingSwitch(again, R.id.profile_smil_study_permission).isChecked());
    }

    @Test
    public void pushSwitchIsKeptInTheAppAndNeedsSystemNotifications() {
        Store.User user = logIn();
        MainActivity main = openSettings(user);
        CompoundButton push = settingSwitch(main, R.id.profile_push_permission);
        // Push starts checked for a new install.
        assertTrue(push.isChecked());
        // Turning push off is kept only in AppSettings. The assertion follows the click with no
        // wait, so that store happens on the click itself.
        LegacyScreens.click(push);
        assertFalse(AppSettings.getInstance().areNotificationsEnabled());

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With system notifications disabled, the app may not turn push back on.
        shadowOf(notifications).setNotificationsEnabled(false);
        LegacyScreens.click(push);
        // The switch snaps back to off and the app setting stays off; an alert offering the system
        // settings is shown instead.
        assertFalse(push.isChecked());
        assertFalse(AppSettings.getInstance().areNotificationsEnabled());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's work run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Checks only that the action contains SETTINGS; the intent's string form is the failure
        // message, which shows what was started instead.
        assertTrue(String.valueOf(settings), settings.getAction() != null && settings.getAction().contains("SETTINGS"));
    }

    @Test
    public void studyReadMoreAndSignUpLinksOpenTheirPages() {
        Store.User user = logIn();
        MainActivity main = openSettings(user);
        // Both links start activities without any user data loading first, so no wait is needed
        // after the clicks.
        LegacyScreens.click(main.findViewById(R.id.button_smil_read_more));
        Intent readMore = shadowOf(main).getNextStartedActivity();
        assertEquals(com.selvania.common.fragment.WebViewFragment.class.getName(), readMore.getStringExtra("PARAM_DETAIL_FRAGMENT_CLASS"));
        assertEquals(AppSettings.getInstance().getEnvironment().getSmilStudyUrl(), readMore.getStringExtra("PARAM_URL"));
        LegacyScreens.click(main.findViewById(R.id.button_mineindkoeb_signup));
        // The sign-up URL depends on the device's default language, not on the app's
        // R.string.locale.
        assertEquals(AppSettings.getInstance().getEnvironment().getMineIndkoebUrl(Locale.getDefault().getLanguage()),
                shadowOf(main).getNextStartedActivity().getStringExtra("PARAM_URL"));
    }

    @Test
    public void merchantsAreGroupedByCountryWithTheUsersCountryOpen() {
        Store.User user = logIn();
        // The address is changed on the backend user after login, so the test must wait for the
        // app's stored copy to carry it before opening the merchants page.
        user.address = new Store.Address("Drottninggatan 1", "111 21", "Stockholm", "se");
        waitForStoredLegacyUser(user);
        MainActivity main = LegacyScreens.openTab(MainTab.EXTRA, 0);
        ExpandableListView list = LegacyScreens.fragment(main, MerchantsFragment.class).getView().findViewById(R.id.merchants_list);
        // The adapter is set only once merchants load, so the test polls for a non-empty adapter
        // before reading its groups.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Each group object is a country code. The index of "se" stays -1 if no such group exists,
        // and the next assertion catches that.
        int sweden = -1;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if ("se".equals(adapter.getGroup(i))) sweden = i;
        }
        assertTrue(sweden >= 0);
        assertTrue(list.isGroupExpanded(sweden));
        // The first child of the Swedish group must be the merchant from the backend's data, which
        // shows that children are grouped by country.
        assertEquals("Stockholms Deli", ((com.selvania.receipts.model.Merchant) adapter.getChild(sweden, 0)).getName());
        // Only the group for the user's country starts expanded; every other group is collapsed.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (i != sweden) assertFalse(list.isGroupExpanded(i));
        }
    }

    @Test
    public void termsButtonsOpenTheirPages() {
        logIn();
        MainActivity main = LegacyScreens.openTab(MainTab.EXTRA, 2);
        // The terms page builds its URLs from the R.string.locale resource, unlike the settings
        // links, which use Locale.getDefault().
        String locale = main.getString(R.string.locale);
        // The buttons and urls arrays are parallel: the button at index i must open the URL at
        // index i.
        int[] buttons = {R.id.button_terms, R.id.button_cookie, R.id.button_privacy};
        String[] urls = {AppSettings.getInstance().getEnvironment().getTermsUrl(locale),
                AppSettings.getInstance().getEnvironment().getCookieUrl(locale),
                AppSettings.getInstance().getEnvironment().getPrivacyUrl(locale)};
        for (int i = 0; i < buttons.length; i++) {
            LegacyScreens.click(main.findViewById(buttons[i]));
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(com.selvania.common.fragment.WebViewFragment.class.getName(), page.getStringExtra("PARAM_DETAIL_FRAGMENT_CLASS"));
            assertEquals(urls[i], page.getStringExtra("PARAM_URL"));
        }
    }

    @Test
    public void contactOffersMailFacebookAndSupport() {
        Store.User user = logIn();
        MainActivity main = LegacyScreens.openTab(MainTab.EXTRA, 3);
        View contact = LegacyScreens.fragment(main, ContactFragment.class).getView();
        // A user without the admin flag does not see the impersonate entry.
        assertEquals(View.GONE, contact.findViewById(R.id.impersonate).getVisibility());

        LegacyScreens.click(contact.findViewById(R.id.email_container));
        // The email entry wraps its SENDTO intent in a chooser, so the mail intent is read from
        // the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // The mail body carries the user's id, so replies can be matched to the account.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("UserId: " + user.userId));

        LegacyScreens.click(contact.findViewById(R.id.facebook_container));
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        // The social entry opens an external page by ACTION_VIEW; only the URL prefix is checked.
        assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/"));

        LegacyScreens.click(contact.findViewById(R.id.support_container));
        Intent support = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), support.getComponent().getClassName());
        // The support page is shown in DetailActivity, with the environment URL for the default
        // language.
        assertEquals(AppSettings.getInstance().getEnvironmentUrl(Locale.getDefault().getLanguage()), support.getStringExtra("PARAM_URL"));
    }

    @Test
    public void adminImpersonatesAnotherUser() {
        // The nanoTime suffix gives the other user an email that no other user shares, so the
        // search matches exactly one user.
        Store.User other = backend.createUser(newMsisdn(), "Kunde", "kunde" + System.nanoTime() + "@example.com");
        // One card for the other user; its number ends in 0004, which the last assertion looks
        // for.
        backend.addCard(other.userId, "5500000000000004", 5, 2033);
        Store.User admin = logIn();
        // The admin flag is set on the backend user after login. The contact page shows
        // impersonate only once the app's stored user is admin, which the next call waits for.
        admin.admin = true;
        waitForStoredLegacyUser(admin);
        MainActivity main = LegacyScreens.openTab(MainTab.EXTRA, 3);
        View impersonate = LegacyScreens.fragment(main, ContactFragment.class).getView().findViewById(R.id.impersonate);
        assertEquals(View.VISIBLE, impersonate.getVisibility());
        LegacyScreens.click(impersonate);
        AlertDialog search = latestAlert();
        // The search field is found by walking the dialog's view tree.
        EditText query = findEditText(search.getWindow().getDecorView());
        query.setText(other.email);
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Search results arrive in a second AlertDialog. The test waits for one that is showing
        // and is not the search dialog.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d != search && d.isShowing()));
        ListView users = latestAlert().getListView();
        // Exactly one user matches the email, and the list shows users by their email.
        assertEquals(1, users.getCount());
        assertEquals(other.email, users.getItemAtPosition(0));
        shadowOf(users).performItemClick(0);
        // Choosing a user ends with a refresh request to the backend, and that request marks the
        // switch of users as done.
        waitFor(() -> backend.requests().contains("POST /api/users/refresh"));

        // The app now acts as the chosen user: the card list is that user's.
        MainActivity cards = LegacyScreens.openTab(MainTab.PROFILE, 1);
        // Page 1 of the PROFILE tab is the card list. A count of 1 and the digits 0004 show that
        // it lists the other user's card, not the admin's.
        RecyclerView list = LegacyScreens.fragment(cards, CardsFragment.class).getView().findViewById(R.id.card_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).toString().contains("0004"));
    }

    /**
     * Searches the tree depth first and returns the first EditText found, or null if there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
