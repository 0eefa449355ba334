/*
 * Tests the profile screen reached from the main host's menu. It covers showing and saving the
 * name, address and country, changing the e-mail with its checks and confirmation, validating an
 * e-mail link, exporting data and deleting the account. openProfile waits for the country
 * spinner's adapter, so every test starts with the countries loaded. Saves reach the backend
 * asynchronously, so tests wait on the store's user fields instead of asserting at once. Dialogs
 * are found by their tags in the current screen's parent fragment manager.
 */
package com.selvania.jobs.newprofile;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.jobs.main.MainScreens;
import com.selvania.features.main.MainActivity;
import com.selvania.features.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.model.CurrencyInfo;
import app.user.UserService;
import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends MainScreens {

    /** Opens the profile from the menu once the countries are loaded. */
    private static MainActivity openProfile() {
        MainActivity main = open();
        click(menu(main).findViewById(R.id.profile_menu_item));
        assertEquals(R.id.profileFragment, destination(main));
        Spinner countries = main.findViewById(R.id.spinner_country);
        // The spinner gets its adapter only once the country list has loaded; before that there is
        // nothing to select.
        waitFor(() -> countries.getAdapter() != null);
        return main;
    }

    private static EditText field(MainActivity main, int layoutId) {
        // Each form field is a TextInputLayout wrapping the EditText that holds the text.
        return ((TextInputLayout) main.findViewById(layoutId)).getEditText();
    }

    @Test
    public void showsTheProfileAndSavesNameAndAddress() {
        Store.User user = logIn();
        synchronized (backend.store()) {
            user.address = new Store.Address("Demovej 1", "2100", "København Ø", "dk");
        }
        // Refreshes the session so the profile shows the address just stored.
        com.selvania.AppTest.await(UserService.Companion.getInstance().refreshSession().toSingleDefault(true));
        MainActivity main = openProfile();
        View profile = screen(main).requireView();
        assertTrue(texts(profile).containsAll(java.util.List.of("Test Bruger", "Demovej 1", "2100", "København Ø",
                "+" + user.msisdn, user.email)));
        Spinner countries = main.findViewById(R.id.spinner_country);
        // The spinner starts on the stored address's country.
        assertEquals("dk", ((CurrencyInfo) countries.getSelectedItem()).getCode());

        // Name: saved when the field loses focus.
        EditText name = field(main, R.id.tl_name);
        name.requestFocus();
        name.setText("Anna Hansen");
        // Moving focus to the city field makes the name field lose focus, which is what saves it.
        field(main, R.id.tl_city).requestFocus();
        waitFor(() -> "Anna Hansen".equals(user.name));

        // Address: saved on Done.
        EditText address = field(main, R.id.tl_address);
        address.requestFocus();
        address.setText("Nygade 7");
        // Simulates the keyboard's Done key on the address field.
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> user.address != null && "Nygade 7".equals(user.address.addressLine));

        // Country: saved when picked.
        int sweden = -1;
        for (int i = 0; i < countries.getCount(); i++) {
            if ("se".equals(((CurrencyInfo) countries.getItemAtPosition(i)).getCode())) sweden = i;
        }
        countries.setSelection(sweden);
        // Picking a country saves it; the assertions after this show that the earlier name and
        // address saves were kept.
        waitFor(() -> "se".equals(user.address.country));
        assertEquals("Anna Hansen", user.name);
        assertEquals("Nygade 7", user.address.addressLine);
    }

    @Test
    public void updateEmailChecksTheAddressThenAsksToConfirmIt() {
        Store.User user = logIn();
        MainActivity main = openProfile();
        click(main.findViewById(R.id.btn_edit_email));
        assertEquals(R.id.updateEmailFragment, destination(main));

        field(main, R.id.tl_email).setText("not-an-email");
        field(main, R.id.tl_confirm_email).setText("not-an-email");
        click(main.findViewById(R.id.btn_next));
        // Validation runs on Next and puts the format error on the e-mail layout.
        waitFor(() -> ((TextInputLayout) main.findViewById(R.id.tl_email)).getError() != null);
        assertEquals(main.getString(R.string.email_invalid_format_text),
                ((TextInputLayout) main.findViewById(R.id.tl_email)).getError().toString());

        // The msisdn makes the address unique to this test user.
        String email = "new" + user.msisdn + "@example.com";
        field(main, R.id.tl_email).setText(email);
        field(main, R.id.tl_confirm_email).setText(email);
        click(main.findViewById(R.id.btn_next));
        DialogFragment confirm = awaitDialog(screen(main).getParentFragmentManager(), "TAG_EMAIL_CONFIRMATION");
        assertTrue(texts(dialogView(confirm)).contains(main.getString(R.string.profile_change_email_confirm_alert_title)));
        // The backend now holds the address as the pending new e-mail and has issued a code for
        // it.
        assertEquals(email, user.newEmail);
        assertNotNull(backend.lastEmailCode(email));

        // Confirming returns to the profile, which shows the new address marked as not verified.
        click(dialogView(confirm).findViewById(R.id.btn_positive));
        assertEquals(R.id.profileFragment, destination(main));
        View profile = screen(main).requireView();
        waitFor(() -> texts(profile).contains(email));
        assertTrue(texts(profile).contains(main.getString(R.string.profile_email_not_verified_text)));
    }

    @Test
    public void updateEmailRefusesDifferentConfirmationAndAnAddressInUse() {
        // The timestamp keeps the taken address unique between runs, and this other user already
        // owns it.
        Store.User other = backend.createUser(newMsisdn(), "Other", "taken" + System.nanoTime() + "@example.com");
        Store.User user = logIn();
        MainActivity main = openProfile();
        click(main.findViewById(R.id.btn_edit_email));
        TextInputLayout confirm = main.findViewById(R.id.tl_confirm_email);

        field(main, R.id.tl_email).setText("a" + user.msisdn + "@example.com");
        field(main, R.id.tl_confirm_email).setText("b" + user.msisdn + "@example.com");
        click(main.findViewById(R.id.btn_next));
        waitFor(() -> confirm.getError() != null);
        // A mismatch is reported on the confirmation field, not on the first e-mail field.
        assertEquals(main.getString(R.string.emails_not_equal_text), confirm.getError().toString());

        field(main, R.id.tl_email).setText(other.email);
        field(main, R.id.tl_confirm_email).setText(other.email);
        click(main.findViewById(R.id.btn_next));
        // An address already in use fails on the backend and shows only the generic error toast.
        // No pending e-mail is stored, no confirmation dialog appears and the screen stays where
        // it is.
        waitFor(() -> main.getString(R.string.error_generic).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user.newEmail);
        assertNull(dialog(screen(main).getParentFragmentManager(), "TAG_EMAIL_CONFIRMATION"));
        assertEquals(R.id.updateEmailFragment, destination(main));
    }

    @Test
    public void emailValidationLinkConfirmsTheNewAddress() {
        Store.User user = logIn();
        String email = "link" + user.msisdn + "@example.com";
        // Sets a pending e-mail directly through the user service, so a validation code exists
        // before the host opens.
        com.selvania.AppTest.await(UserService.Companion.getInstance().updateEmail(new com.selvania.core.domain.model.Email(email)).toSingleDefault(true));
        MainActivity main = open();
        // The link's id as the profile's argument.
        Bundle args = new Bundle();
        args.putString("emailValidationId", backend.lastEmailCode(email));
        // Navigating to the profile with that argument makes it validate the id.
        main.onNavigationSelected(R.id.profileFragment, args);
        DialogFragment done = awaitDialog(screen(main).getParentFragmentManager(), "TAG_EMAIL_VERIFICATION");
        assertTrue(texts(dialogView(done)).contains(main.getString(R.string.email_validated_title)));
        // A valid id promotes the pending address to the user's e-mail and clears the pending one.
        assertEquals(email, user.email);
        assertNull(user.newEmail);

        click(dialogView(done).findViewById(R.id.btn_positive));
        // A used or unknown id shows the error.
        main.onNavigationSelected(R.id.profileFragment, args);
        DialogFragment failed = awaitDialog(screen(main).getParentFragmentManager(), "TAG_EMAIL_VERIFICATION");
        assertTrue(texts(dialogView(failed)).contains(main.getString(R.string.email_validated_error_title)));
    }

    @Test
    public void exportSendsTheDataByEmail() {
        Store.User user = logIn();
        MainActivity main = openProfile();
        click(main.findViewById(R.id.btn_download_profile));
        click(dialogView(awaitDialog(screen(main).getParentFragmentManager(), "TAG_PROFILE_EXPORT")).findViewById(R.id.btn_positive));
        // The export is confirmed in a dialog and counted on the user once the backend has run it.
        waitFor(() -> user.exports == 1);
        // The newest sent message is the export e-mail.
        assertEquals("Dine data", backend.sentMessages().get(backend.sentMessages().size() - 1).subject);
    }

    @Test
    public void exportWithoutAnEmailAsksForOneFirst() {
        Store.User user = logIn();
        synchronized (backend.store()) {
            // Without an e-mail the export cannot be sent. The app asks for an e-mail after the
            // confirmation, and the export count stays 0.
            user.email = null;
        }
        com.selvania.AppTest.await(UserService.Companion.getInstance().refreshSession().toSingleDefault(true));
        MainActivity main = openProfile();
        click(main.findViewById(R.id.btn_download_profile));
        click(dialogView(awaitDialog(screen(main).getParentFragmentManager(), "TAG_PROFILE_EXPORT")).findViewById(R.id.btn_positive));
        DialogFragment needed = awaitDialog(screen(main).getParentFragmentManager(), "TAG_EMAIL_CONFIRMATION_NEEDED");
        assertTrue(texts(dialogView(needed)).contains(main.getString(R.string.profile_export_profile_no_email_alert_title)));
        assertEquals(0, user.exports);
    }

    @Test
    public void deleteAccountEndsOnWelcome() {
        Store.User user = logIn();
        MainActivity main = openProfile();
        click(main.findViewById(R.id.btn_delete_profile));
        // Confirming deletion marks the user deleted in the store, clears the session and moves on
        // to the welcome screen.
        click(dialogView(awaitDialog(screen(main).getParentFragmentManager(), "TAG_DELETE_PROFILE")).findViewById(R.id.btn_positive));
        waitFor(main::isFinishing);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(user.deleted);
        assertFalse(UserService.Companion.getInstance().isLoggedIn());
    }
}
