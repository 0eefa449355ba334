/*
 * Edits which of the user's cards are linked to a loyalty membership: adding an unlinked card,
 * deleting a linked one, and being refused when no more can be added. Each test opens the program,
 * goes to its edit-cards screen, acts there, then hands the result back and checks both the
 * program's card widget and the membership's card ids in the store.
 */
package com.selvania.jobs.loyalty;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.selvania.DetailActivity;
import com.selvania.FullscreenActivity;
import com.selvania.loyalty.fragment.LoyaltyProgramAddCardsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoyaltyEditCardsTest extends LoyaltyTestBase {

    /**
     * The labels the program's card widget shows for the two cards, with brand and masked number.
     */
    private static final String VISA = "Visa/Dankort 457100XXXXXX0008";
    private static final String MASTERCARD = "MasterCard 541300XXXXXX0000";

    private static DetailActivity openEditCards(FullscreenActivity program) {
        widgetWith(program, R.id.button_edit_cards).performClick();
        DetailActivity edit = next(program, DetailActivity.class);
        RecyclerView cards = edit.findViewById(R.id.card_list);
        waitFor(() -> cards.getChildCount() > 0);
        return edit;
    }

    private static List<String> programCards(FullscreenActivity program) {
        return texts(widgetWith(program, R.id.cards_container));
    }

    @Test
    public void addACardToTheMembership() {
        Store.User user = logIn();
        backend.addCard(user.userId, "4571000000000008", 12, 2030);
        backend.subscribe(user.userId, "kaffebaren");
        // Added after subscribing, so the membership starts with only the Visa and this card is
        // the one left to add.
        backend.addCard(user.userId, "5413000000000000", 6, 2029);
        FullscreenActivity program = openProgram("Kaffebaren Kaffekort");
        assertEquals(List.of(VISA), programCards(program));

        DetailActivity edit = openEditCards(program);
        edit.findViewById(R.id.add_card).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The add-cards fragment is found by its class-name tag in the edit screen's fragment
        // manager. Its list must offer exactly the MasterCard.
        RecyclerView addable = edit.getSupportFragmentManager()
                .findFragmentByTag(LoyaltyProgramAddCardsFragment.class.getName()).requireView().findViewById(R.id.card_list);
        waitFor(() -> addable.getChildCount() == 1 && texts(addable).contains("541300XXXXXX0000"));
        clickMenu(edit, R.id.add);
        waitFor(edit::isFinishing);
        // Adding finishes the edit screen with result code 560.
        assertEquals(560, shadowOf(edit).getResultCode());

        returnResult(program, edit);
        // After the result is handed back, the widget lists both cards in this order and the
        // membership holds two card ids.
        assertEquals(List.of(VISA, MASTERCARD), programCards(program));
        assertEquals(2, backend.store().membership(user.userId, 2).cardIds.size());
    }

    @Test
    public void deleteACardFromTheMembership() {
        Store.User user = logIn();
        backend.addCard(user.userId, "4571000000000008", 12, 2030);
        backend.addCard(user.userId, "5413000000000000", 6, 2029);
        backend.subscribe(user.userId, "kaffebaren");
        FullscreenActivity program = openProgram("Kaffebaren Kaffekort");

        DetailActivity edit = openEditCards(program);
        RecyclerView cards = edit.findViewById(R.id.card_list);
        // A long click on the first row, the Visa, brings up the delete action. It is looked up
        // through the window's decor view.
        cards.getChildAt(0).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        edit.getWindow().getDecorView().findViewById(R.id.delete_card).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> cards.getChildCount() == 1);
        assertEquals(1, backend.store().membership(user.userId, 2).cardIds.size());

        // The edit screen stays open after a delete, so it is finished here before its result goes
        // back to the program.
        edit.finish();
        returnResult(program, edit);
        assertEquals(List.of(MASTERCARD), programCards(program));
    }

    @Test
    public void aFullProgramRefusesMoreCards() {
        Store.User user = logIn();
        backend.addCard(user.userId, "4571000000000008", 12, 2030);
        backend.addCard(user.userId, "5413000000000000", 6, 2029);
        // All three cards exist before subscribing. Pressing add is then refused with a toast.
        backend.addCard(user.userId, "4000000000000002", 1, 2031);
        backend.subscribe(user.userId, "kaffebaren");
        FullscreenActivity program = openProgram("Kaffebaren Kaffekort");

        DetailActivity edit = openEditCards(program);
        edit.findViewById(R.id.add_card).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor(() -> "TEXT MISSING".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal means the add-cards fragment is never added.
        assertNull(edit.getSupportFragmentManager().findFragmentByTag(LoyaltyProgramAddCardsFragment.class.getName()));
    }
}
