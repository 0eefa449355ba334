/*
 * Robolectric tests for the upload flow that turns a photo into a new receipt. DetailActivity
 * hosts one step fragment at a time: photo, then merchant, then price, then description. visible()
 * waits for a step's fragment and view before the test types or taps there. The full-flow test
 * starts at the list's add button, answers the file picker with a FileProvider Uri and checks the
 * receipt the backend stored. The other tests start DetailActivity at a chosen step to check the
 * camera path, required fields and cancelling the picker.
 */
package com.selvania.jobs.receipts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.DetailActivity;
import com.selvania.MainActivity;
import com.selvania.receipts.fragment.ReceiptsFragment;
import com.selvania.receipts.fragment.UploadReceiptDescriptionFragment;
import com.selvania.receipts.fragment.UploadReceiptMerchantFragment;
import com.selvania.receipts.fragment.UploadReceiptPhotoFragment;
import com.selvania.receipts.fragment.UploadReceiptPriceFragment;
import com.selvania.receipts.model.ManualReceipt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadTest extends ReceiptScreens {

    /** A small real PNG. */
    static byte[] png() {
        return image("png");
    }

    /**
     * The 40 by 60 RGB image gets a white diagonal where x equals y. With x from 0 to 39 it stays
     * inside the 60-pixel height, giving real image bytes in the given format.
     */
    static byte[] image(String format) {
        try {
            BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 40; x++) image.setRGB(x, x, 0xffffff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            // Turned into an AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns null if the step's view has no such id; the wait covers both the fragment being
     * added and its view being created.
     */
    private static View visible(DetailActivity screen, Class<? extends Fragment> step, int id) {
        settle(() -> fragment(screen, step) != null && fragment(screen, step).getView() != null);
        return fragment(screen, step).getView().findViewById(id);
    }

    @Test
    public void aPickedPhotoWithMerchantPriceAndDescriptionBecomesANewReceipt() throws Exception {
        Store.User user = logIn();
        grantStorage();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ReceiptsFragment list = fragment(main.get(), ReceiptsFragment.class);
        settle(() -> list.getView().findViewById(R.id.btn_no_receipts_add_receipt).getVisibility() == View.VISIBLE);
        list.getView().findViewById(R.id.btn_no_receipts_add_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_file).performClick();
        // The file button's intent is taken from MainActivity and used to build the upload screen,
        // as the system would.
        Intent uploadIntent = next(main.get());
        ActivityController<DetailActivity> upload = Robolectric.buildActivity(DetailActivity.class, uploadIntent).setup();
        DetailActivity screen = upload.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The photo step opens a chooser for picking a file as soon as it starts.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());

        byte[] photo = png();
        // The photo is written into the app's Pictures folder so FileProvider can serve it under
        // the app's authority, and the Uri comes back as the picker's result.
        File file = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "kvittering.png");
        Files.write(file.toPath(), photo);
        Uri uri = FileProvider.getUriForFile(screen, "dk.kvittering.fileProvider", file);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        View next = visible(screen, UploadReceiptPhotoFragment.class, R.id.btn_next);
        // The next button shows only after the picked photo is read.
        settle(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();

        ((EditText) visible(screen, UploadReceiptMerchantFragment.class, R.id.manual_receipt_merchant)).setText("Kiosken");
        visible(screen, UploadReceiptMerchantFragment.class, R.id.btn_next).performClick();
        EditText currency = (EditText) visible(screen, UploadReceiptPriceFragment.class, R.id.manual_receipt_currency);
        // The currency field starts filled with DKK.
        assertEquals("DKK", currency.getText().toString());
        ((EditText) visible(screen, UploadReceiptPriceFragment.class, R.id.manual_receipt_price)).setText("42.50");
        visible(screen, UploadReceiptPriceFragment.class, R.id.btn_next).performClick();
        TextInputLayout description = (TextInputLayout) visible(screen, UploadReceiptDescriptionFragment.class, R.id.manual_receipt_tag_layout);
        description.getEditText().setText("Frokost");
        visible(screen, UploadReceiptDescriptionFragment.class, R.id.btn_next).performClick();
        settle(screen::isFinishing);
        // On success the screen finishes with result code 11, which is later handed back to the
        // list.
        assertEquals(11, shadowOf(screen).getResultCode());

        // The user started with no receipts, so the first receipt of theirs is the uploaded one.
        Store.Receipt uploaded = backend.store().receipts.values().stream()
                .filter(r -> r.userId.equals(user.userId)).findFirst().orElse(null);
        assertNotNull(uploaded);
        assertEquals("Kiosken", uploaded.merchantId);
        assertEquals(42.5, uploaded.uploadedAmount, 0.001);
        assertEquals("Frokost", uploaded.note);
        assertArrayEquals(photo, uploaded.file);

        // Handing result 11 back to MainActivity for the upload intent makes the list show the new
        // receipt's amount.
        shadowOf(main.get()).receiveResult(uploadIntent, 11, null);
        settle(() -> shows(list.getView(), "42.50"));
    }

    @Test
    public void aCameraPhotoLeadsToTheMerchantStepWhichNeedsAName() throws Exception {
        logIn();
        grantStorage();
        // A camera activity is registered with the package manager so the capture intent resolves.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("PARAM_DETAIL_FRAGMENT_CLASS", UploadReceiptPhotoFragment.class.getName())
                .putExtra("PARAM_UPLOAD_TYPE", UploadReceiptPhotoFragment.UploadType.CAMERA);
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The camera app writes the photo into the file behind the output Uri.
        File photo = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The app creates the output file before the capture starts; the test then fills it with
        // JPEG bytes, as a camera would.
        assertTrue(photo.exists());
        Files.write(photo.toPath(), image("jpg"));
        // A camera result carries no data; the app reads the file behind the Uri it gave.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        View next = visible(screen, UploadReceiptPhotoFragment.class, R.id.btn_next);
        settle(() -> next.getVisibility() == View.VISIBLE);
        click(next);

        // Leaving the merchant empty and tapping next sets the required error and keeps the price
        // step from being added.
        click(visible(screen, UploadReceiptMerchantFragment.class, R.id.btn_next));
        TextInputLayout merchant = (TextInputLayout) visible(screen, UploadReceiptMerchantFragment.class, R.id.manual_receipt_merchant_layout);
        assertEquals(screen.getString(R.string.required), merchant.getError().toString());
        assertEquals(null, fragment(screen, UploadReceiptPriceFragment.class));
    }

    @Test
    public void aPriceTypedAndThenErasedIsRequiredAgain() {
        logIn();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("PARAM_DETAIL_FRAGMENT_CLASS", UploadReceiptPriceFragment.class.getName())
                .putExtra("PARAM_MANUAL_RECEIPT", new ManualReceipt());
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        EditText price = (EditText) visible(screen, UploadReceiptPriceFragment.class, R.id.manual_receipt_price);
        price.setText("42.50");
        // Erasing text typed earlier must count as empty again, not keep the last value.
        price.setText("");
        click(visible(screen, UploadReceiptPriceFragment.class, R.id.btn_next));
        TextInputLayout layout = (TextInputLayout) visible(screen, UploadReceiptPriceFragment.class, R.id.manual_receipt_price_layout);
        assertEquals(screen.getString(R.string.required), layout.getError().toString());
        assertEquals(null, fragment(screen, UploadReceiptDescriptionFragment.class));
    }

    @Test
    public void cancellingThePickerClosesTheUpload() {
        logIn();
        grantStorage();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("PARAM_DETAIL_FRAGMENT_CLASS", UploadReceiptPhotoFragment.class.getName())
                .putExtra("PARAM_UPLOAD_TYPE", UploadReceiptPhotoFragment.UploadType.FILE);
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // Cancelling the picker finishes the upload screen with RESULT_CANCELED, so no step is
        // left open without a photo.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
