/*
 * Drives the loyalty sign-up flow end to end against the test backend. A test opens a program from
 * the loyalty tab, presses subscribe, switches on every terms row, and then either picks cards and
 * signs up or follows the no-cards path. It checks result codes and the memberships in the store.
 * Each test builds the next activity from the intent the previous one started, and returnResult
 * hands a result back so the program screen reacts as it would after the terms screen closes. The
 * cases cover success, a per-card refusal, an unverified e-mail, the terms pages and a user with
 * no cards.
 */
package com.selvania.jobs.loyalty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.selvania.DetailActivity;
import com.selvania.FullscreenActivity;
import com.selvania.MainActivity;
import com.selvania.common.MainTab;
import com.selvania.common.fragment.WebViewFragment;

import org.junit.Test;

import java.util.List;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoyaltySubscribeTest extends LoyaltyTestBase {

    /** Accepts every row of the terms screen and agrees. */
    private static void agreeToTerms(DetailActivity terms) {
        // Each child of this container is one terms row, and every row's switch must be on before
        // agreeing.
        ViewGroup rows = terms.findViewById(R.id.accept_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((Switch) rows.getChildAt(i).findViewById(R.id.accept_switch)).setChecked(true);
        }
        // Clicks the menu item with id 0, then confirms the dialog it raises with the positive
        // button; both helpers idle the main looper, so the handlers have run before the next
        // step.
        clickMenu(terms, 0);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Agrees to the terms; the add-cards screen follows. */
    private static RecyclerView acceptTerms(DetailActivity terms) {
        agreeToTerms(terms);
        RecyclerView cards = terms.findViewById(R.id.card_list);
        // The card rows fill in asynchronously, so callers get the list only once at least one row
        // is bound; with no cards this would wait for rows that never come.
        waitFor(() -> cards.getChildCount() > 0);
        return cards;
    }

    @Test
    public void subscribeWithAcceptedTermsAndChosenCards() {
        Store.User user = logIn();
        backend.addCard(user.userId, "4571000000000008", 12, 2030);
        backend.addCard(user.userId, "5413000000000000", 6, 2029);

        FullscreenActivity program = openProgram("Kaffebaren Kaffekort");
        assertEquals(View.VISIBLE, program.findViewById(R.id.button_subscribe).getVisibility());
        // The first widget shows the program's name and its description text.
        assertEquals(List.of("Kaffebaren Kaffekort", "Hver 10. kop kaffe er gratis."), widgets(program).get(0));

        program.findViewById(R.id.button_subscribe).performClick();
        DetailActivity terms = next(program, DetailActivity.class);
        ViewGroup rows = terms.findViewById(R.id.accept_container);
        // This program shows three terms rows, and agreeToTerms switches on each of them.
        assertEquals(3, rows.getChildCount());

        RecyclerView cards = acceptTerms(terms);
        // One row for each of the two cards added to the backend above.
        assertEquals(2, cards.getChildCount());
        clickMenu(terms, R.id.signup);
        // Signing up raises a confirmation dialog asynchronously, so the test waits for it to show
        // before confirming.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(terms.isFinishing());
        // The terms screen closes itself with result code 550, which returnResult passes on to the
        // program screen.
        assertEquals(550, shadowOf(terms).getResultCode());

        returnResult(program, terms);
        assertTrue(program.isFinishing());
        // On that result the program screen finishes with code 100.
        assertEquals(100, shadowOf(program).getResultCode());
        Store.Membership membership = backend.store().membership(user.userId, 2);
        // Both chosen cards end up on the stored membership.
        assertEquals(2, membership.cardIds.size());
    }

    @Test
    public void cardsTheProgramRefusesAreShownPerCard() {
        Store.User user = logIn();
        backend.addCard(user.userId, "4571000000000008", 12, 2030);
        // Of these two cards the program accepts one and refuses the other, as the assertions
        // below expect.
        backend.addCard(user.userId, "378282246310005", 6, 2029);

        FullscreenActivity program = openProgram("Nordic Sport Members");
        program.findViewById(R.id.button_subscribe).performClick();
        DetailActivity terms = next(program, DetailActivity.class);
        RecyclerView cards = acceptTerms(terms);
        clickMenu(terms, R.id.signup);
        // The refusal is reported on that card's own row, next to the other card's success text,
        // and does not fail the whole sign-up.
        waitFor(() -> texts(cards).contains("This card type is not supported"));
        List<String> shown = texts(cards);
        assertTrue(shown.toString(), shown.contains("The card is connected"));
        // Only the accepted card is stored on the membership.
        assertEquals(1, backend.store().membership(user.userId, 3).cardIds.size());
    }

    @Test
    public void unverifiedUserGetsAnAlertInsteadOfTerms() {
        Store.User user = logIn();
        // A pending new e-mail leaves the user unverified, so subscribe shows an alert and no
        // terms activity is started.
        user.newEmail = "new" + user.email;

        FullscreenActivity program = openProgram("Kaffebaren Kaffekort");
        program.findViewById(R.id.button_subscribe).performClick();
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        assertNull(shadowOf(program).peekNextStartedActivity());
    }

    @Test
    public void termsRowsOpenTheirPagesInTheApp() {
        logIn();
        FullscreenActivity program = openProgram("Kaffebaren Kaffekort");
        program.findViewById(R.id.button_subscribe).performClick();
        DetailActivity terms = next(program, DetailActivity.class);
        ViewGroup rows = terms.findViewById(R.id.accept_container);
        rows.getChildAt(0).findViewById(R.id.button_read).performClick();
        // Runs the posted fragment transaction so the web view fragment exists before it is looked
        // up by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = terms.getSupportFragmentManager()
                .findFragmentByTag(WebViewFragment.class.getName()).requireView().findViewById(R.id.webview);
        // The first row's page loads from the backend's base URL under the Danish terms path for
        // this program.
        assertEquals(backend.store().baseUrl + "/pages/da/terms/kaffebaren", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withoutCardsTheUserIsSentToTheProfileCards() {
        logIn();
        FullscreenActivity program = openProgram("Kaffebaren Kaffekort");
        program.findViewById(R.id.button_subscribe).performClick();
        DetailActivity terms = next(program, DetailActivity.class);
        // Uses agreeToTerms and not acceptTerms, because with no cards no card row ever appears
        // and acceptTerms would wait in vain.
        agreeToTerms(terms);
        View profileButton = terms.findViewById(R.id.profile_goto_button);
        waitFor(profileButton::isShown);
        // The no-cards message shows together with the button that leads to the profile.
        assertTrue(terms.findViewById(R.id.no_cards_message).isShown());
        profileButton.performClick();
        // This button closes the terms screen with code 570 instead of signing up.
        assertEquals(570, shadowOf(terms).getResultCode());

        returnResult(program, terms);
        // On that result the program screen starts the main activity and finishes itself.
        Intent main = shadowOf(program).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extras select the profile tab and its page at index 1; getIntExtra falls back to 0
        // when an extra is absent.
        assertEquals(MainTab.PROFILE.getId(), main.getIntExtra("PARAM_SELECTED_MENU_ID", 0));
        assertEquals(1, main.getIntExtra("PARAM_SELECTED_PAGE_INDEX", 0));
        assertTrue(program.isFinishing());
    }
}
