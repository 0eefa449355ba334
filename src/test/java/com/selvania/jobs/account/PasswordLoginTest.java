/*
 * Drives the legacy password screens against the test backend: login with e-mail and password, the
 * required-field and wrong-password errors, requesting a reset link and following it through the
 * app-links entry, and the reset screen's checks. Each test makes its own user with a known
 * password and opens screens through LegacyScreens. It waits with settle, so delayed posts and
 * results from io threads reach the main looper.
 */
package com.selvania.jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.AppLinksActivity;
import com.selvania.DetailActivity;
import com.selvania.MainActivity;
import com.selvania.WelcomeActivity;
import com.selvania.common.AppSettings;
import com.selvania.login.fragment.ForgotPasswordFragment;
import com.selvania.login.fragment.ResetPasswordFragment;
import com.selvania.user.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AlertDialog;
import app.crypto.UserRepository;
import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Legacy password login, forgot password and the reset link, from the legacy welcome screen. */
public class PasswordLoginTest extends LegacyScreens {

    /**
     * Creates a backend user with a fresh phone number and e-mail and the given password. The
     * password is assigned in a block synchronized on the store, so the write is ordered with any
     * code that locks the same store.
     */
    private Store.User userWithPassword(String password) {
        long msisdn = newMsisdn();
        Store.User user = backend.createUser(msisdn, "Kodeord Bruger", "pw" + msisdn + "@example.com");
        synchronized (backend.store()) {
            user.password = password;
        }
        return user;
    }

