/*
 * Exercises the payment-card and loyalty-card lists of the main activity's profile tab, and the
 * card frame activity that adds cards, against the test backend's store. Robolectric's WebView
 * does not run the frame's pages. Instead, CardFrameBrowser loads and posts each form over HTTP,
 * and follow hands the resulting redirect to the WebView's client as the WebView would. Started
 * activities are only recorded, so each test builds an activity from its recorded Intent and later
 * feeds results back with receiveResult. Scanning runs the scanner activity and fakes card.io's
 * answer under CardIoTestRunner.
 */
package com.selvania.jobs.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selvania.MainActivity;
import com.selvania.cardscanner.AccountNumberFrameFragment;
import com.selvania.cardscanner.CardFormState;
import com.selvania.cardscanner.CardFrameFragment;
import com.selvania.cardscanner.CardScannerActivity;
import com.selvania.common.MainTab;
import com.selvania.user.activity.CardFrameActivity;
import com.selvania.user.fragment.CardsFragment;
import com.selvania.user.fragment.LoyaltyCardsFragment;
import com.selvania.user.model.NewCards;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;
import java.util.Map;

import dk.kvittering.R;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment cards (MainActivity PROFILE page 1), the card frames, and loyalty cards (page 2). */
@org.junit.runner.RunWith(CardIoTestRunner.class)
public class CardsTest extends LegacyTest {

    /**
     * The most recent AlertDialog that is still showing; fails if there is none.
     */
    private static AlertDialog latestAlert() {
        return LegacyScreens.shownDialog(AlertDialog.class);
    }

    /**
     * Both card fragments hold a list with the id card_list, taken from the first fragment of the
     * given type.
     */
    private static RecyclerView list(MainActivity main, Class<? extends androidx.fragment.app.Fragment> type) {
        return LegacyScreens.fragment(main, type).getView().findViewById(R.id.card_list);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Long-press on a row, then the action mode's delete item, then yes. */
    private static void deleteRow(MainActivity main, RecyclerView list, int position) {
        // The list is measured and laid out at 1000 by 2000 pixels by hand, because
        // findViewHolderForAdapterPosition returns only holders of laid-out rows and would
        // otherwise give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // Running the looper lets the long press start the action mode, so its delete item view is
        // shown and can be found.
        shadowOf(Looper.getMainLooper()).idle();
        LegacyScreens.click(LegacyScreens.menuItemView(main, R.id.delete_card));
        // Presses yes on the confirmation dialog; the last idle runs what that click posted.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The add-card sheet of the card list, and the choice in it; returns the started frame. */
    private static Intent chooseAddCard(MainActivity main, int button) {
        // Robolectric records started activities instead of starting them, so the Intent is
        // returned for the caller to build CardFrameActivity from.
        LegacyScreens.click(main.findViewById(R.id.add_card));
        BottomSheetDialog sheet = LegacyScreens.shownDialog(BottomSheetDialog.class);
        LegacyScreens.click(sheet.findViewById(button));
        Intent frame = shadowOf(main).getNextStartedActivity();
        assertEquals(CardFrameActivity.class.getName(), frame.getComponent().getClassName());
        return frame;
    }

    private static WebView webView(CardFrameActivity activity, Class<? extends androidx.fragment.app.Fragment> type) {
        // Idles first so pending fragment transactions have run; the fragment's root view is the
        // WebView itself.
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) LegacyScreens.fragment(activity, type).getView();
    }

    /** The WebView follows the frame's redirect: its client sees the URL first. */
    private static void follow(WebView webView, String location) {
        // The shadow WebView loads no pages, so the redirect target goes straight to the client's
        // shouldOverrideUrlLoading. The looper then runs whatever the client started.
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardListShowsRefreshesAndDeletesCards() {
        Store.User user = logIn();
        // The card exists before the tab opens, so the first load lists it.
        Store.Card visa = backend.addCard(user.userId, "4571000000000001", 12, 2031);
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 1);
        RecyclerView list = list(main, CardsFragment.class);
        waitFor(() -> count(list) == 1);
        // The 4571 number carries the label Visa/Dankort, and the empty-list message is hidden.
        assertTrue(texts(list).toString(), texts(list).contains("Visa/Dankort"));
        assertEquals(View.GONE, main.findViewById(R.id.no_cards_message).getVisibility());

        // Pull to refresh picks up a card added elsewhere.
        backend.addCard(user.userId, "5500000000000004", 1, 2032);
        // The second card exists only in the store until the refresh layout is pulled; after that
        // the count becomes 2.
        pullToRefresh(LegacyScreens.fragment(main, CardsFragment.class).getView().findViewById(R.id.refresh_card_list));
        waitFor(() -> count(list) == 2);

        // Row 0 is the Visa card, as the store checks below confirm: one active card is left and
        // its entry is gone.
        deleteRow(main, list, 0);
        waitFor(() -> count(list) == 1);
        assertEquals(1, backend.store().activeCards(user.userId).size());
        assertNull(backend.store().cards.get(visa.cardId));
    }

    @Test
    public void aCardThatExpiredLastMonthIsShownAsExpired() {
        Store.User user = logIn();
        Calendar lastMonth = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. In January, lastMonth is December of the
        // year before, giving month 12 and that year.
        lastMonth.add(Calendar.MONTH, -1);
        backend.addCard(user.userId, "4571000000000001", lastMonth.get(Calendar.MONTH) + 1, lastMonth.get(Calendar.YEAR));
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 1);
        RecyclerView list = list(main, CardsFragment.class);
        waitFor(() -> count(list) == 1);
        // The list is laid out by hand so the holder for row 0 exists; its expired marker must be
        // visible.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.card_expired).getVisibility());
    }

