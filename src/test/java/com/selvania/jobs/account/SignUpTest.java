/*
 * Runs the welcome screen's sign-up flow end to end against the test backend: the terms pages, the
 * user form and its checks, and the SMS code that validates the phone. Every test opens a
 * DetailActivity from the welcome screen with openCreateUser. It then fills the form through
 * submit and waits on settle for the next fragment or dialog. Finally it checks both the screen
 * and the records the backend stored or sent. Each test makes a fresh number with newMsisdn and
 * derives its e-mail from that number, so no user collides with one made by another test.
 */
package com.selvania.jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.chaos.view.PinView;
import com.google.android.material.textfield.TextInputLayout;
import com.selvania.DetailActivity;
import com.selvania.MainActivity;
import com.selvania.common.AppSettings;
import com.selvania.common.fragment.WebViewFragment;
import com.selvania.common.view.NumberingPlanField;
import com.selvania.signup.fragment.CreateUserFragment;
import com.selvania.signup.fragment.CreatedByExternalUserFragment;
import com.selvania.user.fragment.ValidatePhoneFragment;
import com.selvania.user.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.CountryRegistry;
import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Legacy sign-up from the welcome screen: terms, the user form, the phone code. */
public class SignUpTest extends LegacyScreens {

    /** Sign-up up to the user form, through the terms screen's approve action. */
    private DetailActivity openCreateUser() {
        DetailActivity detail = openFromWelcome(R.id.button_signup);
        // Menu item index 0 is taken as the approve action. If the terms toolbar's menu order
        // changes, this click opens something else and the wait below never sees the form.
        shadowOf(detail).clickMenuItem(0);
        settle(() -> shown(detail) instanceof CreateUserFragment);
        return detail;
    }

