/*
 * Drives the legacy profile page of the main activity, and the email and phone change screens it
 * opens in DetailActivity, checking the app's views against the test backend's user record. The
 * keyboard's done action triggers each save. The tests first wait for the backend record to
 * change, then, through waitForAnswer, for the profile's own copy, so a slow reply can't land on
 * later edits. Change screens are reached by clicking a profile field and building the
 * DetailActivity from the Intent it started. Both client-side errors on the input layouts and
 * server refusals are checked.
 */
package com.selvania.jobs.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.DetailActivity;
import com.selvania.MainActivity;
import com.selvania.common.MainTab;
import com.selvania.common.view.CountryField;
import com.selvania.user.fragment.ChangeEmailFragment;
import com.selvania.user.fragment.ChangePhoneFragment;
import com.selvania.user.fragment.ProfileFragment;
import com.selvania.user.fragment.UserStore;
import com.selvania.user.fragment.ValidatePhoneFragment;
import com.selvania.user.model.User;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Legacy profile page (MainActivity PROFILE page 0) and its email and phone change screens. */
public class ProfileTest extends LegacyTest {

    private static AlertDialog latestAlert() {
        return LegacyScreens.shownDialog(AlertDialog.class);
    }

    /** Waits until the profile holds the app's answer to its save, so a late answer can't overwrite later edits. */
    private static void waitForAnswer(MainActivity main, Predicate<User> answered) {
        // Reads the private field userManager of the shown ProfileFragment by reflection, then
        // waits until its user subject holds a value the predicate accepts. Reflection failures
        // become AssertionErrors.
        try {
            Field store = ProfileFragment.class.getDeclaredField("userManager");
            store.setAccessible(true);
            UserStore users = (UserStore) store.get(LegacyScreens.fragment(main, ProfileFragment.class));
            waitFor(() -> users.getUserSubject().getValue() != null && answered.test(users.getUserSubject().getValue()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void profileShowsTheLoggedInUserAndSavesNameAddressAndCountry() {
        Store.User user = logIn();
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 0);
        EditText name = main.findViewById(R.id.profile_name);
        // The name field is filled once the profile has loaded the logged-in user.
        waitFor(() -> "Test Bruger".equals(name.getText().toString()));
        assertEquals(user.email, ((EditText) main.findViewById(R.id.profile_email)).getText().toString());
        // The phone is shown as the stored msisdn with a leading plus.
        assertEquals("+" + user.msisdn, ((EditText) main.findViewById(R.id.profile_phone)).getText().toString());

        name.setText("Anna Jensen");
        // Done on the name field saves it; the waits check first the backend record, then the
        // profile's copy.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "Anna Jensen".equals(user.name));
        waitForAnswer(main, shown -> "Anna Jensen".equals(shown.getName()));

        ((EditText) main.findViewById(R.id.street)).setText("Vestergade 1");
        ((EditText) main.findViewById(R.id.zip_code)).setText("8000");
        // Street and zip are only typed; done on the city saves all three, as the asserts on
        // addressLine and zipCode show.
        EditText city = main.findViewById(R.id.city);
        city.setText("Aarhus");
        city.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> user.address != null && "Aarhus".equals(user.address.city));
        waitForAnswer(main, shown -> "Aarhus".equals(shown.getAddress().getCity()));
        assertEquals("Vestergade 1", user.address.addressLine);
        assertEquals("8000", user.address.zipCode);

        CountryField country = main.findViewById(R.id.country);
        LegacyScreens.click(country);
        AlertDialog picker = latestAlert();
        ListView list = picker.getListView();
        // The picker lists country names; the index stays -1 unless an entry equals the name
        // CurrencyInfo gives for se and sek.
        int sweden = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).equals(new app.model.CurrencyInfo("se", "sek").getCountryName())) sweden = i;
        }
        assertTrue(sweden >= 0);
        // Picking the entry and pressing OK saves the country code se; the field is enabled again
        // afterwards.
        shadowOf(list).performItemClick(sweden);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "se".equals(user.address.country));
        assertTrue(country.isEnabled());

        // Seen again when the profile is opened anew.
        MainActivity again = LegacyScreens.openTab(MainTab.PROFILE, 0);
        // A fresh activity loads from the backend, so the name, city and country it shows prove
        // that the saves were stored.
        EditText city2 = again.findViewById(R.id.city);
        waitFor(() -> "Aarhus".equals(city2.getText().toString()));
        assertEquals("Anna Jensen", ((EditText) again.findViewById(R.id.profile_name)).getText().toString());
        assertEquals(new app.model.CurrencyInfo("se", "sek").getCountryName(),
                ((CountryField) again.findViewById(R.id.country)).getText().toString());
    }

    @Test
    public void blankNameIsNotSavedButReloaded() {
        Store.User user = logIn();
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 0);
        EditText name = main.findViewById(R.id.profile_name);
        waitFor(() -> "Test Bruger".equals(name.getText().toString()));
        // Requests are cleared so the check below sees only what the blank name caused.
        backend.clearRequests();
        // A name of only spaces is not sent: no PUT request is made and the field goes back to the
        // stored name.
        name.setText("   ");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "Test Bruger".equals(name.getText().toString()));
        assertEquals("Test Bruger", user.name);
        assertFalse(backend.requests().stream().anyMatch(r -> r.startsWith("PUT")));
    }

    /**
     * Waits for the profile to load, clicks the field and builds the DetailActivity from the
     * Intent it started, because Robolectric does not start it.
     */
    private DetailActivity openFromProfileField(int fieldId) {
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 0);
        EditText name = main.findViewById(R.id.profile_name);
        waitFor(() -> name.getText().length() > 0);
        LegacyScreens.click(main.findViewById(fieldId));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DetailActivity.class, next).setup().get();
    }

    @Test
    public void changeEmailSendsTheNewAddressAndConfirms() {
        Store.User user = logIn();
        DetailActivity detail = openFromProfileField(R.id.profile_email);
        assertTrue(LegacyScreens.fragment(detail, ChangeEmailFragment.class).isAdded());
        ((EditText) detail.findViewById(R.id.new_email)).setText("ny" + user.msisdn + "@example.com");
        // Done on the repeat field submits; both fields hold the same address, built from the
        // msisdn.
        EditText repeat = detail.findViewById(R.id.new_email_repeat);
        repeat.setText("ny" + user.msisdn + "@example.com");
        repeat.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A shown AlertDialog marks the server's answer; by then the backend holds the address as
        // the pending newEmail.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()));
        assertEquals("ny" + user.msisdn + "@example.com", user.newEmail);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes on the dialog finishes the screen with RESULT_OK.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // The profile shows the pending address with its error.
        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 0);
        EditText email = main.findViewById(R.id.profile_email);
        // The reopened profile shows the pending address, and its layout has the error enabled.
        waitFor(() -> email.getText().toString().startsWith("ny"));
        assertTrue(((TextInputLayout) main.findViewById(R.id.profile_email_layout)).isErrorEnabled());
    }

    @Test
    public void changeEmailChecksFormatAndRepeat() {
        Store.User user = logIn();
        DetailActivity detail = openFromProfileField(R.id.profile_email);
        EditText first = detail.findViewById(R.id.new_email);
        EditText repeat = detail.findViewById(R.id.new_email_repeat);
        // An invalid first address gives the format error to the first field only.
        first.setText("not-an-address");
        repeat.setText("a@example.com");
        repeat.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextInputLayout firstLayout = detail.findViewById(R.id.new_email_layout);
        assertEquals(detail.getString(R.string.email_invalid_format_text), String.valueOf(firstLayout.getError()));
        assertFalse(((TextInputLayout) detail.findViewById(R.id.new_email_repeat_layout)).isErrorEnabled());

        // With a valid first address that differs from the repeat, both layouts show errors.
        first.setText("b@example.com");
        repeat.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(firstLayout.isErrorEnabled());
        assertTrue(((TextInputLayout) detail.findViewById(R.id.new_email_repeat_layout)).isErrorEnabled());
        waitFor(() -> true);
        // Nothing reached the backend: there is no pending email, and the screen stays open.
        assertNull(user.newEmail);
        assertFalse(detail.isFinishing());
    }

    /** Picks the Danish numbering plan in the plan picker of the new-number field. */
    private static void pickDanishPlan(DetailActivity detail) {
        // Clicks every entry whose country is dk, ignoring case, then presses OK.
        LegacyScreens.click(detail.findViewById(R.id.new_phone_country));
        AlertDialog picker = latestAlert();
        ListView list = picker.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if ("dk".equalsIgnoreCase(((app.model.PhoneCountry) list.getItemAtPosition(i)).getCountry())) {
                shadowOf(list).performItemClick(i);
            }
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changePhoneThenValidateItWithTheSmsCode() {
        Store.User user = logIn();
        DetailActivity detail = openFromProfileField(R.id.profile_phone);
        assertTrue(LegacyScreens.fragment(detail, ChangePhoneFragment.class).isAdded());
        pickDanishPlan(detail);
        long newMsisdn = newMsisdn();
        EditText phone = detail.findViewById(R.id.new_phone);
        // The field gets the number without its first two digits, since the plan is chosen in the
        // picker.
        phone.setText(String.valueOf(newMsisdn).substring(2));
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done sends the number. The code screen counts as shown once ValidatePhoneFragment has a
        // view, and the backend then holds the number as pending.
        waitFor(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ValidatePhoneFragment && f.getView() != null));
        assertEquals(Long.valueOf(newMsisdn), user.pendingMsisdn);

        com.chaos.view.PinView pin = detail.findViewById(R.id.pinView);
        // Filling the pin view with the sent code confirms it: the screen finishes with RESULT_OK,
        // the msisdn becomes the new number and the pending one is cleared.
        pin.setText(backend.lastOtp(newMsisdn));
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(Long.valueOf(newMsisdn), user.msisdn);
        assertNull(user.pendingMsisdn);

        MainActivity main = LegacyScreens.openTab(MainTab.PROFILE, 0);
        EditText shown = main.findViewById(R.id.profile_phone);
        waitFor(() -> ("+" + newMsisdn).equals(shown.getText().toString()));
    }

    @Test
    public void changePhoneRefusesBadOrTakenNumbersAndWrongCodes() {
        Store.User user = logIn();
        Long oldMsisdn = user.msisdn;
        DetailActivity detail = openFromProfileField(R.id.profile_phone);
        EditText phone = detail.findViewById(R.id.new_phone);
        TextInputLayout layout = detail.findViewById(R.id.new_phone_layout);
        // An empty field gives the required error and two digits give the format error; neither
        // leaves a pending number on the backend.
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(detail.getString(R.string.required), String.valueOf(layout.getError()));
        phone.setText("12");
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(detail.getString(R.string.phone_invalid_format_text), String.valueOf(layout.getError()));
        waitFor(() -> true);
        assertNull(user.pendingMsisdn);

        // A number another user has is refused by the server: a message, no code screen.
        pickDanishPlan(detail);
        Store.User other = backend.createUser(newMsisdn(), "Anden", null);
        // The server refuses another user's number with a toast reading TEXT MISSING; no pin view
        // appears and nothing is pending.
        phone.setText(String.valueOf(other.msisdn).substring(2));
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "TEXT MISSING".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNull(detail.findViewById(R.id.pinView));
        assertNull(user.pendingMsisdn);

        long newMsisdn = newMsisdn();
        phone.setText(String.valueOf(newMsisdn).substring(2));
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> detail.findViewById(R.id.pinView) != null);
        com.chaos.view.PinView pin = detail.findViewById(R.id.pinView);
        String code = backend.lastOtp(newMsisdn);
        StringBuilder wrong = new StringBuilder();
        // Each digit is raised by one and 9 wraps to 0, so every digit differs from the code: 1934
        // becomes 2045.
        for (char c : code.toCharArray()) wrong.append(c == '9' ? '0' : (char) (c + 1));
        pin.setText(wrong.toString());
        // The pin view is emptied after the wrong code. The screen stays, the msisdn is still the
        // old one and the new number stays pending.
        waitFor(() -> pin.getText().length() == 0);
        assertFalse(detail.isFinishing());
        assertEquals(oldMsisdn, user.msisdn);
        assertEquals(Long.valueOf(newMsisdn), user.pendingMsisdn);
    }
}
