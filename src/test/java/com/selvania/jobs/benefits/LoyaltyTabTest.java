/*
 * Checks the loyalty tab on the home screen as it looks for a new user, a member and after a
 * refresh. Each test sets up the user on the backend first, then opens MainActivity on the loyalty
 * page through BenefitScreens and reads the pager, the program list and its rows. Membership shows
 * two ways: which pager page opens first, and the subscribed mark on each row of All programs.
 */
package com.selvania.jobs.benefits;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.selvania.common.AppSettings;
import com.selvania.features.benefit.program.ProgramDetailFragment;
import com.selvania.features.benefit.program.ProgramListFragment;
import com.selvania.features.benefit.subscription.SubscriptionFragment;
import com.selvania.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import dk.kvittering.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home screen's loyalty tab: empty state, my programs, all programs, refresh. */
@Config(qualifiers = "w360dp-h2400dp")
public class LoyaltyTabTest extends BenefitScreens {

    @Test
    public void newUserSeesTheEmptyStateAndTheButtonOpensAllPrograms() {
        // A user with no memberships gets the empty state, and the pager stays hidden until the
        // button is used.
        logIn();
        MainActivity activity = openLoyaltyTab();
        View page = loyaltyPage(activity).getView();
        assertTrue(texts(page).containsAll(java.util.List.of("No programs yet", "Find programs")));
        assertEquals(View.GONE, page.findViewById(R.id.view_pager).getVisibility());

        // The button hides itself, shows the tabs and turns the pager to index 1, the all programs
        // page.
        click(page.findViewById(R.id.btn_add_subscription));

        assertEquals(View.GONE, page.findViewById(R.id.btn_add_subscription).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(1, ((ViewPager) page.findViewById(R.id.view_pager)).getCurrentItem());
        // The test waits for a row that appears once the list has loaded. The next assertion then
        // reads names together with their category labels.
        waitFor(() -> pageView(activity, ProgramListFragment.class) != null && texts(pageView(activity, ProgramListFragment.class)).contains("Byens Boghandel Læseklub"));
        assertTrue(texts(pageView(activity, ProgramListFragment.class)).containsAll(java.util.List.of(
                "Fjord Foods Club", "Dagligvarer", "Kaffebaren Kaffekort", "Café", "Nordic Sport Members", "Sport")));
    }

    @Test
    public void memberStartsOnMyProgramsAndOpensTheProgramFromItsHeader() {
        // A member opens on page 0, my programs, and the add button stays hidden.
        member("fjordfoods");
        MainActivity activity = openLoyaltyTab();
        View page = loyaltyPage(activity).getView();
        assertEquals(View.GONE, page.findViewById(R.id.btn_add_subscription).getVisibility());
        assertEquals(0, ((ViewPager) page.findViewById(R.id.view_pager)).getCurrentItem());
        // The level, points and welcome coupon are only shown after the subscriptions load, so the
        // test waits for the points label.
        waitFor(() -> pageView(activity, SubscriptionFragment.class) != null && texts(pageView(activity, SubscriptionFragment.class)).contains("Dine point"));
        View subscriptions = pageView(activity, SubscriptionFragment.class);
        assertTrue(texts(subscriptions).containsAll(java.util.List.of("Fjord Foods Club", "Dit niveau: Basis", "Velkomstkupon")));
        // Only programs the user belongs to are listed on this page.
        assertFalse(texts(subscriptions).contains("Kaffebaren Kaffekort"));

        // The program header is a way into the same detail screen the program list opens.
        click(subscriptions.findViewById(R.id.program_header));
        waitFor(() -> currentScreen(activity) instanceof ProgramDetailFragment && currentScreen(activity).getView() != null);
        assertTrue(texts(currentScreen(activity).getView()).contains("Fjord Foods Club"));
    }

    @Test
    public void allProgramsMarksTheProgramsTheUserIsAMemberOf() {
        member("kaffebaren");
        MainActivity activity = openLoyaltyTab();
        ((ViewPager) loyaltyPage(activity).getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> pageView(activity, ProgramListFragment.class) != null && withText(pageView(activity, ProgramListFragment.class), "Byens Boghandel Læseklub") != null);
        ViewGroup list = pageView(activity, ProgramListFragment.class).findViewById(R.id.rv_shops);
        // The tall screen qualifier lets all four catalog rows be laid out as children. Fewer rows
        // here would mean some were not bound.
        assertEquals(4, list.getChildCount());
        assertTrue(subscribedMark(list, "Kaffebaren Kaffekort"));
        assertFalse(subscribedMark(list, "Fjord Foods Club"));
    }

    @Test
    public void pullToRefreshFetchesTheProgramsAgain() {
        standin.Store.User user = logIn();
        MainActivity activity = openLoyaltyTab();
        click(loyaltyPage(activity).getView().findViewById(R.id.btn_add_subscription));
        waitFor(() -> pageView(activity, ProgramListFragment.class) != null && withText(pageView(activity, ProgramListFragment.class), "Nordic Sport Members") != null);
        ViewGroup list = pageView(activity, ProgramListFragment.class).findViewById(R.id.rv_shops);
        assertFalse(subscribedMark(list, "Nordic Sport Members"));

        // joined on another device
        backend.subscribe(user.userId, "nordicsport");
        SwipeRefreshLayout refresh = pageView(activity, ProgramListFragment.class).findViewById(R.id.refresh_list);
        // What a pull gesture does: the layout shows its spinner and tells its listener.
        refresh.setRefreshing(true);
        // setRefreshing alone does not call the listener; pullToRefresh drives the listener that
        // reloads the list.
        pullToRefresh(refresh);

        waitFor(() -> subscribedMark(list, "Nordic Sport Members"));
        // The reload also updates the stored flag that the user belongs to some program. The
        // spinner must stop once the reload ends.
        assertTrue(AppSettings.getInstance().isProgramAnySubscribed());
        waitFor(() -> !refresh.isRefreshing());
    }

    /**
     * Looks only at direct children of the list, so the row must be laid out. A missing row fails
     * the test instead of reading as unsubscribed.
     */
    private static boolean subscribedMark(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (withText(row, name) != null) return row.findViewById(R.id.iv_subscribed).getVisibility() == View.VISIBLE;
        }
        throw new AssertionError("no row " + name);
    }
}