    /**
     * Sets every field before the editor action, because pressing Done on the e-mail field is what
     * submits the form. The numbering plan is fixed first so the phone digits are read against the
     * Danish plan, whatever the device country.
     */
    private static void submit(DetailActivity detail, String name, String phone, String email) {
        // The plan the user picks (the default follows the device's country).
        ((NumberingPlanField) detail.findViewById(R.id.phone_country)).setNumberingPlan(CountryRegistry.DANISH_PHONE_COUNTRY);
        ((EditText) detail.findViewById(R.id.name)).setText(name);
        ((EditText) detail.findViewById(R.id.phone)).setText(phone);
        EditText emailField = detail.findViewById(R.id.email);
        emailField.setText(email);
        // Submitting through the keyboard's Done action rather than a button also exercises the
        // form's editor-action listener.
        emailField.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void termsPagesOpenInAWebView() {
        DetailActivity detail = openFromWelcome(R.id.button_signup);
        // Each of the three buttons must open its own page. urls.add returns false for a URL
        // already seen, so two buttons sharing a URL fail the assertion, as does a URL outside the
        // backend's base URL.
        int[] buttons = {R.id.button_terms, R.id.button_cookie, R.id.button_privacy};
        java.util.Set<String> urls = new java.util.HashSet<>();
        for (int button : buttons) {
            detail.findViewById(button).performClick();
            settle(() -> shown(detail) instanceof WebViewFragment);
            String url = shown(detail).getArguments().getString("PARAM_URL");
            assertTrue(url, url.startsWith(backend.getBaseUrl()) && urls.add(url));
            assertNotNull(shadowOf(((android.webkit.WebView) detail.findViewById(R.id.webview))).getLastLoadedUrl());
            // Back from the web page must land on the terms screen again, so the next button in
            // the loop is clicked there.
            tapToolbarBack(detail);
            assertTrue(shown(detail) instanceof com.selvania.signup.fragment.AcceptTermsFragment);
        }
        // A second back from the terms screen itself closes the whole activity.
        tapToolbarBack(detail);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void signUpValidatesThePhoneAndReturnsTheUserToWelcome() {
        DetailActivity detail = openCreateUser();
        long msisdn = newMsisdn();
        String email = "ny" + msisdn + "@example.com";
        // The phone field gets the number without its first two digits, because the plan supplies
        // the prefix. For example, 4512345678 would be typed as 12345678.
        submit(detail, "Ny Bruger", String.valueOf(msisdn).substring(2), email);
        settle(() -> shown(detail) instanceof ValidatePhoneFragment);
        Store.User created = backend.store().userByMsisdn(msisdn);
        assertEquals("Ny Bruger", created.name);
        assertEquals(email, created.newEmail);
        // The generated password arrives RSA-encrypted with the app's asset key (the stand-in decrypts it).
        assertTrue(created.password, created.password.matches("[0-9a-f]{8}-[0-9a-f-]{27}"));

        ((PinView) detail.findViewById(R.id.pinView)).setText(backend.lastOtp(msisdn));
        // Typing the code the backend last sent completes validation, and the activity finishes by
        // itself with no further click.
        settle(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(created.phoneValidated);
        // The result intent carries the created user, and its id must match the backend record.
        User returned = (User) shadowOf(detail).getResultIntent().getSerializableExtra("PARAM_USER");
        assertEquals(created.userId, returned.getUserId());

        // Handing the result back to the welcome screen must lead on to MainActivity and store the
        // new user's id in the legacy settings.
        Intent next = returnToWelcome(detail);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(created.userId, AppSettings.getInstance().getUserIdLegacy());
    }

    @Test
    public void wrongCodeClearsThePinAndResendSendsANewCode() {
        DetailActivity detail = openCreateUser();
        long msisdn = newMsisdn();
        submit(detail, "Ny Bruger", String.valueOf(msisdn).substring(2), "ny" + msisdn + "@example.com");
        settle(() -> shown(detail) instanceof ValidatePhoneFragment);
        String first = backend.lastOtp(msisdn);
        PinView pin = detail.findViewById(R.id.pinView);
        // Picks a code that cannot be the real one. If the sent code is 0000 the test types 1111,
        // otherwise it types 0000.
        pin.setText(first.equals("0000") ? "1111" : "0000");
        // A rejected code empties the pin field, and the record must stay unvalidated.
        settle(() -> pin.getText().length() == 0);
        assertTrue(!backend.store().userByMsisdn(msisdn).phoneValidated);

        // The message count taken before resend is also the index of the new message, so get(sent)
        // reads exactly the resent one and checks it went to the full number.
        int sent = backend.sentMessages().size();
        detail.findViewById(R.id.button_resend).performClick();
        settle(() -> backend.sentMessages().size() > sent);
        assertEquals(String.valueOf(msisdn), backend.sentMessages().get(sent).to);
        // Only the newest code is entered, so validation succeeding here shows the resent code is
        // accepted.
        pin.setText(backend.lastOtp(msisdn));
        settle(detail::isFinishing);
        assertTrue(backend.store().userByMsisdn(msisdn).phoneValidated);
    }

    @Test
    public void formRulesNumberingPlanPickerAndTakenAddresses() {
        DetailActivity detail = openCreateUser();
        // Empty name, a two-digit phone and an address without an @ must each put their own error
        // text on the field's layout.
        submit(detail, "", "12", "not-an-email");
        assertEquals(detail.getString(R.string.required), String.valueOf(((TextInputLayout) detail.findViewById(R.id.name_layout)).getError()));
        assertEquals(detail.getString(R.string.phone_invalid_format_text), String.valueOf(((TextInputLayout) detail.findViewById(R.id.phone_layout)).getError()));
        assertEquals(detail.getString(R.string.email_invalid_format_text), String.valueOf(((TextInputLayout) detail.findViewById(R.id.email_layout)).getError()));

        NumberingPlanField plan = detail.findViewById(R.id.phone_country);
        plan.performClick();
        settle(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = picker.getListView();
        // Finds the first country in the registry other than the current plan. If the current plan
        // is at index 0, other ends at 1. The registry needs at least two entries, or the loop
        // runs off the list.
        int other = 0;
        while (CountryRegistry.getInstance().getPhoneCountries().get(other).equals(plan.getNumberingPlan())) other++;
        shadowOf(list).performItemClick(other);
        // The choice only applies after the positive button. The test then waits for the field to
        // be enabled before reading the plan and the label it shows.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> plan.isEnabled());
        assertEquals(CountryRegistry.getInstance().getPhoneCountries().get(other), plan.getNumberingPlan());
        assertEquals(plan.getNumberingPlan().getLabel(), plan.getText().toString());

        // A second form, opened on a fresh activity, reuses an existing user's phone and e-mail,
        // so the backend refuses both.
        Store.User existing = existingUser();
        DetailActivity again = openCreateUser();
        submit(again, "Ny Bruger", String.valueOf(existing.msisdn).substring(2), existing.email);
        TextInputLayout email = again.findViewById(R.id.email_layout);
        settle(() -> email.isErrorEnabled());
        // The e-mail error is asserted as this literal text, and the phone layout only as having
        // an error. The form stays open.
        assertEquals("TEXT MISSING", String.valueOf(email.getError()));
        assertTrue(((TextInputLayout) again.findViewById(R.id.phone_layout)).isErrorEnabled());
        assertTrue(shown(again) instanceof CreateUserFragment);
    }

    /**
     * Creates a registered user on the backend with a unique number and an e-mail made from it.
     */
    private static Store.User existingUser() {
        long msisdn = newMsisdn();
        return backend.createUser(msisdn, "Findes", "findes" + msisdn + "@example.com");
    }

    @Test
    public void numberCreatedByAMerchantOffersToResendTheCode() {
        long msisdn = newMsisdn();
        // A number registered by a merchant, not by the user, triggers a different branch. It
        // shows an alert before the created-by-external-user screen.
        backend.createExternalUser(msisdn, "Fjord Foods");
        DetailActivity detail = openCreateUser();
        submit(detail, "Ny Bruger", String.valueOf(msisdn).substring(2), "ext" + msisdn + "@example.com");
        settle(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.sign_up_external_user_alert_title), title(alert));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> shown(detail) instanceof CreatedByExternalUserFragment);

        Fragment external = shown(detail);
        external.getView().findViewById(R.id.resend).performClick();
        // The resend click counts as done once a dialog other than the first alert has appeared.
        // By then the backend holds a new code and a sign-up code on the user.
        settle(() -> ShadowAlertDialog.getLatestDialog() != alert);
        assertNotNull(backend.lastOtp(msisdn));
        assertNotEquals(null, backend.store().userByMsisdn(msisdn).signupOtp);
    }
}