    @Test
    public void addACardThroughTheSignedWebForm() throws Exception {
        Store.User user = logIn();
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 1);
        RecyclerView list = list(main, CardsFragment.class);
        // The empty-list message shows once the empty list has loaded, before the add sheet is
        // opened.
        waitFor(() -> main.findViewById(R.id.no_cards_message).getVisibility() == View.VISIBLE);

        Intent frameIntent = chooseAddCard(main, R.id.button_manual);
        CardFrameActivity frame = Robolectric.buildActivity(CardFrameActivity.class, frameIntent).setup().get();
        WebView webView = webView(frame, CardFrameFragment.class);
        // The frame URL points at the backend's card URL endpoint with the provider and the user's
        // id; more query parameters may follow them.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.getBaseUrl() + "/api/v2/scan/cards/url?provider=examplevendor&id=" + user.userId));

        // The page the WebView was given is loaded over HTTP, and its form is posted as the page's
        // submit button would post it.
        CardFrameBrowser browser = new CardFrameBrowser(url);
        // A number that fails the check shows the form again.
        assertNull(browser.submit(Map.of("CardNumber", "4571000000000006", "ExpMonth", "11", "ExpYear", "31")));
        // The two numbers differ only in their last digit. The first is refused and the page comes
        // back with its error text; the second gives a redirect to the complete endpoint with
        // cardtype=1.
        assertTrue(browser.page.contains("Ugyldigt kortnummer"));
        String done = browser.submit(Map.of("CardNumber", "4571000000000001", "ExpMonth", "11", "ExpYear", "31"));
        assertTrue(done, done.startsWith(backend.getBaseUrl() + "/api/v2/scan/cards/complete?cardtype=1"));
        // Following the redirect makes the frame finish with result code 10 and a NewCards extra.
        follow(webView, done);
        waitFor(frame::isFinishing);
        assertEquals(10, shadowOf(frame).getResultCode());
        NewCards cards = (NewCards) shadowOf(frame).getResultIntent().getSerializableExtra("PARAM_CARD_INFO");
        // The truncated number keeps the first six and last four of the 16 digits and masks the
        // six between: 457100, XXXXXX, 0001. No BankAxept account is attached.
        assertEquals("457100XXXXXX0001", cards.getCard().getTruncatedCardNumber());
        assertNull(cards.getBankAxept());
        assertEquals(1, backend.store().activeCards(user.userId).size());

