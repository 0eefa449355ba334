/*
 * Robolectric tests drive the receipt search screen from start to finish. A filter screen takes
 * text and tag chips, a result screen is reached through the navigation graph, and results can be
 * opened, deleted one or several at a time, or shared. The helpers click views, advance the main
 * looper so posted work and navigation run, and read the navigation controller's current
 * destination to tell which screen is shown. Each test logs in, seeds receipts through the shared
 * backend, opens the activity, and then uses waitFor because search answers arrive asynchronously.
 * Deletion checks read the backend store while holding its lock.
 */
package com.selvania.jobs.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.selvania.AppTest;
import com.selvania.MainActivity;
import com.selvania.features.receipt.search.ReceiptSearchActivity;
import com.selvania.receipts.activity.ReceiptDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceiptSearchTest extends AppTest {

    /**
     * Clicks, then advances simulated main-looper time by 600 ms, so runnables the click posted
     * with delays up to that long run before the caller asserts.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The toolbar's navigation icon (its image button): close on the filter screen, back elsewhere. */
    private static void tapToolbarIcon(ReceiptSearchActivity search) {
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // Toolbar builds its navigation button as an ImageButton child without a view id, so each
        // ImageButton child is clicked instead of being looked up by id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) click(toolbar.getChildAt(i));
        }
    }

    /**
     * Fetches the NavController that belongs to the fragment at nav_host_fragment and returns its
     * current destination id, which tests compare with the filter or result fragment ids.
     */
    private static int destination(ReceiptSearchActivity search) {
        Fragment host = search.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return NavHostFragment.findNavController(host).getCurrentDestination().getId();
    }

    private static ReceiptSearchActivity openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptSearchActivity.class);
        // setup() runs create, start, resume and visible, so the nav host and the filter views
        // exist when this returns.
        return Robolectric.buildActivity(ReceiptSearchActivity.class, intent).setup().get();
    }

    /** Types the text, ticks the tag chips named, and taps Search; waits for the result screen. */
    private static void search(ReceiptSearchActivity search, String text, String... tags) {
        // Lookups start under the nav host, so the ids resolve inside the fragment currently
        // shown, which is the filter screen.
        View screen = search.findViewById(R.id.nav_host_fragment);
        EditText field = ((TextInputLayout) screen.findViewById(R.id.ti_search)).getEditText();
        field.setText(text);
        ChipGroup chips = screen.findViewById(R.id.label_container);
        for (String tag : tags) {
            // Tag chips are added asynchronously, so the test waits until each named chip exists
            // before clicking it.
            waitFor(() -> chip(chips, tag) != null);
            chip(chips, tag).performClick();
        }
        click(screen.findViewById(R.id.btn_search));
        // Returns once navigation has reached the result destination, which may be before rows
        // arrive; callers wait on the list separately.
        waitFor(() -> destination(search) == R.id.receiptSearchResultFragment);
    }

    /**
     * Matches the exact chip text with contentEquals against the chip's CharSequence and returns
     * null when nothing matches; every child is cast to Chip.
     */
    private static Chip chip(ViewGroup chips, String text) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            Chip chip = (Chip) chips.getChildAt(i);
            if (text.contentEquals(chip.getText())) return chip;
        }
        return null;
    }

    private static RecyclerView results(ReceiptSearchActivity search) {
        return search.findViewById(R.id.receipt_list);
    }

    /** The merchant names on the result rows, once the search has answered. */
    private static List<String> merchants(ReceiptSearchActivity search) {
        List<String> names = new ArrayList<>();
        RecyclerView list = results(search);
        // Only laid-out children are read, not the adapter's full data; a row without
        // tv_merchant_name, such as the day header, adds nothing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_merchant_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static View row(ReceiptSearchActivity search, String merchant) {
        RecyclerView list = results(search);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_merchant_name);
            // Returns the first laid-out row whose merchant text matches, or null, so callers that
            // click into it fail with a NullPointerException when the row is absent.
            if (name != null && merchant.contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Scrolls the result list to an adapter position (0 is the day header) and taps that row. */
    private static void tapRowAt(ReceiptSearchActivity search, int position) {
        RecyclerView list = results(search);
        // findViewHolderForAdapterPosition returns null for an unbound position, so the list is
        // scrolled and given 100 ms to lay out before the lookup.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_item));
    }

    private static boolean inDumpster(Store.Receipt receipt) {
        // Holding the store's monitor keeps this read from interleaving with other code that locks
        // the same object; a receipt counts as deleted whether it was removed or flagged
        // inDumpster.
        synchronized (backend.store()) {
            Store.Receipt stored = backend.store().receipts.get(receipt.receiptId);
            return stored == null || stored.inDumpster;
        }
    }

    @Test
    public void searchOpensFromTheReceiptListAndItsCloseIconLeaves() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.cv_search));
        // The started intent is popped here and reused to build the search activity, just as the
        // system would launch it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceiptSearchActivity.class.getName(), next.getComponent().getClassName());

        ReceiptSearchActivity search = Robolectric.buildActivity(ReceiptSearchActivity.class, next).setup().get();
        // The NavController found by the host's view id drives the graph the layout names.
        assertEquals(R.id.receiptSearchFilterFragment, destination(search));
        // On the filter screen the navigation icon acts as close and finishes the activity.
        tapToolbarIcon(search);
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchingByTextShowsTheMatchingReceipts() {
        // Only the second seeded receipt has a line containing "latte", so the result list should
        // hold exactly one row.
        Store.User user = logIn();
        backend.addReceipt(user.userId, "m-1001", null, new Store.Line("Rugbrød", 1, 24.95, 25));
        backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe latte", 1, 42, 25));
        ReceiptSearchActivity search = openSearch();
        search(search, "latte");

        waitFor(() -> merchants(search).size() == 1);
        assertEquals(List.of("Kaffebaren"), merchants(search));
        // The search text comes back as a chip among the criteria on the result screen.
        assertTrue(texts(search.findViewById(R.id.label_container)).contains("latte"));
        assertEquals(View.GONE, search.findViewById(R.id.tv_no_content).getVisibility());

        // On the result screen the same icon goes back to the filter instead of finishing the
        // activity.
        tapToolbarIcon(search);
        assertEquals(R.id.receiptSearchFilterFragment, destination(search));
        assertFalse(search.isFinishing());
    }

    @Test
    public void searchingByTextAndTagNarrowsAndClosingChipsWidensAgain() {
        // The three receipts cover every case: the first matches both the text and the tag, the
        // cookbook matches only the tag, and the last matches only the text. "roman" plus Gave
        // gives one row, the tag alone gives two, and "roman" must match "Roman".
        Store.User user = logIn();
        Store.Receipt novel = backend.addReceipt(user.userId, "m-1004", null, new Store.Line("Roman", 1, 249.95, 25));
        Store.Receipt cookbook = backend.addReceipt(user.userId, "m-1004", null, new Store.Line("Kogebog", 1, 199, 25));
        backend.addReceipt(user.userId, "m-1004", null, new Store.Line("Roman", 1, 99, 25));
        backend.tagReceipt(novel.receiptId, "Gave");
        backend.tagReceipt(cookbook.receiptId, "Gave");
        ReceiptSearchActivity search = openSearch();
        search(search, "roman", "Gave");
        waitFor(() -> merchants(search).size() == 1);

        // Closing the text chip searches by the tag alone.
        ViewGroup criteria = search.findViewById(R.id.label_container);
        chip(criteria, "roman").performCloseIconClick();
        waitFor(() -> merchants(search).size() == 2);
        // Confirms that the narrowed query went to the search endpoint with a tags parameter, by
        // scanning the recorded request strings.
        assertTrue(backend.requests().stream().anyMatch(r -> r.contains("/v1/receipts/search") && r.contains("tags=")));

        // Closing the last criterion leaves nothing to search for: back to the filter screen.
        chip(criteria, "Gave").performCloseIconClick();
        waitFor(() -> destination(search) == R.id.receiptSearchFilterFragment);
    }

    @Test
    public void searchWithNeitherTextNorTagStaysOnTheFilter() {
        // With no text and no chip, Search must not navigate; one second of looper time gives any
        // navigation the chance to happen before the check.
        logIn();
        ReceiptSearchActivity search = openSearch();
        click(search.findViewById(R.id.btn_search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.id.receiptSearchFilterFragment, destination(search));
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyState() {
        // No seeded line contains "sushi", so the result list stays empty and the empty-state text
        // appears.
        Store.User user = logIn();
        backend.addReceipt(user.userId, "m-1001", null, new Store.Line("Rugbrød", 1, 24.95, 25));
        ReceiptSearchActivity search = openSearch();
        search(search, "sushi");

        TextView empty = search.findViewById(R.id.tv_no_content);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No receipts match your search", empty.getText().toString());
        assertTrue(merchants(search).isEmpty());
    }

    @Test
    public void aResultOpensItsDetailsAndADeletionThereRemovesTheRow() {
        Store.User user = logIn();
        Store.Receipt coffee = backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe latte", 1, 42, 25));
        backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe sort", 1, 30, 25));
        ReceiptSearchActivity search = openSearch();
        search(search, "kaffe");
        waitFor(() -> merchants(search).size() == 2);

        // Child 0 is the day header, so child 1 is the first receipt row.
        click(results(search).getChildAt(1).findViewById(R.id.cv_item));
        ShadowActivity shadow = shadowOf(search);
        // Peeking leaves the recorded start in place, so getNextStartedActivityForResult can
        // consume it later when the result is delivered.
        Intent details = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(ReceiptDetailsActivity.class.getName(), details.getComponent().getClassName());
        String opened = details.getStringExtra("PARAM_RECEIPT_ID");
        assertNotNull(opened);
        // Building the details activity from the captured intent checks that the receipt id extra
        // is enough to load and show the receipt.
        Activity detailScreen = Robolectric.buildActivity(ReceiptDetailsActivity.class, details).setup().get();
        waitFor(() -> texts(detailScreen.getWindow().getDecorView()).contains("Kaffebaren"));

        // The details screen reports a deleted receipt with result 10.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 10,
                new Intent().putExtra("PARAM_RECEIPT_ID", opened));
        // After the deletion result, the list drops from two rows to one.
        waitFor(() -> merchants(search).size() == 1);
    }

    @Test
    public void aRowsDeleteButtonDeletesThatReceipt() {
        Store.User user = logIn();
        Store.Receipt latte = backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe latte", 1, 42, 25));
        ReceiptSearchActivity search = openSearch();
        search(search, "latte");
        waitFor(() -> merchants(search).size() == 1);

        click(row(search, "Kaffebaren").findViewById(R.id.btn_delete));
        // Waits for both the backend's dumpster flag and the row's removal from the list.
        waitFor(() -> inDumpster(latte) && merchants(search).isEmpty());
    }

    @Test
    public void aReceiptAlreadyGoneCannotBeDeletedAndStaysListed() {
        Store.User user = logIn();
        Store.Receipt latte = backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe latte", 1, 42, 25));
        ReceiptSearchActivity search = openSearch();
        search(search, "latte");
        waitFor(() -> merchants(search).size() == 1);
        // Removing the receipt from the store under its lock makes the next delete request find
        // nothing.
        synchronized (backend.store()) {
            backend.store().receipts.remove(latte.receiptId);
        }

        click(row(search, "Kaffebaren").findViewById(R.id.btn_delete));
        // String.valueOf turns a missing toast into "null", so the wait keeps polling rather than
        // throwing.
        waitFor(() -> "Something went wrong. Please try again.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A failed delete leaves the row in the list.
        assertEquals(List.of("Kaffebaren"), merchants(search));
    }

    @Test
    public void selectedResultsAreDeletedAfterConfirming() {
        Store.User user = logIn();
        Store.Receipt first = backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe latte", 1, 42, 25));
        Store.Receipt second = backend.addReceipt(user.userId, "m-1001", null, new Store.Line("Kaffe", 1, 40, 25));
        ReceiptSearchActivity search = openSearch();
        search(search, "kaffe");
        waitFor(() -> merchants(search).size() == 2);

        // Turns on selection mode, so tapping a row selects it instead of opening it.
        click(search.findViewById(R.id.btn_select_receipts));
        // Position 0 is the day header, so positions 1 and 2 are the two seeded receipts.
        tapRowAt(search, 1);
        tapRowAt(search, 2);
        // Selecting two rows updates the counter label to "2 chosen".
        assertEquals("2 chosen", ((TextView) search.findViewById(R.id.lbl_selected_x)).getText().toString());
        click(search.findViewById(R.id.btn_delete_multiple));

        // Deleting several receipts first shows a confirmation dialog; nothing is deleted until
        // its positive button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(confirm.findViewById(R.id.btn_positive));
        waitFor(() -> inDumpster(first) && inDumpster(second) && merchants(search).isEmpty());
    }

    @Test
    public void selectedResultsAreSharedAsDownloadedFiles() {
        Store.User user = logIn();
        backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe latte", 1, 42, 25));
        // Granting storage write permission up front lets sharing go on without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReceiptSearchActivity search = openSearch();
        search(search, "latte");
        waitFor(() -> merchants(search).size() == 1);

        click(search.findViewById(R.id.btn_select_receipts));
        click(row(search, "Kaffebaren").findViewById(R.id.cv_item));
        click(search.findViewById(R.id.btn_share_multiple));

        // Sharing starts a chooser that wraps an ACTION_SEND_MULTIPLE intent of PDFs; one selected
        // receipt gives exactly one stream.
        Intent chooser = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
