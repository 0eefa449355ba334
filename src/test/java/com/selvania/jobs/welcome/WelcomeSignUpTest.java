/*
 * Drives the sign-up flow of WelcomeActivity: terms, phone number, code, then the optional card
 * screen. toAddPhone brings a fresh activity to the add-phone screen, and addPhone enters the
 * number. addPhone stops at either the code screen or the existing-user dialog, so each test
 * branches on whether the backend already knows the number. After a correct code the tests read
 * the user back from the backend store to check what sign-up wrote.
 */
package com.selvania.jobs.welcome;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selvania.common.AppSettings;
import com.selvania.features.main.MainActivity;
import com.selvania.features.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeSignUpTest extends WelcomeTestBase {

    @Test
    public void signUpAcceptTermsAddPhoneSetCodeThenSkipTheCard() {
        long msisdn = newMsisdn();
        WelcomeActivity welcome = open();
        click(welcome.findViewById(R.id.btn_sign_up));
        assertEquals(R.id.signUpTermsFragment, destination(welcome));

        View terms = screen(welcome);
        AppSettings settings = AppSettings.getInstance();
        // Each terms text carries a single link; both are resolved for the "da" locale.
        assertEquals(settings.resolveUrl("da"), link(terms.findViewById(R.id.tv_terms1)));
        assertEquals(settings.getEnvironmentPath("da"), link(terms.findViewById(R.id.tv_terms3)));
        // Next stays disabled until the terms are accepted.
        assertFalse(terms.findViewById(R.id.btn_next).isEnabled());
        click(terms.findViewById(R.id.tv_accept_terms));
        assertTrue(terms.findViewById(R.id.btn_next).isEnabled());
        click(terms.findViewById(R.id.btn_next));
        assertEquals(R.id.signUpAddPhoneFragment, destination(welcome));

        View otp = addPhone(welcome, msisdn);
        // The code is read only after the backend has recorded sending it.
        waitFor(() -> backend.lastOtp(msisdn) != null);
        typeOtp(otp, backend.lastOtp(msisdn));
        // The card screen appears only after the check-mark animation, hence frames and advancing
        // time.
        waitThroughAnimation(welcome, () -> destination(welcome) == R.id.signUpAddCardFragment);

        Store.User user = backend.store().userByMsisdn(msisdn);
        assertTrue(user.verified);
        assertTrue(user.marketingPermission);
        // The locale stored for the new user is "da", the one the terms links used.
        assertEquals("da", user.locale);

        click(screen(welcome).findViewById(R.id.btn_skip));
        // Skipping the card ends sign-up in MainActivity, and the welcome host finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aRegisteredNumberOffersLoginInstead() {
        long msisdn = newMsisdn();
        backend.createUser(msisdn, "Test Bruger", null);
        WelcomeActivity welcome = toAddPhone();
        addPhone(welcome, msisdn);

        DialogFragment dialog = awaitDialog(top(welcome).getParentFragmentManager(), "TAG_EXISTING_USER_DIALOG");
        View dialogView = dialogView(dialog);
        assertTrue(texts(dialogView).contains(welcome.getString(R.string.sign_up_phone_already_taken_alert_title)));
        click(dialogView.findViewById(R.id.btn_positive));
        // The positive button turns sign-up into a phone login.
        assertEquals(R.id.loginPhoneFragment, destination(welcome));
    }

    @Test
    public void aNumberCreatedByAShopCanBeTakenOverAfterAWrongCodeAndAResend() {
        long msisdn = newMsisdn();
        // The user exists only as one created by a shop, which the dialog names.
        backend.createExternalUser(msisdn, "Netto");
        WelcomeActivity welcome = toAddPhone();
        addPhone(welcome, msisdn);

        DialogFragment dialog = awaitDialog(top(welcome).getParentFragmentManager(), "TAG_EXISTING_USER_DIALOG");
        View dialogView = dialogView(dialog);
        assertTrue(texts(dialogView).toString(), texts(dialogView).toString().contains("Netto"));
        // The negative button takes the number over and continues to the code screen.
        click(dialogView.findViewById(R.id.btn_negative));
        waitFor(() -> destination(welcome) == R.id.signUpSetOTPFragment);
        waitFor(() -> backend.lastOtp(msisdn) != null);
        String code = backend.lastOtp(msisdn);
        typeOtp(screen(welcome), code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "OTP not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.id.signUpSetOTPFragment, destination(welcome));
        // Counting sent messages before the retry lets the wait below tell when the new code has
        // gone out, so lastOtp then returns the resent code.
        int sent = backend.sentMessages().size();
        click(screen(welcome).findViewById(R.id.btn_retry));
        waitFor(() -> backend.sentMessages().size() > sent);
        code = backend.lastOtp(msisdn);
        typeOtp(screen(welcome), code);
        waitThroughAnimation(welcome, () -> destination(welcome) == R.id.signUpAddCardFragment);

        Store.User user = backend.store().userByMsisdn(msisdn);
        assertTrue(user.verified);
        // After the takeover the user no longer has a creating shop.
        assertNull(user.createdBy);
    }

    private static WelcomeActivity toAddPhone() {
        WelcomeActivity welcome = open();
        click(welcome.findViewById(R.id.btn_sign_up));
        // This route accepts the terms with the switch rather than the text used in the first
        // test.
        click(screen(welcome).findViewById(R.id.sw_accept));
        click(screen(welcome).findViewById(R.id.btn_next));
        return welcome;
    }

    /** Enters the number on the add-phone screen; returns the OTP screen when the number is free. */
    private static View addPhone(WelcomeActivity welcome, long msisdn) {
        View phone = screen(welcome);
        plans(phone);
        type(phone, R.id.et_phone, String.valueOf(msisdn).substring(2));
        click(phone.findViewById(R.id.btn_next));
        // Both outcomes end the wait; when the dialog appears, the returned view is still the
        // add-phone screen.
        waitFor(() -> destination(welcome) == R.id.signUpSetOTPFragment
                || top(welcome).getParentFragmentManager().findFragmentByTag("TAG_EXISTING_USER_DIALOG") != null);
        return screen(welcome);
    }

    private static String link(TextView view) {
        // Exactly one URLSpan must cover the text; the assertions fail the test otherwise, so the
        // returned URL is never null.
        URLSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class);
        assertEquals(1, spans.length);
        assertNotNull(spans[0].getURL());
        return spans[0].getURL();
    }
}
