/*
 * Runs the card jobs as a user would: the card list, the add-card screen, the SCA web page for a
 * MasterCard, the BankAxept option, deleting, and adding a card during sign-up. It checks both
 * what the screens show and what the backend's store holds. Each test logs in, seeds the store
 * through backend, drives the views with the CardScreens helpers, and polls with waitFor until
 * asynchronous loads settle. Store reads go through storedCards, which locks the store while it
 * reads. The SCA result is handed back to the main activity by hand with receiveResult.
 */
package com.selvania.jobs.cards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.features.card.sca.SCAActivity;
import com.selvania.features.main.MainActivity;
import com.selvania.features.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardsJobsTest extends CardScreens {

    private static List<String> listTexts(MainActivity main) {
        return texts(main.findViewById(R.id.rv_cards));
    }

    /**
     * Reads how many rows the bound adapter has.
     */
    private static int cardRows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_cards);
        // Returns -1 while the list is not inflated or has no adapter. So waitFor(cardRows >= 0)
        // means the list is bound, and cardRows == 0 means it is bound and empty.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static List<Store.Card> storedCards(Store.User user) {
        // Holds the store's monitor while reading, so the read does not interleave with other code
        // that locks the same store, as several tests below do.
        synchronized (backend.store()) {
            return backend.store().activeCards(user.userId);
        }
    }

    /** Cards list, then the add button (no BankAxept offer for a Danish user) opens the add-card screen. */
    private static MainActivity openAddCard() {
        MainActivity main = openCards();
        // The add button is pressed only once the list is bound.
        waitFor(() -> cardRows(main) >= 0);
        click(main.findViewById(R.id.btn_add_card));
        // Fails the test at once if the press did not navigate to the add-card destination.
        assertEquals(R.id.addCardFragment, destination(main));
        return main;
    }

    @Test
    public void listsMyCardsAndPullToRefreshShowsNewOnes() {
        Store.User user = logIn();
        // The card is seeded before the screen opens, so the first load shows it. 4111111111111111
        // with 12/2030 is shown as its first six and last four digits with X between, and as
        // "Expires 12/2030".
        backend.addCard(user.userId, "4111111111111111", 12, 2030);
        MainActivity main = openCards();
        waitFor(() -> cardRows(main) == 1);
        assertEquals(List.of("Visa", "411111XXXXXX1111", "Expires 12/2030"), listTexts(main));

        // This card is added after the list has loaded. It only appears after the pull to refresh,
        // which takes the row count from 1 to 2.
        backend.addCard(user.userId, "5555555555554444", 6, 2029);
        pullToRefresh(main.findViewById(R.id.refresh_list));
        waitFor(() -> cardRows(main) == 2);
        assertTrue(listTexts(main).contains("555555XXXXXX4444"));
    }

    @Test
    public void addsAPaymentCardThroughTheVault() {
        Store.User user = logIn();
        MainActivity main = openAddCard();
        enterCard(main.findViewById(R.id.nav_host_fragment), "4111 1111 1111 1111", "12", "35");

        // Waits for both the return to the list and its reload, since the two may finish at
        // different times.
        waitFor(() -> destination(main) == R.id.cardsFragment && cardRows(main) == 1);
        assertTrue(listTexts(main).contains("Expires 12/2035"));
        List<Store.Card> cards = storedCards(user);
        assertEquals(1, cards.size());
        assertEquals("4111111111111111", cards.get(0).cardNumber);
        assertEquals(Integer.valueOf(2035), cards.get(0).expiryYear);
    }

    @Test
    public void wrongNumberOrPastExpiryShowsItsMessageAndAddsNothing() {
        Store.User user = logIn();
        MainActivity main = openAddCard();
        View screen = main.findViewById(R.id.nav_host_fragment);

        // Differs from the valid number only in its last digit. Its message is set on the number's
        // input layout.
        enterCard(screen, "4111111111111112", "12", "35");
        waitFor(() -> ((TextInputLayout) screen.findViewById(R.id.tl_card_number)).getError() != null);
        assertEquals("The card number is not valid",
                ((TextInputLayout) screen.findViewById(R.id.tl_card_number)).getError().toString());

        // These messages are checked right after enterCard without waitFor. They must already be
        // set within the 600 ms the click idles.
        enterCard(screen, "4111111111111111", "12", "20");
        TextView yearError = screen.findViewById(R.id.tv_error_year);
        assertEquals(View.VISIBLE, yearError.getVisibility());
        assertEquals("The card has expired", yearError.getText().toString());

        enterCard(screen, "4111111111111111", "13", "35");
        TextView monthError = screen.findViewById(R.id.tv_error_month);
        assertEquals("Enter a month from 01 to 12", monthError.getText().toString());
        // After three refused tries the screen has not moved and the store holds nothing for the
        // user.
        assertEquals(R.id.addCardFragment, destination(main));
        assertTrue(storedCards(user).isEmpty());
    }

    @Test
    public void aCardAlreadyAddedShowsTheDuplicateMessage() {
        Store.User user = logIn();
        // The same number and expiry already exist, so adding again shows the duplicate toast and
        // the store still holds just one card.
        backend.addCard(user.userId, "4111111111111111", 12, 2035);
        MainActivity main = openAddCard();
        enterCard(main.findViewById(R.id.nav_host_fragment), "4111111111111111", "12", "35");

        waitFor(() -> "This card is already added".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.id.addCardFragment, destination(main));
        assertEquals(1, storedCards(user).size());
    }

    /** The SCA screen opened for a MasterCard, with the enrollment page it was given. */
    private static SCAActivity openSca(MainActivity main, Store.User user) {
        enterCard(main.findViewById(R.id.nav_host_fragment), "5555555555554444", "06", "35");
        ShadowActivity shadow = shadowOf(main);
        // Peeks rather than gets, so the started intent stays queued for answerSca, which consumes
        // it when it delivers the result.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent intent = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(SCAActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(storedCards(user).isEmpty());
        // Robolectric does not launch the started activity itself, so the test builds SCAActivity
        // from the captured intent.
        return Robolectric.buildActivity(SCAActivity.class, intent).setup().get();
    }

    /** The card holder answers on the bank's page; the web view is sent on to the app's return URL. */
    private static void answerSca(MainActivity main, SCAActivity sca, boolean accept) {
        WebView webView = sca.findViewById(R.id.webview);
        // The web view's last loaded URL is the enrollment page. backend.completeSca turns it into
        // the return URL for an accepted or declined answer.
        String enrollmentUrl = shadowOf(webView).getLastLoadedUrl();
        String returnUrl = backend.completeSca(enrollmentUrl, accept);
        // Asserts that the web view client intercepts the return URL and that SCA finishes.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, returnUrl));
        assertTrue(sca.isFinishing());
        ShadowActivity shadow = shadowOf(main);
        // Delivers SCA's result code and data to the main activity, matched to the intent it
        // started.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                shadowOf(sca).getResultCode(), shadowOf(sca).getResultIntent());
        idle();
    }

    @Test
    public void aMasterCardIsAddedWhenThreeDSecureIsAccepted() {
        Store.User user = logIn();
        MainActivity main = openAddCard();
        SCAActivity sca = openSca(main, user);
        answerSca(main, sca, true);
        assertEquals(Activity.RESULT_OK, shadowOf(sca).getResultCode());

        // A first MasterCard offers to add its paired card; closing the offer leaves for the list.
        waitFor(() -> dialog(main, "TAG_ADD_SECOND_CARD") != null);
        DialogFragment offer = dialog(main, "TAG_ADD_SECOND_CARD");
        // The offer dialog is looked up by tag in the nav host's child fragments. Its title is
        // read from the dialog's own view.
        assertEquals("Add another card?", ((TextView) offer.getDialog().findViewById(R.id.tv_title)).getText().toString());
        click(offer.getDialog().findViewById(R.id.btn_negative));
        waitFor(() -> destination(main) == R.id.cardsFragment && cardRows(main) == 1);
        assertTrue(listTexts(main).contains("555555XXXXXX4444"));
        assertEquals("5555555555554444", storedCards(user).get(0).cardNumber);
    }

    @Test
    public void aMasterCardIsRefusedWhenThreeDSecureIsDeclined() {
        Store.User user = logIn();
        MainActivity main = openAddCard();
        SCAActivity sca = openSca(main, user);
        answerSca(main, sca, false);
        // A declined check comes back with result code -2 rather than RESULT_CANCELED.
        assertEquals(-2, shadowOf(sca).getResultCode());

        // The failure dialog is found as any DialogFragment among the nav host's children, not by
        // tag.
        waitFor(() -> navHost(main).getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment));
        DialogFragment failed = (DialogFragment) navHost(main).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        assertEquals("Verification failed", ((TextView) failed.getDialog().findViewById(R.id.tv_title)).getText().toString());
        assertTrue(storedCards(user).isEmpty());
        synchronized (backend.store()) {
            // Scans every card in the store, not just active ones, so any record kept for the user
            // fails the test.
            assertTrue(backend.store().cards.values().stream().noneMatch(c -> c.userId.equals(user.userId)));
        }
    }

    @Test
    public void addsABankAxeptAccountFromTheAddOptions() {
        Store.User user = logIn();
        synchronized (backend.store()) {
            // The flag is set under the store's lock.
            user.showBankAxept = true;
        }
        // The session is refreshed so the app sees the flag. The Completable is made a Single so
        // await can block on it.
        com.selvania.AppTest.await(app.user.UserService.Companion.getInstance().refreshSession().toSingleDefault(true));
        MainActivity main = openCards();
        waitFor(() -> cardRows(main) >= 0);
        click(main.findViewById(R.id.btn_add_card));
        // The options sheet offers a payment card or a BankAxept account.
        click(inSheet(R.id.btn_add_bank_axept));
        assertEquals(R.id.addBankAxeptFragment, destination(main));

        View screen = main.findViewById(R.id.nav_host_fragment);
        // The BankAxept screen reuses the tl_card_number input for the account number.
        type(screen, R.id.tl_card_number, "12345678901");
        // Pressed without click's idle, so the toast is waited for by polling instead.
        screen.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "The account number is not valid".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Differs from the refused number only in its last digit, and is accepted.
        type(screen, R.id.tl_card_number, "12345678903");
        screen.findViewById(R.id.btn_next).performClick();
        waitFor(() -> destination(main) == R.id.cardsFragment && !storedCards(user).isEmpty());
        Store.Card card = storedCards(user).get(0);
        assertTrue(card.bankAxept);
        assertEquals("12345678903", card.cardNumber);
    }

    @Test
    public void deletesACardAfterConfirming() {
        Store.User user = logIn();
        backend.addCard(user.userId, "4111111111111111", 12, 2030);
        MainActivity main = openCards();
        waitFor(() -> cardRows(main) == 1);
        RecyclerView list = main.findViewById(R.id.rv_cards);
        // Tapping the first row opens a bottom sheet with the delete action. The confirmation is
        // then found by its tag.
        click(list.getChildAt(0));
        click(inSheet(R.id.btn_delete));

        DialogFragment confirm = dialog(main, "TAG_DELETE_CARD");
        assertEquals("Delete card", ((TextView) confirm.getDialog().findViewById(R.id.tv_title)).getText().toString());
        confirm.getDialog().findViewById(R.id.btn_positive).performClick();
        waitFor(() -> cardRows(main) == 0);
        assertTrue(storedCards(user).isEmpty());
    }

    @Test
    public void aCardAlreadyGoneCannotBeDeletedAndTheErrorShows() {
        Store.User user = logIn();
        Store.Card card = backend.addCard(user.userId, "4111111111111111", 12, 2030);
        MainActivity main = openCards();
        waitFor(() -> cardRows(main) == 1);
        synchronized (backend.store()) {
            // The card is removed behind the app's back while the list still shows it, so the
            // delete request that follows fails.
            backend.store().cards.remove(card.cardId);
        }
        click(((RecyclerView) main.findViewById(R.id.rv_cards)).getChildAt(0));
        click(inSheet(R.id.btn_delete));
        click(dialog(main, "TAG_DELETE_CARD").getDialog().findViewById(R.id.btn_positive));

        waitFor(() -> "Something went wrong. Please try again.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refresh indicator must have stopped after the failure.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) main.findViewById(R.id.refresh_list)).isRefreshing());
    }

    @Test
    public void addsACardFromSignUpAndGoesOnToMain() {
        Store.User user = logIn();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // As SignUpSetOTPFragment does once the new user is validated.
        welcome.onNavigationSelected(R.id.action_global_signUpAddCardFragment, null);
        idle();
        assertEquals(R.id.signUpAddCardFragment, destination(welcome));
        View screen = welcome.findViewById(R.id.nav_host_fragment);
        // The skip button shows only in the sign-up variant of the add-card screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_skip).getVisibility());

        enterCard(screen, "4111111111111111", "12", "35");
        // Once the card is added, the welcome screen finishes and starts MainActivity. The store
        // holds the single card.
        waitFor(() -> welcome.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, storedCards(user).size());
    }
}
