/*
 * Robolectric tests for the receipt list in MainActivity and the screens it leads to. Each test
 * logs in, seeds receipts in the backend, opens the list and waits until the expected rows appear.
 * It then drives refresh, the empty state, taps, multi-select sharing and deletion, or search. The
 * checks run against the list views, the intents the activity starts (taken with next()) and the
 * backend receipts. The last two tests start ReceiptDetailsActivity directly, the way a push
 * would, with just a receipt id.
 */
package com.selvania.jobs.receipts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selvania.DetailActivity;
import com.selvania.MainActivity;
import com.selvania.receipts.activity.ReceiptDetailsActivity;
import com.selvania.receipts.fragment.ReceiptFragment;
import com.selvania.receipts.fragment.ReceiptsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every seeded receipt has its row on screen. */
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1600dp")
public class ReceiptListTest extends ReceiptScreens {

    /**
     * The list fragment is looked up among the activity's top-level fragments; it is null if
     * MainActivity has not added it yet.
     */
    private static ReceiptsFragment openList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return fragment(activity, ReceiptsFragment.class);
    }

    private static RecyclerView rows(ReceiptsFragment list) {
        return list.getView().findViewById(R.id.receipt_list);
    }

    @Test
    public void theListShowsTheUsersReceiptsAndPullToRefreshShowsNewOnes() {
        Store.User user = logIn();
        backend.addReceipt(user.userId, "m-1001", null, new Store.Line("Mælk", 2, 12.5, 25));
        ReceiptsFragment list = openList();
        settle(() -> shows(list.getView(), "Fjord Foods Østerbro"));
        // 25.00 is the single line, 2 × 12.5.
        assertTrue(shows(list.getView(), "25.00"));
        assertEquals(View.GONE, list.getView().findViewById(R.id.tv_no_receipts_header).getVisibility());

        // The second receipt is added after the first load, so it can only appear through the
        // refresh; 35.00 is 1 × 35.
        backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe", 1, 35, 25));
        pullToRefresh(list.getView().findViewById(R.id.refresh_receipt_list));
        settle(() -> shows(list.getView(), "Kaffebaren"));
        assertTrue(shows(list.getView(), "35.00"));
    }

    @Test
    public void aUserWithoutReceiptsSeesTheEmptyHintAndAddOpensTheUploadSheet() {
        logIn();
        ReceiptsFragment list = openList();
        // With no receipts, the empty hint shows and the regular add button stays hidden, so the
        // hint's own add button is the way in.
        settle(() -> list.getView().findViewById(R.id.tv_no_receipts_header).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getView().findViewById(R.id.btn_add_receipt).getVisibility());
        list.getView().findViewById(R.id.btn_no_receipts_add_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.button_camera));
        // Choosing a file from the sheet starts DetailActivity, which hosts the named upload
        // fragment.
        sheet.findViewById(R.id.button_file).performClick();
        Intent upload = next(list.getActivity());
        assertEquals(DetailActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("com.selvania.receipts.fragment.UploadReceiptPhotoFragment", upload.getStringExtra("PARAM_DETAIL_FRAGMENT_CLASS"));
    }

    @Test
    public void tappingAReceiptOpensItsDetails() {
        Store.User user = logIn();
        Store.Receipt receipt = backend.addReceipt(user.userId, "m-1004", null, new Store.Line("Roman", 1, 199, 25));
        ReceiptsFragment list = openList();
        settle(() -> row(rows(list), "Byens Boghandel") != null);
        // The tap goes to the row's card view, not the row root.
        row(rows(list), "Byens Boghandel").findViewById(R.id.cv_item).performClick();
        Intent details = next(list.getActivity());
        assertEquals(ReceiptDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(receipt.receiptId, details.getStringExtra("PARAM_RECEIPT_ID"));
        // The intent the list produced is fed into a real details screen, proving the extras are
        // enough to load the receipt.
        Activity screen = Robolectric.buildActivity(ReceiptDetailsActivity.class, details).setup().get();
        settle(() -> shows(screen, "Roman"));
        assertTrue(shows(screen, "Byens Boghandel"));
    }

    @Test
    public void selectedReceiptsAreSharedAsFiles() {
        Store.User user = logIn();
        grantStorage();
        backend.addReceipt(user.userId, "m-1001", null, new Store.Line("Mælk", 2, 12.5, 25));
        backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe", 1, 35, 25));
        ReceiptsFragment list = openList();
        settle(() -> row(rows(list), "Kaffebaren") != null && row(rows(list), "Fjord Foods Østerbro") != null);
        // Entering select mode hides each row's delete button, and that hiding marks the mode as
        // active before rows are tapped.
        list.getView().findViewById(R.id.btn_select_receipts).performClick();
        settle(() -> row(rows(list), "Kaffebaren").findViewById(R.id.btn_delete).getVisibility() == View.GONE);
        click(row(rows(list), "Kaffebaren").findViewById(R.id.cv_item));
        click(row(rows(list), "Fjord Foods Østerbro").findViewById(R.id.cv_item));
        shadowOf(Looper.getMainLooper()).idle();
        // In select mode, taps toggle selection rather than opening details; two taps give the
        // count shown in the bottom bar.
        assertTrue(shows(list.getView().findViewById(R.id.layout_bottom_share_or_delete), "2 chosen"));
        list.getView().findViewById(R.id.btn_share_multiple).performClick();
        Intent chooser = next(list.getActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<android.net.Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One PDF Uri per selected receipt, sent together as SEND_MULTIPLE inside a chooser.
        assertEquals(2, files.size());
        assertEquals("application/pdf", send.getType());
        // After sharing, select mode ends and the select button is back.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.btn_select_receipts).getVisibility());
    }

    @Test
    public void selectedReceiptsAreDeletedAfterConfirmation() {
        Store.User user = logIn();
        Store.Receipt milk = backend.addReceipt(user.userId, "m-1001", null, new Store.Line("Mælk", 2, 12.5, 25));
        Store.Receipt coffee = backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe", 1, 35, 25));
        Store.Receipt book = backend.addReceipt(user.userId, "m-1004", null, new Store.Line("Roman", 1, 199, 25));
        ReceiptsFragment list = openList();
        settle(() -> row(rows(list), "Kaffebaren") != null && row(rows(list), "Byens Boghandel") != null);
        list.getView().findViewById(R.id.btn_select_receipts).performClick();
        settle(() -> row(rows(list), "Kaffebaren").findViewById(R.id.btn_delete).getVisibility() == View.GONE);
        click(row(rows(list), "Kaffebaren").findViewById(R.id.cv_item));
        click(row(rows(list), "Fjord Foods Østerbro").findViewById(R.id.cv_item));
        list.getView().findViewById(R.id.btn_delete_multiple).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title string holds a %@ placeholder that the screen fills with the number chosen,
        // here 2.
        assertTrue(shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.receipts_delete_x_alert_title).replace("%@", "2")));
        confirmDialog();
        // Only the two chosen receipts go to the bin; the third stays in the backend and in the
        // list.
        settle(() -> milk.inDumpster && coffee.inDumpster);
        assertFalse(book.inDumpster);
        settle(() -> row(rows(list), "Kaffebaren") == null && row(rows(list), "Fjord Foods Østerbro") == null);
        assertNotNull(row(rows(list), "Byens Boghandel"));
    }

    @Test
    public void theSearchFieldOpensReceiptSearch() {
        Store.User user = logIn();
        backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe", 1, 35, 25));
        ReceiptsFragment list = openList();
        settle(() -> list.getView().findViewById(R.id.cv_search).getVisibility() == View.VISIBLE);
        click(list.getView().findViewById(R.id.cv_search));
        assertEquals(com.selvania.features.receipt.search.ReceiptSearchActivity.class.getName(),
                next(list.getActivity()).getComponent().getClassName());
    }

    @Test
    public void aPushOpensTheReceiptScreenDirectly() {
        Store.User user = logIn();
        Store.Receipt receipt = backend.addReceipt(user.userId, "m-1005", null, new Store.Line("Løbesko", 1, 899, 25));
        // Unlike the details tests, only the receipt id is passed, with no directory id, and the
        // screen still loads the receipt.
        Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReceiptDetailsActivity.class)
                .putExtra(ReceiptFragment.PARAM_RECEIPT_ID, receipt.receiptId);
        Activity screen = Robolectric.buildActivity(ReceiptDetailsActivity.class, push).setup().get();
        settle(() -> shows(screen, "Løbesko"));
        assertTrue(shows(screen, "Nordic Sport"));
    }

    @Test
    public void aReceiptThatCannotBeLoadedClosesTheScreen() {
        logIn();
        Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReceiptDetailsActivity.class)
                .putExtra(ReceiptFragment.PARAM_RECEIPT_ID, "no-such-receipt");
        // An id the backend does not know makes the screen finish with RESULT_CANCELED instead of
        // showing anything.
        Activity screen = Robolectric.buildActivity(ReceiptDetailsActivity.class, push).setup().get();
        settle(screen::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
