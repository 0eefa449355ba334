/*
 * Robolectric tests for the receipt details screen, each started through open() with a receipt
 * seeded in the backend for a logged-in user. A test drives the screen as a user would: toolbar
 * items go through menu(), and confirmations go through the dialog helpers inherited from
 * ReceiptScreens. It then checks the effect in two places: on the Store.Receipt object the backend
 * holds (note, tagIds, inDumpster) and on the views, toasts, results or started intents. Sharing
 * and viewing need storage granted first, and the last test shows what happens without it.
 */
package com.selvania.jobs.receipts;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.receipts.activity.ReceiptDetailsActivity;
import com.selvania.receipts.fragment.ReceiptFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceiptDetailsTest extends ReceiptScreens {

    /**
     * Both receipt and directory id go in as extras. Setup is only treated as done once the first
     * line's name is on screen, so callers start from a loaded receipt; a receipt with no lines
     * would throw on get(0).
     */
    private static Activity open(Store.Receipt receipt) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReceiptDetailsActivity.class)
                .putExtra("PARAM_RECEIPT_ID", receipt.receiptId)
                .putExtra("PARAM_DIRECTORY_ID", receipt.directoryId);
        Activity screen = Robolectric.buildActivity(ReceiptDetailsActivity.class, intent).setup().get();
        settle(() -> shows(screen, receipt.lines.get(0).name));
        return screen;
    }

    /** Logs in and gives the user one receipt with one line, "Kaffe". */
    private static Store.Receipt coffeeReceipt() {
        return backend.addReceipt(logIn().userId, "m-1003", null, new Store.Line("Kaffe", 1, 35, 25));
    }

    /**
     * The looper is idled before the lookup so the toolbar menu is inflated, and idled after so
     * whatever the item posts (dialogs, started activities) has run. The assert fails the test if
     * no item with that id handled the action.
     */
    private static void menu(Activity screen, int id) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theReceiptShowsMerchantLinesVatPaymentBarcodeAndMarketing() {
        Store.User user = logIn();
        Store.Receipt receipt = backend.addReceipt(user.userId, "m-1001", null,
                new Store.Line("Mælk", 2, 12.5, 25), new Store.Line("Rugbrød", 1, 30, 25));
        backend.addMarketingMessage(receipt.receiptId, "Ugens tilbud", "Spar 10% på kaffe", "https://example.com/tilbud");
        Activity screen = open(receipt);
        // 55.00 is 2 × 12.5 + 1 × 30, and 11.00 is the share at 25 inside that total, 55 × 25 /
        // 125 = 11.
        for (String text : new String[]{"Fjord Foods Østerbro", "Østerbrogade 10", "Mælk", "Rugbrød", "55.00", "11.00", receipt.barcodeValue}) {
            assertTrue(text + " in " + texts(screen.getWindow().getDecorView()), shows(screen, text));
        }
        // The barcode image and the marketing block fill in later than the lines, so each gets its
        // own settle.
        settle(() -> ((ImageView) screen.findViewById(R.id.receipt_barcode)).getDrawable() != null);
        settle(() -> shows(screen, "Ugens tilbud"));
        assertTrue(shows(screen, "Spar 10% på kaffe"));

        // Tapping the message asks for confirmation first; only after the positive button does the
        // screen start a VIEW intent carrying the message's link.
        click(screen.findViewById(R.id.marketing_message));
        confirmDialog();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/tilbud", link.getDataString());
    }

    @Test
    public void aNoteIsSavedAndShown() {
        Store.Receipt receipt = coffeeReceipt();
        Activity screen = open(receipt);
        // The add-note menu item reveals the hidden input layout, which the next assertion checks.
        menu(screen, R.id.add_note);
        TextInputLayout input = screen.findViewById(R.id.ti_add_note);
        assertEquals(View.VISIBLE, input.getVisibility());
        EditText field = input.getEditText();
        field.setText("Møde med kunde");
        // The note is submitted through the keyboard's Done action, not a button.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The backend copy is checked before the view, so a failure shows whether saving or
        // displaying broke.
        settle(() -> "Møde med kunde".equals(receipt.note));
        TextView note = screen.findViewById(R.id.tv_note);
        settle(() -> note.getVisibility() == View.VISIBLE && "Møde med kunde".equals(note.getText().toString()));
    }

    @Test
    public void aTagIsAddedAndRemoved() {
        Store.Receipt receipt = coffeeReceipt();
        Activity screen = open(receipt);
        // The add button inserts one editable row into the tag list; the test waits for it before
        // typing.
        screen.findViewById(R.id.btn_add_label).performClick();
        RecyclerView tags = screen.findViewById(R.id.rv_tags);
        settle(() -> tags.getChildCount() == 1);
        EditText tagField = tags.getChildAt(0).findViewById(R.id.et_tag);
        tagField.setText("Arbejde");
        tagField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(() -> receipt.tagIds.size() == 1);
        assertEquals("Arbejde", backend.store().tags.get(receipt.tagIds.get(0)).tag);
        // The input row turns into the tag's row once the stand-in gave the tag its id.
        settle(() -> tags.getChildCount() == 1 && tags.getChildAt(0).findViewById(R.id.tv_tag).getVisibility() == View.VISIBLE
                && "Arbejde".equals(((TextView) tags.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString()));

        // Removing a tag asks first, and the shown dialog must carry the delete-tag title before
        // it is confirmed.
        click(tags.getChildAt(0).findViewById(R.id.iv_remove));
        assertTrue(shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.receipts_delete_tag_title)));
        confirmDialog();
        settle(() -> receipt.tagIds.isEmpty());
        settle(() -> !shows(tags, "Arbejde"));
    }

    @Test
    public void deletingTheReceiptMovesItToTheBinAndReturnsItsId() {
        Store.Receipt receipt = coffeeReceipt();
        Activity screen = open(receipt);
        // Deleting moves the receipt to the bin (inDumpster) rather than removing it, then
        // finishes with result code 10 and the receipt id so the caller can update its list.
        menu(screen, R.id.delete);
        confirmDialog();
        settle(screen::isFinishing);
        assertTrue(receipt.inDumpster);
        assertEquals(10, shadowOf(screen).getResultCode());
        assertEquals(receipt.receiptId, shadowOf(screen).getResultIntent().getStringExtra("PARAM_RECEIPT_ID"));
    }

    @Test
    public void aReceiptAlreadyGoneCannotBeDeletedAndTheUserIsTold() {
        Store.Receipt receipt = coffeeReceipt();
        Activity screen = open(receipt);
        // The receipt is dropped from the backend after the screen loaded it, so the delete call
        // fails. The screen reports this in a toast and stays open.
        backend.store().receipts.remove(receipt.receiptId);
        menu(screen, R.id.delete);
        confirmDialog();
        settle(() -> screen.getString(R.string.receipts_delete_error_text).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void sharingSavesThePdfAndOffersItToOtherApps() {
        // Storage must be granted, or sharing asks for permission instead.
        grantStorage();
        Store.Receipt receipt = coffeeReceipt();
        Activity screen = open(receipt);
        menu(screen, R.id.share);
        settle(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        ArrayList<android.net.Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        // Besides the share intent, a PDF file is left in the app's Downloads folder.
        File[] saved = screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertTrue(saved.length > 0);
    }

    @Test
    public void seeingTheFileOpensThePdfViewer() {
        grantStorage();
        Store.Receipt receipt = coffeeReceipt();
        Activity screen = open(receipt);
        menu(screen, R.id.see_detail);
        settle(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void seeingAnUploadedPhotoShowsItInTheApp() {
        grantStorage();
        Store.Receipt receipt = coffeeReceipt();
        // Giving the receipt PNG bytes and an image content type makes see_detail show an in-app
        // image fragment instead of sending a PDF to another app, so no activity is started.
        receipt.file = UploadTest.png();
        receipt.fileContentType = "image/png";
        Activity screen = open(receipt);
        menu(screen, R.id.see_detail);
        settle(() -> fragment((androidx.fragment.app.FragmentActivity) screen, com.selvania.common.fragment.ImageFragment.class) != null);
        assertNull(shadowOf(screen).getNextStartedActivity());
        ImageView image = screen.findViewById(R.id.image_view);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void withoutStoragePermissionShareAsksForIt() {
        Store.Receipt receipt = coffeeReceipt();
        Activity screen = open(receipt);
        menu(screen, R.id.share);
        // With nothing granted, sharing only requests write storage. Under Robolectric the request
        // is recorded as a started activity with the request-permissions action, and nothing
        // follows it, so no chooser appears.
        assertTrue(java.util.Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
