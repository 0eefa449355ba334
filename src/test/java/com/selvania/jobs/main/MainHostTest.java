/*
 * Exercises the new main host activity. It covers the home pager page the host opens on, the FAB
 * menu and the navigation destinations it reaches, logging out, the profile badge and the grouped
 * merchant list. Each test logs in, opens the host through MainScreens.open, and reads the current
 * navigation destination or the primary fragment, using the debounced click helper for taps.
 * Backend user data is changed under the store's lock, and the session is refreshed before the
 * host opens so the screens read the new values.
 */
package com.selvania.jobs.main;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.selvania.common.AppSettings;
import com.selvania.features.main.MainActivity;

import org.junit.Test;

import java.util.List;

import app.user.UserService;
import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainHostTest extends MainScreens {

    @Test
    public void homeOpensOnTheLastScreenViewedWithReceiptsAndBenefits() {
        Store.User user = logIn();
        backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe latte", 1, 42.00, 25));
        MainActivity main = open();
        // A fresh start lands on the home destination with the pager on its first page.
        assertEquals(R.id.homeFragment, destination(main));
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        waitFor(() -> texts(pager).contains("Kaffebaren"));

        // The stored last screen decides the starting page of the next host: with LOYALTY it opens
        // on page 1, whose fragment is the benefit screen.
        AppSettings.getInstance().setLastScreenViewed(AppSettings.LastScreenViewed.LOYALTY);
        MainActivity again = open();
        ViewPager pager2 = again.findViewById(R.id.view_pager);
        assertEquals(1, pager2.getCurrentItem());
        assertEquals("BenefitFragment", screenOfPager(again, 1));
    }

    private static String screenOfPager(MainActivity main, int page) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getClass().getSimpleName();
    }

    @Test
    public void menuOpensEveryDestinationItLists() {
        logIn();
        MainActivity main = open();
        View menu = menu(main);
        // Opening the menu is itself a navigation, to the menu destination, with the home item
        // marked as the screen the menu came from.
        assertEquals(R.id.navigationFragment, destination(main));
        assertTrue(menu.findViewById(R.id.home_menu_item).isSelected());
        // The FAB on the menu closes it again.
        click(main.findViewById(R.id.fab_menu));
        assertEquals(R.id.homeFragment, destination(main));

        // Each pair is a menu item and the destination it must reach; home comes last, so the loop
        // ends where it started.
        int[][] items = {
                {R.id.card_menu_item, R.id.cardsFragment},
                {R.id.profile_menu_item, R.id.profileFragment},
                {R.id.settings_menu_item, R.id.profileSettingsFragment},
                {R.id.shop_menu_item, R.id.merchantsFragment},
                {R.id.contact_menu_item, R.id.contactFragment},
                {R.id.faq_menu_item, R.id.webViewFAQFragment},
                {R.id.terms_menu_item, R.id.webViewTermsFragment},
                {R.id.home_menu_item, R.id.homeFragment},
        };
        for (int[] item : items) {
            click(menu(main).findViewById(item[0]));
            assertEquals(main.getResources().getResourceEntryName(item[1]), item[1], destination(main));
            // The menu marks the screen it was opened from.
            View again = menu(main);
            assertTrue(again.findViewById(item[0]).isSelected());
            // Closing the menu returns to the destination just opened, not to home.
            click(main.findViewById(R.id.fab_menu));
            assertEquals(item[1], destination(main));
        }
        assertEquals("HomeFragment", screen(main).getClass().getSimpleName());
        // Tapping the screen the menu was opened from just closes the menu.
        click(menu(main).findViewById(R.id.home_menu_item));
        assertEquals(R.id.homeFragment, destination(main));
        // popBackStack returns false, so menu navigation has left no back-stack entries to pop.
        assertFalse(host(main).getNavController().popBackStack());
    }

    @Test
    public void logOutAsksThenClearsTheSessionAndOpensWelcome() {
        logIn();
        MainActivity main = open();
        click(menu(main).findViewById(R.id.logout_menu_item));
        // The logout confirmation is a dialog fragment tagged TAG_LOGOUT in the current screen's
        // parent fragment manager.
        DialogFragment confirm = dialog(screen(main).getParentFragmentManager(), "TAG_LOGOUT");
        assertTrue(texts(dialogView(confirm)).contains(main.getString(R.string.profile_logout_alert_title)));
        click(dialogView(confirm).findViewById(R.id.btn_positive));
        // Confirming finishes the host asynchronously, starts the welcome activity and leaves the
        // session cleared.
        waitFor(() -> main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(com.selvania.features.welcome.WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserService.Companion.getInstance().isLoggedIn());
    }

    @Test
    public void profileBadgeCountsTheAccountNotifications() {
        Store.User user = logIn();
        // No card and an unconfirmed new e-mail: two notifications.
        synchronized (backend.store()) {
            user.newEmail = "new" + user.msisdn + "@example.com";
        }
        // The app reads the user from its session, so the session is refreshed before the host
        // opens in order to see the new e-mail.
        com.selvania.AppTest.await(UserService.Companion.getInstance().refreshSession().toSingleDefault(true));
        MainActivity main = open();
        View badge = menu(main).findViewById(R.id.profile_menu_item).findViewById(R.id.badge);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(List.of("2"), texts(badge));
    }

    @Test
    public void merchantsAreGroupedByCountryWithTheUsersCountryOpen() {
        Store.User user = logIn();
        synchronized (backend.store()) {
            // A Swedish address makes Sweden the user's country.
            user.address = new Store.Address("Drottninggatan 1", "11121", "Stockholm", "se");
        }
        com.selvania.AppTest.await(UserService.Companion.getInstance().refreshSession().toSingleDefault(true));
        MainActivity main = open();
        click(menu(main).findViewById(R.id.shop_menu_item));
        View list = main.findViewById(R.id.rv_merchants);
        // Waits for a Swedish merchant's row. The Denmark and Sweden headers are then both listed
        // while Kaffebaren is not, which fits only the user's country group being open.
        waitFor(() -> texts(list).contains("Stockholms Deli"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("Denmark", "Sweden")));
        assertFalse(shown.contains("Kaffebaren"));
    }
}
