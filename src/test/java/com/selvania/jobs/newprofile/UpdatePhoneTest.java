/*
 * Drives the phone-number change from the profile menu through the code screen, checking the
 * screens against the backend's user record and sent messages. The first test types a wrong code,
 * asks for a resend and confirms with the resent code. The second test feeds a too-short number
 * and then another user's number, and checks that each is refused before any code is sent. Logging
 * in, opening the activity, clicking, waiting and reading the current navigation destination come
 * from inherited helpers.
 */
package com.selvania.jobs.newprofile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.jobs.main.MainScreens;
import com.selvania.features.main.MainActivity;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePhoneTest extends MainScreens {

    /**
     * Types a code one character per field; the fields are looked up by view ids 1, 2, 3 and so
     * on. For "4821", the view with id 1 gets "4" and the view with id 4 gets "1".
     */
    private static void typeOtp(MainActivity main, String otp) {
        View screen = screen(main).requireView();
        for (int i = 0; i < otp.length(); i++) {
            ((TextInputLayout) screen.findViewById(i + 1)).getEditText().setText(otp.substring(i, i + 1));
        }
        waitFor(() -> true);
    }

    @Test
    public void newPhoneIsConfirmedWithTheCodeSentToIt() {
        Store.User user = logIn();
        MainActivity main = open();
        click(menu(main).findViewById(R.id.profile_menu_item));
        click(main.findViewById(R.id.btn_edit_phone));
        assertEquals(R.id.updatePhoneFragment, destination(main));
        Spinner plans = main.findViewById(R.id.spinner_country_code);
        waitFor(() -> plans.getAdapter() != null);

        // The field gets the new number without its first two digits: 4512345678 becomes 12345678.
        // The full msisdn is kept to look up codes and messages at the backend.
        long msisdn = newMsisdn();
        ((TextInputLayout) main.findViewById(R.id.et_phone)).getEditText().setText(String.valueOf(msisdn).substring(2));
        click(main.findViewById(R.id.btn_next));
        waitFor(() -> destination(main) == R.id.setOTPFragment);
        String otp = backend.lastOtp(msisdn);
        assertNotNull(otp);

        // A wrong code shows its message and keeps the old number.
        typeOtp(main, otp.equals("0000") ? "1111" : "0000");
        // The code typed above always differs from the sent one: it is "1111" when the real code
        // is "0000", otherwise "0000".
        waitFor(() -> "OTP not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(Long.valueOf(msisdn), user.msisdn);

        // Resend sends a new code to the new number.
        int sent = backend.sentMessages().size();
        // The message count taken just before the click is the index the resent message gets, so
        // get(sent) reads that new message.
        click(main.findViewById(R.id.btn_retry));
        waitFor(() -> backend.sentMessages().size() > sent);
        assertEquals(String.valueOf(msisdn), backend.sentMessages().get(sent).to);
        String resent = backend.lastOtp(msisdn);

        // Only the resent code is typed; the number counts as saved once the backend user record
        // holds the new msisdn.
        typeOtp(main, resent);
        waitFor(() -> Long.valueOf(msisdn).equals(user.msisdn));
        // The check mark animates on the drawn screen (the clock moves on while waiting), then
        // the profile shows again.
        Canvas frame = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        // Each check draws the check-mark drawable onto a 48 by 48 bitmap and advances the main
        // looper 100 ms, so its animation runs on until the app returns to the profile. The view
        // is looked up anew each time, because it may be absent once the screen changes.
        waitFor(() -> {
            ImageView check = main.findViewById(R.id.iv_check);
            if (check != null) check.getDrawable().draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return destination(main) == R.id.profileFragment;
        });
        // The profile is read after the destination is reached; its texts must show the new number
        // with a leading plus, such as +4512345678.
        View profile = screen(main).requireView();
        waitFor(() -> texts(profile).contains("+" + msisdn));
    }

    @Test
    public void aNumberInUseOrOfTheWrongFormatIsRefused() {
        Store.User user = logIn();
        // Another user holding a fresh number makes the second attempt hit a number already in
        // use.
        Store.User other = backend.createUser(newMsisdn(), "Other", null);
        MainActivity main = open();
        click(menu(main).findViewById(R.id.profile_menu_item));
        click(main.findViewById(R.id.btn_edit_phone));
        Spinner plans = main.findViewById(R.id.spinner_country_code);
        waitFor(() -> plans.getAdapter() != null);
        EditText phone = ((TextInputLayout) main.findViewById(R.id.et_phone)).getEditText();

        // Three digits are rejected on the device with the format message, without leaving the
        // screen.
        phone.setText("123");
        click(main.findViewById(R.id.btn_next));
        waitFor(() -> main.getString(R.string.phone_invalid_format_text).equals(ShadowToast.getTextOfLatestToast()));

        // The other user's number, without its first two digits, is refused with the generic error
        // message. The screen stays, the user gets no pending number and no code exists for that
        // number.
        phone.setText(String.valueOf(other.msisdn).substring(2));
        click(main.findViewById(R.id.btn_next));
        waitFor(() -> main.getString(R.string.error_generic).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.id.updatePhoneFragment, destination(main));
        assertNull(user.pendingMsisdn);
        assertNull(backend.lastOtp(other.msisdn));
    }
}
