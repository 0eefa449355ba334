/*
 * Drives WelcomeActivity through its login flows against the in-test backend and checks where each
 * one ends. A test creates a user in the backend store, opens the activity, and enters a phone
 * number or an e-mail address. It then types the code the backend recorded as sent and expects
 * either MainActivity to start with a session stored for the user, or a further screen, dialog or
 * toast. cardValidationOnNewDevice decides whether a card check follows the code. The private
 * helpers at the end chain: newUserAtCodeScreen calls loginByPhoneToOtp, which calls loginByPhone.
 */
package com.selvania.jobs.welcome;

import android.content.Intent;
import android.view.View;

import com.selvania.features.main.MainActivity;
import com.selvania.features.welcome.WelcomeActivity;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.selvania.common.AppSettings;

import org.junit.Test;

import java.util.List;
import org.robolectric.shadows.ShadowToast;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeLoginTest extends WelcomeTestBase {

    @Test
    public void logInByPhoneWithTheSmsCodeOpensMain() {
        long msisdn = newMsisdn();
        Store.User user = backend.createUser(msisdn, "Test Bruger", "user" + msisdn + "@example.com");
        // With the card check off, a correct code goes straight to MainActivity.
        backend.store().cardValidationOnNewDevice = false;

        WelcomeActivity welcome = open();
        assertEquals(R.id.welcomeFragment, destination(welcome));
        click(welcome.findViewById(R.id.btn_login));
        assertEquals(R.id.loginPhoneFragment, destination(welcome));

        View phone = screen(welcome);
        plans(phone);
        // The number is typed without its first two digits, after plans has selected the spinner's
        // first numbering plan.
        type(phone, R.id.et_phone, String.valueOf(msisdn).substring(2));
        click(phone.findViewById(R.id.btn_next));
        waitFor(() -> destination(welcome) == R.id.loginOTPFragment);

        View otp = screen(welcome);
        // The code screen names the full number the code was sent to.
        assertTrue(texts(otp).toString(), texts(otp).toString().contains(String.valueOf(msisdn)));
        typeOtp(otp, backend.lastOtp(msisdn));
        // Peeking first leaves the intent in place for the next line to take.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A login stores a session whose value is the user's id.
        assertTrue(backend.store().sessions.containsValue(user.userId));
    }

    @Test
    public void aWrongCodeShowsItsMessageAndTheRightOneStillLogsIn() {
        long msisdn = newMsisdn();
        WelcomeActivity welcome = open();
        View otp = newUserAtCodeScreen(welcome, msisdn);

        String code = backend.lastOtp(msisdn);
        // The wrong code is sure to differ from the real one: a real code of "0000" gets "1111",
        // any other gets "0000".
        typeOtp(otp, code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "OTP not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.id.loginOTPFragment, destination(welcome));
        // After a rejected code every digit field is cleared, so the right code can be typed from
        // the first field again.
        for (EditText field : otpFields(otp)) assertEquals("", field.getText().toString().trim());

        typeOtp(otp, code);
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDigitTypedOverOrErasedIsCorrectedBeforeTheCodeIsSent() {
        long msisdn = newMsisdn();
        WelcomeActivity welcome = open();
        View otp = newUserAtCodeScreen(welcome, msisdn);
        String code = backend.lastOtp(msisdn);
        List<EditText> fields = otpFields(otp);

        // A digit typed into a filled field replaces the one there.
        typeOtp(otp, code.charAt(0) == '9' ? "8" : "9");
        // The first typeOtp put a wrong first digit ("9", or "8" when the code starts with 9) into
        // field 0; typing the real one over it must leave only the real digit.
        typeOtp(otp, code.substring(0, 1));
        assertEquals(code.substring(0, 1), fields.get(0).getText().toString());

        // Backspace in an empty field erases the digit before it, and focus stays there.
        fields.get(1).getText().append(code.substring(1, 2));
        // Deleting the third field's only character stands for a backspace key press there.
        fields.get(2).getText().delete(0, 1);
        waitFor(() -> true);
        assertTrue(fields.get(1).isFocused());
        // Fields after the focused one are disabled, so digits can only be entered in order.
        assertFalse(fields.get(2).isEnabled());

        // Starting at index 1 re-enters the erased second digit and the rest; the full code is
        // then sent without a further click.
        for (int i = 1; i < code.length(); i++) {
            fields.get(i).getText().append(code.substring(i, i + 1));
        }
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneNotYetValidatedGetsTheCodeByMaskedEmail() {
        long msisdn = newMsisdn();
        Store.User user = backend.createUser(msisdn, "Test Bruger", "masked" + msisdn + "@example.com");
        // With the phone not validated, the backend sends the code by e-mail instead of SMS.
        user.phoneValidated = false;
        backend.store().cardValidationOnNewDevice = false;
        WelcomeActivity welcome = open();
        View otp = loginByPhoneToOtp(welcome, msisdn);

        assertTrue(texts(otp).toString(), texts(otp).toString().contains("m***" + (msisdn % 10) + "@example.com"));
        // The code is read from the e-mail record because no SMS was sent.
        typeOtp(otp, backend.lastEmailCode(user.email));
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInByEmailAfterSwitchingAndTheNextLoginStartsWithEmail() {
        long msisdn = newMsisdn();
        String email = "mail" + msisdn + "@example.com";
        Store.User user = backend.createUser(msisdn, "Test Bruger", email);
        backend.store().cardValidationOnNewDevice = false;
        WelcomeActivity welcome = open();
        click(welcome.findViewById(R.id.btn_login));
        // btn_change_login switches between the phone and e-mail login screens.
        click(screen(welcome).findViewById(R.id.btn_change_login));
        assertEquals(R.id.loginEmailFragment, destination(welcome));

        View emailScreen = screen(welcome);
        type(emailScreen, R.id.tl_email, email);
        click(emailScreen.findViewById(R.id.btn_next));
        waitFor(() -> destination(welcome) == R.id.loginOTPFragment);
        View otp = screen(welcome);
        assertTrue(texts(otp).toString(), texts(otp).toString().contains(email));
        typeOtp(otp, backend.lastEmailCode(email));
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.store().sessions.containsValue(user.userId));

        // The login method is kept: the next login opens on the email screen.
        assertEquals(AppSettings.LoginMethod.EMAIL, AppSettings.getInstance().getLoginMethod());
        // A fresh activity reads the stored method, so login opens on the e-mail screen.
        WelcomeActivity again = open();
        click(again.findViewById(R.id.btn_login));
        assertEquals(R.id.loginEmailFragment, destination(again));
        click(screen(again).findViewById(R.id.btn_change_login));
        // Switching back also works from the e-mail side.
        assertEquals(R.id.loginPhoneFragment, destination(again));
    }

    @Test
    public void aNewDeviceConfirmsWithTheLastFourCardDigits() {
        long msisdn = newMsisdn();
        Store.User user = backend.createUser(msisdn, "Test Bruger", null);
        // The card's last four digits are the ones the check screen shows and expects.
        backend.addCard(user.userId, "4571000000001234", 12, 2030);
        backend.store().cardValidationOnNewDevice = true;
        WelcomeActivity welcome = open();
        View otp = loginByPhoneToOtp(welcome, msisdn);
        typeOtp(otp, backend.lastOtp(msisdn));
        // With the card check on, the correct code leads to the card screen instead of
        // MainActivity.
        waitFor(() -> destination(welcome) == R.id.loginValidateCardFragment);

        View validate = screen(welcome);
        assertTrue(texts(validate).toString(), texts(validate).toString().contains("1234"));
        // Each of the four fields takes one digit; together they give 1234, matching the card.
        type(validate, R.id.tl_otp_1, "1");
        type(validate, R.id.tl_otp_2, "2");
        type(validate, R.id.tl_otp_3, "3");
        type(validate, R.id.tl_otp_4, "4");
        // MainActivity starts only after the check-mark animation, which needs drawn frames and
        // advancing time.
        waitThroughAnimation(welcome, () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.store().sessions.containsValue(user.userId));
    }

    @Test
    public void aBlockedLoginOffersContactAndAnUnknownUserGetsAToast() {
        long msisdn = newMsisdn();
        // A blocked user gets a dialog rather than a code.
        backend.createUser(msisdn, "Test Bruger", null).loginBlocked = true;
        WelcomeActivity welcome = open();
        loginByPhone(welcome, msisdn);
        // The dialog is shown from the top screen's parent fragment manager under
        // TAG_LOGIN_NOT_POSSIBLE.
        DialogFragment dialog = awaitDialog(top(welcome).getParentFragmentManager(), "TAG_LOGIN_NOT_POSSIBLE");
        View dialogView = dialogView(dialog);
        assertTrue(texts(dialogView).toString(), texts(dialogView).contains(welcome.getString(R.string.login_login_not_possible_title)));
        click(dialogView.findViewById(R.id.btn_positive));
        // Its positive button leads to the contact screen.
        assertEquals(R.id.contactFragment, destination(welcome));

        WelcomeActivity other = open();
        // A freshly made number has no user in the backend, so login stops with a toast on the
        // phone screen.
        loginByPhone(other, newMsisdn());
        waitFor(() -> other.getString(R.string.login_user_not_found_text).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.id.loginPhoneFragment, destination(other));
    }

    /**
     * Leaves the request in flight; callers wait for whichever result they expect.
     */
    private static void loginByPhone(WelcomeActivity welcome, long msisdn) {
        click(welcome.findViewById(R.id.btn_login));
        View phone = screen(welcome);
        plans(phone);
        type(phone, R.id.et_phone, String.valueOf(msisdn).substring(2));
        click(phone.findViewById(R.id.btn_next));
    }

    private static View loginByPhoneToOtp(WelcomeActivity welcome, long msisdn) {
        loginByPhone(welcome, msisdn);
        waitFor(() -> destination(welcome) == R.id.loginOTPFragment);
        return screen(welcome);
    }

    /** A new user without an e-mail or card check logs in by phone; returns the code screen. */
    private static View newUserAtCodeScreen(WelcomeActivity welcome, long msisdn) {
        // Without an e-mail address the code goes by SMS, and with the card check off a correct
        // code ends at MainActivity.
        backend.createUser(msisdn, "Test Bruger", null);
        backend.store().cardValidationOnNewDevice = false;
        return loginByPhoneToOtp(welcome, msisdn);
    }
}
