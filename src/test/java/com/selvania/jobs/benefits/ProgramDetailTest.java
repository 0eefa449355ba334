/*
 * Checks a program's detail page for members and non-members: its widgets, joining and leaving,
 * widget details and outbound links. Tests arrange the backend (cards, memberships, receipts)
 * before opening the program. They then assert on visible texts, the dialogs shown in the fragment
 * managers and the backend's membership records. Failures the backend answers with, such as no
 * cards or a membership already gone, are checked through toasts.
 */
package com.selvania.jobs.benefits;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvania.core.ui.components.MessageDialogFragment2;
import com.selvania.features.benefit.program.AcceptTermsDialogFragment;
import com.selvania.features.benefit.program.ProgramDetailFragment;
import com.selvania.features.benefit.program.WarningCardsDialogFragment;
import com.selvania.features.benefit.widget.WidgetDetailsFragment;
import com.selvania.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A program's page: its widgets, joining and leaving, widget details and links. */
@Config(qualifiers = "w360dp-h3000dp")
public class ProgramDetailTest extends BenefitScreens {

    @Test
    public void nonMemberSeesTheProgramsBenefitsAndCanSubscribe() {
        logIn();
        // A non-member sees the program's description, its stamp card with its value and
        // Subscribe, but not Unsubscribe.
        Fragment detail = openProgram(openLoyaltyTab(), "Kaffebaren Kaffekort");
        waitFor(() -> texts(detail.getView()).contains("Kaffekort"));
        List<String> texts = texts(detail.getView());
        assertTrue(texts.containsAll(List.of("Kaffebaren Kaffekort", "Café", "Hver 10. kop kaffe er gratis.",
                "Kaffekort", "Værdi 35 kr.", "Vilkår", "Om klubben", "Subscribe")));
        assertFalse(texts.contains("Unsubscribe"));
    }

    @Test
    public void programWithoutCampaignsSaysSo() {
        logIn();
        Fragment detail = openProgram(openLoyaltyTab(), "Byens Boghandel Læseklub");
        // A program with no campaigns shows a placeholder text instead of widgets.
        waitFor(() -> texts(detail.getView()).contains("No active campaigns"));
    }

    @Test
    public void memberSeesLevelPointsStampsCouponsAndCardsFromTheirProgress() {
        Store.User user = member("fjordfoods");
        // One receipt of 620.00 gives 620 points. This passes the Sølv threshold of 500, so the
        // level reads Sølv and 1500 − 620 = 880 points remain to Guld.
        backend.addReceipt(user.userId, "m-1001", new Date(), new Store.Line("Indkøb", 1, 620.00, 25));
        Fragment detail = openProgram(openLoyaltyTab(), "Fjord Foods Club");
        waitFor(() -> texts(detail.getView()).contains("Dine point"));
        List<String> texts = texts(detail.getView());
        // The since date is today's, formatted dd.MM.yyyy, because the receipt that lifted the
        // level is dated now. The card is shown masked, keeping its first six and last four
        // digits.
        assertTrue(texts.toString(), texts.containsAll(List.of(
                "Dit niveau: Sølv", "5% rabat siden " + new java.text.SimpleDateFormat("dd.MM.yyyy").format(new Date()),
                "Næste niveau", "Du mangler 880 point til Guld", "10% rabat som Guld",
                "620", "Velkomstkupon", "30 days left", "Frugtkort", "Visa/Dankort 457100XXXXXX0008", "Vilkår", "Unsubscribe")));
        assertFalse(texts.contains("Subscribe"));
    }

    @Test
    public void memberSeesTheRewardProgress() {
        Store.User user = member("nordicsport");
        // A 250.00 receipt moves the reward progress to 250 of 1000.
        backend.addReceipt(user.userId, "m-1005", new Date(), new Store.Line("Løbesko", 1, 250.00, 25));
        Fragment detail = openProgram(openLoyaltyTab(), "Nordic Sport Members");
        waitFor(() -> texts(detail.getView()).contains("Gavekort"));
        assertTrue(texts(detail.getView()).toString(), texts(detail.getView()).contains("250 / 1000"));
    }