        // The same result is handed to the main activity, whose list shows the new card as soon as
        // the looper has run.
        shadowOf(main).receiveResult(frameIntent, 10, shadowOf(frame).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(list));
        assertTrue(texts(list).toString(), texts(list).toString().contains("0001"));
        // Five seconds later the list is the server's again.
        backend.clearRequests();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // Requests were cleared before the clock moved, so this GET /api/cards can only come from
        // the refresh after the five seconds.
        waitFor(() -> backend.requests().contains("GET /api/cards") && count(list) == 1);
    }

    @Test
    public void bankAxeptAccountNumberFollowsTheCardWhenTheServerAsksForIt() throws Exception {
        Store.User user = logIn();
        // With showBankAxept set on the user, a dialog appears after the card is added. Yes on it
        // opens the account-number frame in the same activity.
        user.showBankAxept = true;
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 1);
        Intent frameIntent = chooseAddCard(main, R.id.button_manual);
        CardFrameActivity frame = Robolectric.buildActivity(CardFrameActivity.class, frameIntent).setup().get();
        WebView cardView = webView(frame, CardFrameFragment.class);
        // Posts the card form over HTTP and follows its redirect in one step.
        follow(cardView, new CardFrameBrowser(shadowOf(cardView).getLastLoadedUrl())
                .submit(Map.of("CardNumber", "5500000000000004", "ExpMonth", "3", "ExpYear", "2032")));
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        WebView accountView = webView(frame, AccountNumberFrameFragment.class);
        String url = shadowOf(accountView).getLastLoadedUrl();
        assertTrue(url, url.contains("type=accountno"));
        // The account form takes an 11-digit number. The result carries the card and the account
        // masked to its last four digits, and the store then holds two active cards.
        follow(accountView, new CardFrameBrowser(url).submit(Map.of("AccountNumber", "12345678903")));
        waitFor(frame::isFinishing);
        NewCards cards = (NewCards) shadowOf(frame).getResultIntent().getSerializableExtra("PARAM_CARD_INFO");
        assertEquals(10, shadowOf(frame).getResultCode());
        assertNotNull(cards.getCard());
        assertEquals("XXXXXXX8903", cards.getBankAxept().getAccountNumber());
        assertEquals(2, backend.store().activeCards(user.userId).size());
    }

    @Test
    public void scannedCardIsFilledIntoTheWebForm() {
        logIn();
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 1);
        Intent frameIntent = chooseAddCard(main, R.id.button_scan);
        CardFrameActivity frame = Robolectric.buildActivity(CardFrameActivity.class, frameIntent).setup().get();
        // Opened from the scan button, the frame starts the scanner, and the scanner starts
        // card.io requiring an expiry date.
        Intent scannerIntent = shadowOf(frame).getNextStartedActivity();
        assertEquals(CardScannerActivity.class.getName(), scannerIntent.getComponent().getClassName());
        CardScannerActivity scanner = Robolectric.buildActivity(CardScannerActivity.class, scannerIntent).setup().get();
        Intent cardIo = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CardIOActivity.class.getName(), cardIo.getComponent().getClassName());
        assertTrue(cardIo.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false));

        // card.io answers as it does with the confirmation screen suppressed.
        Intent scan = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4571000000000001", 7, 2031, null, null, null));
        // The scanner finishes with SCAN_SUCCESSFUL and puts the number in the CardFormState
        // singleton for the frame to pick up.
        shadowOf(scanner).receiveResult(cardIo, CardIOActivity.RESULT_CONFIRMATION_SUPPRESSED, scan);
        assertTrue(scanner.isFinishing());
        assertEquals(CardScannerActivity.SCAN_SUCCESSFUL, shadowOf(scanner).getResultCode());
        assertEquals("4571000000000001", CardFormState.getInstance().getText());

        // The scanner's result is passed back to the frame, which then loads the card form URL.
        shadowOf(frame).receiveResult(scannerIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        WebView webView = webView(frame, CardFrameFragment.class);
        String formUrl = shadowOf(webView).getLastLoadedUrl();
        assertTrue(formUrl.contains("/api/v2/scan/cards/url?"));
        // When the page has loaded, the scan is typed into its fields by script.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, formUrl);
        // The fields are filled by loading a script URL, so the last loaded URL holds the scanned
        // values, such as the expiry year 2031. CardFormState is then cleared, so the scan is used
        // only once.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains("expYear.value='2031'"));
        assertNull(CardFormState.getInstance().getText());
    }

    @Test
    public void cancelledScanClosesTheCardFrame() {
        logIn();
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 1);
        Intent frameIntent = chooseAddCard(main, R.id.button_scan);
        CardFrameActivity frame = Robolectric.buildActivity(CardFrameActivity.class, frameIntent).setup().get();
        Intent scannerIntent = shadowOf(frame).getNextStartedActivity();
        CardScannerActivity scanner = Robolectric.buildActivity(CardScannerActivity.class, scannerIntent).setup().get();
        // card.io is cancelled with no data. The scanner maps that to SCAN_CANCELLED, and the
        // frame finishes itself when given that code.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), CardIOActivity.RESULT_CANCELED, null);
        assertEquals(CardScannerActivity.SCAN_CANCELLED, shadowOf(scanner).getResultCode());
        shadowOf(frame).receiveResult(scannerIntent, shadowOf(scanner).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frame.isFinishing());
    }

    @Test
    public void loyaltyCardListShowsAndDeletesCards() {
        Store.User user = logIn();
        // Two loyalty cards belong to the user; row 1 is the second card, whose entry must be gone
        // after the delete.
        backend.addLoyaltyCard(user.userId, "m-1001", "LOY-1");
        Store.LoyaltyCard second = backend.addLoyaltyCard(user.userId, "m-1003", "LOY-2");
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 2);
        RecyclerView list = list(main, LoyaltyCardsFragment.class);
        waitFor(() -> count(list) == 2);
        deleteRow(main, list, 1);
        waitFor(() -> count(list) == 1);
        // The store may hold other users' loyalty cards, so those are subtracted before checking
        // that exactly one of this user's remains.
        assertEquals(1, backend.store().loyaltyCards.size() - countOthers(user));
        assertNull(backend.store().loyaltyCards.get(second.id));
    }

    /**
     * Counts the loyalty cards in the store whose userId differs from the given user's.
     */
    private static int countOthers(Store.User user) {
        int n = 0;
        for (Store.LoyaltyCard card : backend.store().loyaltyCards.values()) if (!card.userId.equals(user.userId)) n++;
        return n;
    }
}
