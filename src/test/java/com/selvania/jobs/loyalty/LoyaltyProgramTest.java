/*
 * Checks what a loyalty program screen shows a member and what its controls do. It covers the
 * widgets in order, links into the app, into other apps and into the store, the details of a
 * campaign, and unsubscribing with and without the backend's consent. member logs in, adds the
 * given cards and then subscribes, so all of them are linked. The tests open the program, read
 * widget texts through the base class helpers, and compare them with the seeded store.
 */
package com.selvania.jobs.loyalty;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selvania.DetailActivity;
import com.selvania.FullscreenActivity;
import com.selvania.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoyaltyProgramTest extends LoyaltyTestBase {

    private static Store.User member(String provider, String... cardNumbers) {
        Store.User user = logIn();
        // Every card gets expiry 12/2030 and is added before the subscription.
        for (String number : cardNumbers) backend.addCard(user.userId, number, 12, 2030);
        backend.subscribe(user.userId, provider);
        return user;
    }

    @Test
    public void memberSeesWidgetsForLevelPointsStampsCouponsCardsAndLinks() {
        Store.User user = member("fjordfoods", "4571000000000008");
        backend.addReceipt(user.userId, "m-1001", null, new Store.Line("Æbler", 1, 600, 25));

        FullscreenActivity program = openProgram("Fjord Foods Club");
        assertFalse(program.findViewById(R.id.button_subscribe).isShown());
        assertEquals("Optjen point på alle køb og rabat, når du når et nyt niveau.",
                texts(program.findViewById(R.id.program_description)).get(0));
        List<List<String>> widgets = widgets(program);
        assertEquals("Dit niveau: Sølv", widgets.get(0).get(0));
        assertEquals(List.of("Næste niveau", "Du mangler 900 point til Guld", "600", "/1500", "10% rabat som Guld"), widgets.get(1));
        assertEquals(List.of("Dine point", "Du får 1 point pr. krone", "600"), widgets.get(2));
        assertEquals("Velkomstkupon", widgets.get(3).get(0));
        assertEquals("Frugtkort", widgets.get(4).get(0));
        // The stamp card widget, index 4, shows one stamp for the receipt.
        assertEquals(1, ((ViewGroup) widget(program, 4).findViewById(R.id.stamp_container)).getChildCount());
        // The cards widget lists the single linked card, masked as first six and last four digits.
        assertEquals(List.of("Tilknyttede kort", "Visa/Dankort 457100XXXXXX0008", "Edit cards"), widgets.get(5));
        assertEquals(List.of("Mere information", "Vilkår", "Om klubben"), widgets.get(6));
        assertEquals(List.of("Find butik", "Åbn kortet"), widgets.get(7));
        assertEquals(List.of("Hent appen", "Google Play"), widgets.get(8));
        assertEquals(List.of("Unsubscribe"), widgets.get(9));
    }

    @Test
    public void linksOpenInTheAppInOtherAppsAndInTheStore() {
        member("fjordfoods", "4571000000000008");
        FullscreenActivity program = openProgram("Fjord Foods Club");

        ((ViewGroup) widgetWith(program, R.id.links_container)).getChildAt(0).performClick();
        DetailActivity web = next(program, DetailActivity.class);
        // The first link opens a DetailActivity. The extras carry the terms page under the store's
        // base URL and the web view fragment's class name.
        assertEquals(backend.store().baseUrl + "/pages/da/terms/fjordfoods", web.getIntent().getStringExtra("PARAM_URL"));
        assertEquals("com.selvania.common.fragment.WebViewFragment", web.getIntent().getStringExtra("PARAM_DETAIL_FRAGMENT_CLASS"));

        widgetWith(program, R.id.external_link).performClick();
        // The external link starts an ACTION_VIEW intent with a geo query for the program's name.
        Intent external = shadowOf(program).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("geo:0,0?q=Fjord Foods Club", external.getData().toString());

        widgetWith(program, R.id.store_link).performClick();
        // The store link opens a market URI for the program's app id.
        assertEquals("market://details?id=com.fjordfoods.app", shadowOf(program).getNextStartedActivity().getData().toString());
    }

    @Test
    public void campaignDetailsListTheWidgetsDetails() {
        member("fjordfoods", "4571000000000008");
        FullscreenActivity program = openProgram("Fjord Foods Club");
        View stampCard = widget(program, 4);
        assertEquals("Frugtkort", texts(stampCard).get(0));
        stampCard.findViewById(R.id.info).performClick();
        DetailActivity details = next(program, DetailActivity.class);
        List<String> shown = texts(details.findViewById(R.id.details_container));
        assertEquals("Frugtkort", texts(details.findViewById(R.id.title)).get(0));
        // The full list is passed as the assertion message, so a failure shows what the details
        // screen did show.
        assertTrue(shown.toString(), shown.containsAll(List.of("Værdi", "25 kr.", "Gyldighed", "30 dage")));
    }

    @Test
    public void unsubscribeEndsTheMembershipAndReloadsMyPrograms() {
        Store.User user = member("kaffebaren", "4571000000000008");
        MainActivity main = openLoyaltyTab();
        RecyclerView mine = programList(main, false);
        // Waits until the user's own list has its one program and the list of all programs has
        // more than one row.
        waitFor(() -> mine.getChildCount() == 1 && programList(main, true).getChildCount() > 1);
        // Opens the second row of the list of all programs.
        programList(main, true).getChildAt(1).performClick();
        FullscreenActivity program = next(main, FullscreenActivity.class);
        waitFor(() -> ((RecyclerView) program.findViewById(R.id.program_widgets)).getAdapter().getItemCount() > 0);

        widgetWith(program, R.id.button_unsubscribe).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(program::isFinishing);
        // Unsubscribing finishes the program with result code 100, and the store no longer has the
        // membership.
        assertEquals(100, shadowOf(program).getResultCode());
        assertNull(backend.store().membership(user.userId, 2));

        // Handing the result back to the main screen reloads the user's programs, so the list
        // empties.
        returnResult(main, program);
        waitFor(() -> mine.getChildCount() == 0);
    }

    @Test
    public void unsubscribeRefusedByTheBackendShowsAnErrorAndStays() {
        Store.User user = member("kaffebaren", "4571000000000008");
        FullscreenActivity program = openProgram("Kaffebaren Kaffekort");
        // The membership is removed from the store while the screen still shows it, so the
        // unsubscribe request is refused.
        backend.store().memberships.remove(backend.store().membership(user.userId, 2));

        widgetWith(program, R.id.button_unsubscribe).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "TEXT MISSING".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal a toast shows and the program screen stays open.
        assertFalse(program.isFinishing());
    }
}
