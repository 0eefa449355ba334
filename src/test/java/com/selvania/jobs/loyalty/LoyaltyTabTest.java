/*
 * Checks the loyalty tab's two program lists, the list of all programs and the user's own list,
 * after the user is subscribed to one program through the backend.
 */
package com.selvania.jobs.loyalty;

import com.selvania.MainActivity;

import org.junit.Test;

import java.util.List;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


public class LoyaltyTabTest extends LoyaltyTestBase {

    @Test
    public void listsAllProgramsAndMyPrograms() {
        Store.User user = logIn();
        backend.addCard(user.userId, "4571000000000008", 12, 2030);
        backend.subscribe(user.userId, "kaffebaren");

        MainActivity activity = openLoyaltyTab();
        waitFor(() -> rows(programList(activity, true)).equals(List.of("Fjord Foods Club",
                "Kaffebaren Kaffekort", "Nordic Sport Members", "Byens Boghandel Læseklub")));
        // Only the subscribed program appears in the user's list, and its row shows the member
        // badge. The first row of the full list, a program the user has not joined, has no badge.
        waitFor(() -> rows(programList(activity, false)).equals(List.of("Kaffebaren Kaffekort")));
        android.widget.ImageView badge = programList(activity, false).getChildAt(0).findViewById(R.id.program_member);
        assertNotNull(badge.getDrawable());
        assertNull(((android.widget.ImageView) programList(activity, true).getChildAt(0).findViewById(R.id.program_member)).getDrawable());
    }
}
