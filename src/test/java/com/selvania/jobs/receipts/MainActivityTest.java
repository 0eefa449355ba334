/*
 * Robolectric tests of MainActivity's navigation and start-up dialogs. The bottom navigation picks
 * a tab, and each tab gives the ViewPager its own adapter: two pages for receipts and four for
 * profile. The options menu jumps to a page, and back returns to the receipts tab. A tab and page
 * can also arrive as PARAM_SELECTED_MENU_ID and PARAM_SELECTED_PAGE_INDEX extras at launch,
 * through newIntent, or with result code 1000 from a child screen. After login the status check
 * may show a study invitation or a promotion dialog; when it shows neither, the stored push token
 * is still sent to the backend.
 */
package com.selvania.jobs.receipts;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvania.DetailActivity;
import com.selvania.MainActivity;
import com.selvania.receipts.fragment.DirectoriesFragment;
import com.selvania.receipts.fragment.ReceiptsFragment;
import com.selvania.user.fragment.ProfileSettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ReceiptScreens {

    /**
     * Builds a throwaway menu through PopupMenu and lets onPrepareOptionsMenu fill it for the
     * current tab. The result is null when that tab's menu lacks the id.
     */
    private static MenuItem optionsItem(MainActivity activity, int id) {
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.viewPager)).getMenu();
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(id);
    }

    @Test
    public void tabsSwapThePagesAndTheMenuJumpsToAPageAndBackReturnsToReceipts() {
        logIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(R.id.navigation_receipts, navigation.getSelectedItemId());
        // The receipts tab has two pages, and page 0 is the receipts list.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof ReceiptsFragment);

        navigation.findViewById(R.id.navigation_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_profile, navigation.getSelectedItemId());
        // Switching to profile replaces the adapter, which now has four pages.
        assertEquals(4, pager.getAdapter().getCount());

        MenuItem settings = optionsItem(activity, R.id.menu_page_settings);
        activity.onOptionsItemSelected(settings);
        shadowOf(Looper.getMainLooper()).idle();
        // The settings item jumps to page 3, which holds ProfileSettingsFragment.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 3) instanceof ProfileSettingsFragment);

        navigation.findViewById(R.id.navigation_extra).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(optionsItem(activity, R.id.menu_page_contact));
        // The extra tab's menu has its own items; the profile settings item is absent.
        assertNull(optionsItem(activity, R.id.menu_page_settings));

        // Back from another tab returns to receipts and brings back that tab's two-page adapter.
        activity.onBackPressed();
        assertEquals(R.id.navigation_receipts, navigation.getSelectedItemId());
        assertEquals(2, pager.getAdapter().getCount());
        // The directories item moves the pager to the folders page.
        activity.onOptionsItemSelected(optionsItem(activity, R.id.menu_page_directories));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()) instanceof DirectoriesFragment);

        // Back on the receipts tab, now showing the folders page, still keeps the activity open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(R.id.navigation_receipts, navigation.getSelectedItemId());
    }

    @Test
    public void aTabAndPageChosenFromOutsideAreShown() {
        logIn();
        // Launch extras choose the loyalty tab and its page 1.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("PARAM_SELECTED_MENU_ID", R.id.navigation_loyalty)
                .putExtra("PARAM_SELECTED_PAGE_INDEX", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity activity = controller.get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(R.id.navigation_loyalty, navigation.getSelectedItemId());
        assertEquals(1, pager.getCurrentItem());

        // A new intent with profile page 2 re-selects the tab and page and swaps in the profile
        // tab's four-page adapter.
        controller.newIntent(new Intent(activity, MainActivity.class)
                .putExtra("PARAM_SELECTED_MENU_ID", R.id.navigation_profile)
                .putExtra("PARAM_SELECTED_PAGE_INDEX", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_profile, navigation.getSelectedItemId());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void aChildScreenThatEndsWithResult1000ChoosesTheTab() {
        logIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent child = new Intent(activity, DetailActivity.class);
        // The request code 7 plays no part in the outcome; what counts is the result code 1000 and
        // the extras delivered back.
        activity.startActivityForResult(child, 7);
        // receiveResult hands the result to the activity's onActivityResult, which selects the
        // extra tab and its page 2.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1000,
                new Intent().putExtra("PARAM_SELECTED_MENU_ID", R.id.navigation_extra).putExtra("PARAM_SELECTED_PAGE_INDEX", 2));
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(R.id.navigation_extra, navigation.getSelectedItemId());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void invitedUserIsAskedToJoinTheStudyAndYesStoresThePermission() {
        Store.User user = logIn();
        // The user has a card and an invitation flag before the activity starts, so the status
        // check finds the invitation.
        backend.addCard(user.userId, "4571000000000001", 12, 2030);
        user.smilStudyInvited = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> appDialog() != null);
        AlertDialog dialog = appDialog();
        assertTrue(dialog.isShowing());
        // The neutral button is labelled read more, and the next test uses it to open the study
        // page.
        assertEquals(activity.getString(R.string.read_more), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        // Yes saves the permission to the backend and opens a page whose URL contains the user's
        // id.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> user.smilStudyPermission);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("PARAM_URL").contains(user.userId));
    }

    @Test
    public void readMoreOpensTheStudyPageAndComingBackAsksAgain() {
        Store.User user = logIn();
        backend.addCard(user.userId, "4571000000000002", 12, 2030);
        user.smilStudyInvited = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> appDialog() != null);
        AlertDialog first = appDialog();
        // Read more opens the study page in a WebViewFragment without answering the question.
        first.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent readMore = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewFragmentName.NAME, readMore.getStringExtra("PARAM_DETAIL_FRAGMENT_CLASS"));
        // Coming back with RESULT_CANCELED shows a new dialog, and the permission stays off.
        shadowOf(activity).receiveResult(readMore, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = appDialog();
        assertTrue(again != first && again.isShowing());
        assertFalse(user.smilStudyPermission);
    }

    @Test
    public void promotionIsShownToAnOfferedUserAndItsButtonOpensTheBrowser() {
        Store.User user = logIn();
        backend.addCard(user.userId, "4571000000000003", 12, 2030);
        user.promotionOffered = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> appDialog() != null);
        AlertDialog dialog = appDialog();
        // The promotion's positive button opens a browser at a URL ending in /pages/promotion.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/pages/promotion"));
    }

    @Test
    public void aUserWithoutStatusNoticesSeesNoDialogAndThePushTokenIsSent() {
        Store.User user = logIn();
        backend.addCard(user.userId, "4571000000000004", 12, 2030);
        // The same token is set in AppSettings and on the backend user, so the request can be
        // matched by its token text.
        com.selvania.common.AppSettings.getInstance().setDeviceToken("push-token-" + user.userId);
        user.deviceTokens.add("push-token-" + user.userId);
        // Clearing the request log means the checks below see only requests from this start.
        backend.clearRequests();
        Robolectric.buildActivity(MainActivity.class).setup();
        // First the login status request, then the stored-login request carrying the token.
        settle(() -> backend.requests().stream().anyMatch(r -> r.contains("/api/login/status")));
        settle(() -> backend.requests().stream().anyMatch(r -> r.contains("/api/login/stored") && r.contains("push-token-" + user.userId)));
        // Without an invitation or a promotion, no app dialog appears.
        assertNull(appDialog());
        // Robolectric has no Play Services: the check shows the platform's resolution dialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
    }

    /**
     * Holds the WebViewFragment class name for the read-more assertion.
     */
    static final class WebViewFragmentName {
        static final String NAME = com.selvania.common.fragment.WebViewFragment.class.getName();
    }
}