    /**
     * A missing id throws NullPointerException, and a view that is not an EditText throws
     * ClassCastException.
     */
    private static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }

    @Test
    public void logInWithPasswordStoresTheUserAndOpensMain() {
        Store.User user = userWithPassword("hemmelig1");
        DetailActivity detail = openFromWelcome(R.id.button_login);
        type(detail.getWindow().getDecorView(), R.id.username, user.email);
        // Once both fields are filled, the Done action on the password field submits the form as
        // the keyboard key would.
        type(detail.getWindow().getDecorView(), R.id.password, "hemmelig1");
        ((EditText) detail.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        // settle also advances the looper clock 50 ms per pass, so delayed posts after the login
        // response run before the result is read.
        settle(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        User returned = (User) shadowOf(detail).getResultIntent().getSerializableExtra("PARAM_USER");
        assertEquals(user.userId, returned.getUserId());

        // The welcome screen receives the detail screen's result as after startActivityForResult
        // and opens the main screen in response.
        Intent next = returnToWelcome(detail);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.userId, AppSettings.getInstance().getUserIdLegacy());
        assertTrue(UserRepository.getInstance().isLoggedIn());
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheirMessages() {
        Store.User user = userWithPassword("hemmelig1");
        DetailActivity detail = openFromWelcome(R.id.button_login);
        EditText password = detail.findViewById(R.id.password);
        // The errors are read at once, with no settle, so both required messages are set during
        // the editor action itself.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String required = detail.getString(R.string.required);
        assertEquals(required, ((TextInputLayout) detail.findViewById(R.id.username_layout)).getError().toString());
        assertEquals(required, ((TextInputLayout) detail.findViewById(R.id.password_layout)).getError().toString());

        type(detail.getWindow().getDecorView(), R.id.username, user.email);
        password.setText("forkert9");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A wrong password leaves the screen open and the user logged out. The only visible sign
        // is a toast, which appears asynchronously and so is waited for.
        settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("TEXT MISSING", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertFalse(UserRepository.getInstance().isLoggedIn());
    }

    @Test
    public void forgotPasswordSendsAResetLinkThatSetsANewPassword() {
        Store.User user = userWithPassword("gammel11");
        DetailActivity detail = openFromWelcome(R.id.button_login);
        // shown returns the last visible fragment in the detail container, so settle waits until
        // the forgot fragment is on top.
        detail.findViewById(R.id.button_forgot_password).performClick();
        settle(() -> shown(detail) instanceof ForgotPasswordFragment);
        View forgot = shown(detail).getView();
        type(forgot, R.id.username, user.email);
        ((EditText) forgot.findViewById(R.id.username)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The code the backend e-mailed must equal the reset code now pending on the user.
        String code = backend.lastEmailCode(user.email);
        assertEquals(code, user.passwordResetCode);

        // The e-mailed link opens the reset screen through the app links entry.
        String link = backend.sentMessages().get(backend.sentMessages().size() - 1).text.replaceAll(".*: ", "");
        // The regex drops everything up to the last ": " on each line of the last sent message,
        // leaving the link. Its path and query are kept, while its scheme and host are replaced
        // with https and the app's domain before AppLinksActivity opens it.
        Uri uri = Uri.parse(link).buildUpon().scheme("https").encodedAuthority("kvittering.dk").build();
        AppLinksActivity links = Robolectric.buildActivity(AppLinksActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        // The links entry resets nothing itself. It starts DetailActivity naming
        // ResetPasswordFragment and carrying the code as PARAM_VALIDATION_ID.
        Intent reset = shadowOf(links).getNextStartedActivity();
        assertEquals(ResetPasswordFragment.class.getName(), reset.getStringExtra("PARAM_DETAIL_FRAGMENT_CLASS"));
        assertEquals(code, reset.getStringExtra("PARAM_VALIDATION_ID"));

        DetailActivity resetScreen = Robolectric.buildActivity(DetailActivity.class, reset).setup().get();
        // The reset container becomes visible only once the screen has accepted the code. An
        // unknown code shows verify_failed_container instead, as the last test checks.
        settle(() -> resetScreen.findViewById(R.id.reset_password_container).getVisibility() == View.VISIBLE);
        type(resetScreen.getWindow().getDecorView(), R.id.new_password, "nyKode42");
        type(resetScreen.getWindow().getDecorView(), R.id.new_password_repeat, "nyKode42");
        ((EditText) resetScreen.findViewById(R.id.new_password_repeat)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // On success the backend holds the new password, has cleared the code, and a fresh login
        // with that password returns a user.
        settle(resetScreen::isFinishing);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(resetScreen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("nyKode42", user.password);
        assertNull(user.passwordResetCode);
        assertNotNull(UserRepository.getInstance()
                .login(new com.selvania.user.model.UserCredentials(user.email, "nyKode42", "dk")).blockingFirst());
    }

    @Test
    public void resetScreenRejectsBadPasswordsAndOffersANewLinkForAnUnknownOne() {
        Store.User user = userWithPassword("gammel11");
        // Requests the reset e-mail through the repository directly, skipping the forgot screen,
        // so the backend holds a fresh code to open the reset screen with.
        UserRepository.getInstance().resetPassword(user.email, "dk").blockingFirst();
        Intent intent = new Intent().putExtra("PARAM_DETAIL_FRAGMENT_CLASS", ResetPasswordFragment.class.getName())
                .putExtra("PARAM_VALIDATION_ID", backend.lastEmailCode(user.email));
        DetailActivity reset = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        settle(() -> reset.findViewById(R.id.reset_password_container).getVisibility() == View.VISIBLE);
        EditText repeat = reset.findViewById(R.id.new_password_repeat);
        TextInputLayout layout = reset.findViewById(R.id.new_password_layout);
        // A five-character password is rejected with the generic error. settle waits for a
        // non-empty error, because it is set after submission.
        type(reset.getWindow().getDecorView(), R.id.new_password, "abc12");
        repeat.setText("abc12");
        repeat.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(() -> layout.getError() != null && layout.getError().length() > 0);
        assertEquals(reset.getString(R.string.error_generic), layout.getError().toString());
        type(reset.getWindow().getDecorView(), R.id.new_password, "abcdefg1");
        repeat.setText("abcdefg2");
        repeat.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The mismatch is detected by the repeat field being emptied. The layout still shows the
        // error from the five-character attempt, so waiting on the error would pass at once.
        settle(() -> repeat.length() == 0);
        assertEquals(reset.getString(R.string.error_generic), layout.getError().toString());
        assertEquals("gammel11", user.password);

        // An unknown code shows the failure container, whose new-link button leads back to
        // ForgotPasswordFragment.
        Intent unknown = new Intent().putExtra("PARAM_DETAIL_FRAGMENT_CLASS", ResetPasswordFragment.class.getName())
                .putExtra("PARAM_VALIDATION_ID", "no-such-code");
        DetailActivity failed = Robolectric.buildActivity(DetailActivity.class, unknown).setup().get();
        settle(() -> failed.findViewById(R.id.verify_failed_container).getVisibility() == View.VISIBLE);
        failed.findViewById(R.id.button_get_new_link).performClick();
        settle(() -> shown(failed) instanceof ForgotPasswordFragment);
    }
}
