package com.selvania.jobs.benefits;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.selvania.AppTest;
import com.selvania.features.main.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import benefit.ui.BenefitFragment;
import dk.kvittering.R;

import static org.robolectric.Shadows.shadowOf;

/** Ways into the loyalty screens as a user takes them, shared by the benefits tests. */
abstract class BenefitScreens extends AppTest {

    static final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** Screens left open would keep their subscriptions to the app's stores into the next test. */
    @org.junit.After
    public void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
        opened.clear();
    }

    /** Opens the main screen of a logged-in user and turns the home pager to its loyalty page. */
    static MainActivity openLoyaltyTab() {
        com.selvania.common.AppSettings.getInstance().setLastScreenViewed(com.selvania.common.AppSettings.LastScreenViewed.RECEIPTS);
        // what the application does when it starts with a logged-in user
        await(app.user.UserService.Companion.getInstance().syncUserData().toSingleDefault(true));
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        opened.add(controller);
        MainActivity activity = controller.setup().get();
        waitFor(() -> true);
        ViewPager home = activity.findViewById(R.id.view_pager);
        home.setCurrentItem(1);
        waitFor(() -> loyaltyPage(activity) != null && loyaltyPage(activity).isResumed());
        return activity;
    }

    /**
     * A user with a Visa/Dankort card who is a member of the given programs, logged in as
     * AppTest.logIn does (the login fetches the programs).
     */
    static standin.Store.User member(String... providers) {
        long msisdn = newMsisdn();
        standin.Store.User user = backend.createUser(msisdn, "Test Bruger", "user" + msisdn + "@example.com");
        backend.addCard(user.userId, "4571000000000008", 12, 2030);
        for (String provider : providers) backend.subscribe(user.userId, provider);
        return logInAs(user);
    }

    /** Turns the loyalty pager to "All programs" and opens the program named. */
    static Fragment openProgram(MainActivity activity, String name) {
        View loyalty = loyaltyPage(activity).getView();
        if (loyalty.findViewById(R.id.btn_add_subscription).getVisibility() == View.VISIBLE) {
            click(loyalty.findViewById(R.id.btn_add_subscription));
        }
        ((ViewPager) loyalty.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> pageView(activity, com.selvania.features.benefit.program.ProgramListFragment.class) != null);
        ViewGroup list = pageView(activity, com.selvania.features.benefit.program.ProgramListFragment.class).findViewById(R.id.rv_shops);
        waitFor(() -> withText(list, name) != null);
        clickRow(list, name);
        waitFor(() -> currentScreen(activity) instanceof com.selvania.features.benefit.program.ProgramDetailFragment
                && currentScreen(activity).getView() != null);
        return currentScreen(activity);
    }

    static Fragment currentScreen(FragmentActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static BenefitFragment loyaltyPage(FragmentActivity activity) {
        Fragment home = currentScreen(activity);
        if (home == null) return null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof BenefitFragment) return (BenefitFragment) f;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : loyaltyPage(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** The decor view of the dialog fragment of this type shown in the manager. */
    static View dialog(FragmentManager manager, Class<? extends androidx.fragment.app.DialogFragment> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                return ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    static View pageView(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment page = page(activity, type);
        return page == null ? null : page.getView();
    }

    /** The visible view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the row (direct child of the list) holding the text. */
    static void clickRow(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    static void click(View view) {
        // the app's debounced buttons take a click again after their interval
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