    @Test
    public void acceptingTheTermsSubscribesWithTheUsersCards() {
        Store.User user = logIn();
        // The card is added before the page opens, so the subscribe request can carry it, and the
        // membership ends up with exactly one card.
        backend.addCard(user.userId, "4571000000000008", 12, 2030);
        Fragment detail = openProgram(openLoyaltyTab(), "Fjord Foods Club");
        click(detail.getView().findViewById(R.id.btn_subscribe));
        // The terms dialog is found in the detail fragment's parent manager. It has its own
        // subscribe button, which is what sends the request.
        View terms = dialog(detail.getParentFragmentManager(), AcceptTermsDialogFragment.class);
        assertNotNull(terms);
        assertTrue(texts(terms).containsAll(List.of("Join Fjord Foods Club", "Read the terms")));

        click(terms.findViewById(R.id.btn_subscribe));

        waitFor(() -> texts(detail.getView()).contains("Dine point"));
        Store.Membership membership = backend.store().membership(user.userId, 1);
        assertNotNull(membership);
        assertEquals(1, membership.cardIds.size());
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.btn_unsubscribe).getVisibility());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.btn_subscribe).getVisibility());
    }

    @Test
    public void aCardTheProgramDoesNotTakeIsListedInAWarning() {
        Store.User user = logIn();
        backend.addCard(user.userId, "4571000000000008", 12, 2030);
        // With two cards, the membership keeps only one. The other card, ending in 0005, is listed
        // in a warning dialog shown in the detail fragment's own child manager.
        backend.addCard(user.userId, "378282246310005", 12, 2030);
        MainActivity activity = openLoyaltyTab();
        Fragment detail = openProgram(activity, "Nordic Sport Members");
        click(detail.getView().findViewById(R.id.btn_subscribe));
        click(dialog(detail.getParentFragmentManager(), AcceptTermsDialogFragment.class).findViewById(R.id.btn_subscribe));

        waitFor(() -> dialog(detail.getChildFragmentManager(), WarningCardsDialogFragment.class) != null);
        View warning = dialog(detail.getChildFragmentManager(), WarningCardsDialogFragment.class);
        assertTrue(texts(warning).toString(), texts(warning).contains("This card type is not supported"));
        assertTrue(texts(warning).stream().anyMatch(t -> t.endsWith("0005")));
        assertEquals(1, backend.store().membership(user.userId, 3).cardIds.size());
    }

    @Test
    public void subscribingWithoutCardsFailsWithAMessage() {
        // With no card on file, joining fails with a toast. No membership is stored, and Subscribe
        // stays visible.
        Store.User user = logIn();
        Fragment detail = openProgram(openLoyaltyTab(), "Fjord Foods Club");
        click(detail.getView().findViewById(R.id.btn_subscribe));
        click(dialog(detail.getParentFragmentManager(), AcceptTermsDialogFragment.class).findViewById(R.id.btn_subscribe));

        waitFor(() -> "Joining the program failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.store().membership(user.userId, 1));
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.btn_subscribe).getVisibility());
    }

    @Test
    public void confirmedUnsubscribeEndsTheMembership() {
        Store.User user = member("fjordfoods");
        Fragment detail = openProgram(openLoyaltyTab(), "Fjord Foods Club");
        waitFor(() -> texts(detail.getView()).contains("Dine point"));
        click(detail.getView().findViewById(R.id.btn_unsubscribe));
        // Leaving asks first in a message dialog, and only its Leave button sends the request.
        View confirm = dialog(detail.getParentFragmentManager(), MessageDialogFragment2.class);
        assertTrue(texts(confirm).containsAll(List.of("Leave program", "Do you want to leave this program?")));

        click(withText(confirm, "Leave"));

        // After leaving, the page turns back to Subscribe, the backend record is gone and the
        // points widget disappears.
        waitFor(() -> detail.getView().findViewById(R.id.btn_subscribe).getVisibility() == View.VISIBLE);
        assertNull(backend.store().membership(user.userId, 1));
        waitFor(() -> !texts(detail.getView()).contains("Dine point"));
    }

    @Test
    public void unsubscribeRefusedByTheServerShowsAMessage() {
        Store.User user = member("fjordfoods");
        Fragment detail = openProgram(openLoyaltyTab(), "Fjord Foods Club");
        waitFor(() -> texts(detail.getView()).contains("Dine point"));
        // left on another device
        backend.store().memberships.remove(backend.store().membership(user.userId, 1));
        click(detail.getView().findViewById(R.id.btn_unsubscribe));
        click(withText(dialog(detail.getParentFragmentManager(), MessageDialogFragment2.class), "Leave"));

        waitFor(() -> "Leaving the program failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void seeDetailsOpensTheWidgetsQuestionsAndAnswers() {
        member("fjordfoods");
        MainActivity activity = openLoyaltyTab();
        Fragment detail = openProgram(activity, "Fjord Foods Club");
        waitFor(() -> texts(detail.getView()).contains("Dit niveau: Basis"));
        View level = withText(detail.getView(), "Dit niveau: Basis");
        // The see details button sits in the same widget container as the level text, so the test
        // reaches it through the text's parent.
        click(((View) level.getParent()).findViewById(R.id.btn_see_details));

        waitFor(() -> currentScreen(activity) instanceof WidgetDetailsFragment && currentScreen(activity).getView() != null);
        // The details screen lists exactly these texts in order: the level, a heading, and each
        // level's point threshold with its discount.
        assertEquals(List.of("Dit niveau: Basis", "Niveauer", "Basis (0): 0%, Sølv (500): 5%, Guld (1500): 10%"),
                texts(currentScreen(activity).getView()));
    }

    @Test
    public void aLinkOpensItsPageOutsideTheApp() {
        logIn();
        MainActivity activity = openLoyaltyTab();
        Fragment detail = openProgram(activity, "Fjord Foods Club");
        waitFor(() -> withText(detail.getView(), "Om klubben") != null);
        TextView link = (TextView) withText(detail.getView(), "Om klubben");
        // The link text holds a URLSpan. Calling its onClick directly starts the ACTION_VIEW
        // intent that Robolectric records for the assertions below.
        URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        spans[0].onClick(link);

        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(backend.getBaseUrl() + "/pages/da/club/fjordfoods", out.getDataString());
    }
}
