/*
 * Sign-up form for name, phone number with a country numbering plan, and email. Submitting, from
 * the menu action or the keyboard Done key on the email field, first validates the fields locally.
 * For a user not yet created, it then checks in parallel whether the email and the phone number
 * are free, combines both answers into one availability, and creates or updates the user only when
 * both are free. The server's required action then decides whether the screen finishes with the
 * user as its result or opens phone validation first.
 */
package com.selvania.signup.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.common.fragment.NumberingPlanDialogFragment;
import com.selvania.common.view.NumberingPlanField;
import com.selvania.signup.model.Availability;
import com.selvania.signup.model.AvailabilityResult;
import com.selvania.user.fragment.ValidatePhoneFragment;
import com.selvania.user.model.User;

import app.api.ApiSubscriber;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

import logging.Logger;

import app.model.PhoneCountry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import app.crypto.UserRepository;

import app.common.SchedulerTransformer;
import android.util.Patterns;
import common.PhoneValidator;
import focus.FocusChangeListenerHelper;

public class CreateUserFragment extends BaseFragment implements NumberingPlanDialogFragment.NumberingPlanListener, DialogInterface.OnDismissListener {
    @BindView(R.id.email)
    EditText emailField;
    @BindView(R.id.email_layout)
    TextInputLayout emailLayout;
    @BindView(R.id.phone_country)
    NumberingPlanField numberingPlanField;
    @BindView(R.id.name)
    EditText nameField;
    @BindView(R.id.name_layout)
    TextInputLayout nameLayout;
    @BindView(R.id.phone_country_layout)
    TextInputLayout phoneCountryLayout;
    @BindView(R.id.phone)
    EditText phoneField;
    @BindView(R.id.phone_layout)
    TextInputLayout phoneLayout;
    /**
     * Created once in onCreate, so it outlives view recreation; it collects the entered values and
     * the server-assigned id and is returned under PARAM_USER.
     */
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.user = new User();
        this.user.setLocale(getString(R.string.locale));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_user, container, false);
        // The bound view fields are null before this call; the returned Unbinder is kept in the
        // inherited field.
        this.unbinder = ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        this.nameField.setOnFocusChangeListener(new FocusChangeListenerHelper(getContext()));
        // Typing in a field clears that field's error, so messages from validateForm or the
        // availability check disappear as soon as the user edits.
        this.nameField.addTextChangedListener(new ErrorClearingTextWatcher(this.nameLayout));
        this.numberingPlanField.setListener(this::showNumberingPlanPicker);
        // The phone watcher also clears the country picker's error, because showFieldErrors marks
        // both layouts together.
        this.phoneField.addTextChangedListener(new ErrorClearingTextWatcher(this.phoneLayout, this.phoneCountryLayout));
        this.emailField.addTextChangedListener(new ErrorClearingTextWatcher(this.emailLayout));
        // Done on the keyboard in the last field submits the same way the menu action does.
        this.emailField.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
        this.nameField.requestFocus();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, getString(R.string.next))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        submitUser();
        return true;
    }

    @Override
    public void onNumberingPlanSelected(PhoneCountry numberingPlan) {
        this.numberingPlanField.setNumberingPlan(numberingPlan);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1010: user creation finished, 1011: phone validated
        if (requestCode == 1010 && resultCode == -1) {
            // Closes with the same result code and PARAM_USER payload that proceedToNext sends.
            Intent result = new Intent();
            result.putExtra("PARAM_USER", this.user);
            finishWithResult(-1, result);
        } else if (requestCode == 1011 && resultCode == -1) {
            // After a successful phone validation, openPhoneValidation pops back to
            // ValidatePhoneFragment and then finishes with the user.
            openPhoneValidation();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.numberingPlanField != null) {
            // Re-enables the picker when a dialog closes; the null check covers a dismiss that
            // arrives after the view fields have been cleared on unbind.
            this.numberingPlanField.setEnabled(true);
        }
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other IME actions return false so the editor handles them as usual.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        submitUser();
        return true;
    }

    private void openPhoneValidation() {
        popBackStackTo(ValidatePhoneFragment.class.getName());
        proceedToNext();
    }

    public void showNumberingPlanPicker(PhoneCountry selectedCountry) {
        NumberingPlanDialogFragment fragment = NumberingPlanDialogFragment.newInstance(selectedCountry);
        fragment.setTargetFragment(this, 0);
        fragment.show(getFragmentManager(), fragment.getClass().getName());
    }

    /**
     * Clears all three errors, then checks every field so that each invalid one gets its message
     * in a single pass. It returns true only when all three fields pass. An empty phone shows
     * "required" rather than the format error. Example: with an empty name and a valid email,
     * isInvalid becomes true, and the email branch returns !isInvalid, which is false.
     */
    private boolean validateForm() {
        boolean isInvalid = false;
        this.nameLayout.setErrorEnabled(false);
        this.nameLayout.setError("");
        this.phoneLayout.setErrorEnabled(false);
        this.phoneLayout.setError("");
        this.emailLayout.setErrorEnabled(false);
        this.emailLayout.setError("");
        if (TextUtils.isEmpty(this.nameField.getText())) {
            this.nameLayout.setErrorEnabled(true);
            this.nameLayout.setError(getString(R.string.required));
            isInvalid = true;
        }
        if (TextUtils.isEmpty(this.phoneField.getText())) {
            this.phoneLayout.setErrorEnabled(true);
            this.phoneLayout.setError(getString(R.string.required));
            isInvalid = true;
        } else if (!PhoneValidator.isValid(this.numberingPlanField.getNumberingPlan(), this.phoneField.getText().toString())) {
            this.phoneLayout.setErrorEnabled(true);
            this.phoneLayout.setError(getString(R.string.phone_invalid_format_text));
            isInvalid = true;
        }
        if (TextUtils.isEmpty(this.emailField.getText())) {
            this.emailLayout.setErrorEnabled(true);
            this.emailLayout.setError(getString(R.string.required));
            // An empty or malformed email returns false directly; isInvalid is only read when the
            // email is valid.
            return false;
        } else if (Patterns.EMAIL_ADDRESS.matcher(this.emailField.getText().toString()).matches()) {
            return !isInvalid;
        } else {
            this.emailLayout.setError(getString(R.string.email_invalid_format_text));
            this.emailLayout.setErrorEnabled(true);
            return false;
        }
    }

    private void submitUser() {
        if (validateForm()) {
            this.user.setName(this.nameField.getText().toString());
            // The country code and the local number are joined as text before parsing, so code 45
            // and 12345678 give 4512345678. Long.valueOf throws NumberFormatException if the text
            // holds anything but digits.
            this.user.setMsisdn(Long.valueOf(this.numberingPlanField.getNumberingPlan().getCountryCode() + this.phoneField.getText().toString()));
            this.user.setEmail(this.emailField.getText().toString());
            boolean hasUserId = this.user.isCreated();
            // An already created user skips the availability checks
            Observable<AvailabilityResult> usernameAvailable = hasUserId ? Observable.just(new AvailabilityResult(Availability.AVAILABLE)) : UserRepository.getInstance().checkUsernameAvailability(this.user.getEmail());
            // This check reads the msisdn just built, so setMsisdn must run before it.
            Observable<AvailabilityResult> userIdAvailable = hasUserId ? Observable.just(new AvailabilityResult(Availability.AVAILABLE)) : UserRepository.getInstance().isUserIdAvailable(Long.valueOf(this.user.getMsisdn()));
            // zip waits for both checks and pairs their first results. flatMap turns the combined
            // availability into the create-or-update call, or into an empty stream, in which case
            // handleResult is never called. Subscribing resets the host, an error refreshes it,
            // and the subscription is kept in disposables.
            disposables.add((Disposable) Observable.zip(usernameAvailable, userIdAvailable, (emailAvailable, phoneAvailable) -> resolveAvailability(emailAvailable, phoneAvailable))
                    .flatMap(availability -> checkAvailability(availability))
                    .compose(SchedulerTransformer.applySchedulers())
                    .doOnSubscribe(disposable -> showProgress(disposable))
                    .doOnError(e -> refreshHost())
                    .subscribeWith(new ApiSubscriber<User>() {
                        @Override
                        protected void handleResult(User user) {
                            handleSignUpResult(user);
                        }
                    }));
        }
    }

    private void handleSignUpResult(User user) {
        // Only the id is taken from the response; the name, msisdn and email stay as submitUser
        // set them.
        this.user.setUserId(user.getUserId());
        Logger.debug("user %s", user);
        // NONE and VALIDATE_EMAIL finish at once, both phone-validation actions open
        // ValidatePhoneFragment first, and any other action leaves the screen as it is.
        switch (user.getUserRequiredAction()) {
            case NONE:
            case VALIDATE_EMAIL:
                proceedToNext();
                return;
            case VALIDATE_MSISDN:
            case VALIDATE_MSISDN_EMAIL:
                openValidatePhone();
                return;
            default:
                return;
        }
    }

    /**
     * A result counts as an error when it is TAKEN or USED_BY_EXTERNAL_USER, and external use wins
     * over taken. Email TAKEN with phone USED_BY_EXTERNAL_USER gives USED_BY_EXTERNAL_USER; email
     * TAKEN with phone AVAILABLE gives TAKEN; only both free gives AVAILABLE. Field errors are
     * posted to the main thread because this runs inside the stream.
     */
    private Availability resolveAvailability(AvailabilityResult value, AvailabilityResult value2) {
        final boolean emailError = value.getAvailability() == Availability.TAKEN || value.getAvailability() == Availability.USED_BY_EXTERNAL_USER;
        final boolean mobileError = value2.getAvailability() == Availability.TAKEN || value2.getAvailability() == Availability.USED_BY_EXTERNAL_USER;
        postToMainThread(() -> showFieldErrors(emailError, mobileError));
        return (value.getAvailability() == Availability.USED_BY_EXTERNAL_USER || value2.getAvailability() == Availability.USED_BY_EXTERNAL_USER) ? Availability.USED_BY_EXTERNAL_USER : (!emailError && !mobileError) ? Availability.AVAILABLE : Availability.TAKEN;
    }

    private ObservableSource<User> checkAvailability(Availability value) {
        // Starting from empty means that TAKEN, and any value other than the two cases, completes
        // without emitting, so no user call is made.
        Observable<User> result = Observable.empty();
        switch (value) {
            case AVAILABLE:
                result = UserRepository.getInstance().createOrUpdateUser(this.user);
                break;
            case USED_BY_EXTERNAL_USER:
                // Nothing is saved for externally used data; the alert's read-more button leads to
                // CreatedByExternalUserFragment instead.
                postToMainThread(() -> showExternalUserAlert());
                break;
            default:
                break;
        }
        return result;
    }

    private void showExternalUserAlert() {
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.sign_up_external_user_alert_title)).setMessage("TEXT MISSING").setPositiveButton(getString(R.string.read_more), (dialog, which) -> onReadMoreClicked(dialog, which)).setNegativeButton(getString(R.string.close), null).show();
    }

    private void onReadMoreClicked(DialogInterface dialog, int which) {
        openCreatedByExternalUser();
    }

    private void openCreatedByExternalUser() {
        addFragment(CreatedByExternalUserFragment.newInstanceForPhone(this.user.getMsisdn()));
    }

    private void showFieldErrors(boolean showEmailError, boolean showPhoneError) {
        this.emailLayout.setErrorEnabled(showEmailError);
        this.emailLayout.setError(this.emailLayout.isErrorEnabled() ? "TEXT MISSING" : "");
        this.phoneLayout.setErrorEnabled(showPhoneError);
        this.phoneLayout.setError(this.phoneLayout.isErrorEnabled() ? "TEXT MISSING" : "");
        // The country picker layout mirrors the phone error; its single-space message turns on the
        // error state with no visible text, so both phone inputs are marked.
        this.phoneCountryLayout.setErrorEnabled(this.phoneLayout.isErrorEnabled());
        this.phoneCountryLayout.setError(this.phoneLayout.isErrorEnabled() ? " " : "");
    }

    private void showProgress(Disposable disposable) {
        // Runs when the request subscribes and only resets the host through the base class.
        resetHost();
    }

    private void proceedToNext() {
        Intent result = new Intent();
        result.putExtra("PARAM_USER", this.user);
        // -1 is the value of Activity.RESULT_OK.
        finishWithResult(-1, result);
    }

    private void openValidatePhone() {
        Fragment validatePhoneFragment = ValidatePhoneFragment.newInstance(this.user.getMsisdn());
        // Request code 1011 is the one matched by the second branch of onActivityResult.
        validatePhoneFragment.setTargetFragment(this, 1011);
        addFragment(validatePhoneFragment);
    }

    public static Fragment newInstance() {
        return new CreateUserFragment();
    }

    /**
     * On every text change it clears one input layout's error, plus an optional second layout's;
     * the two-argument form is used for the phone field so that the country picker's error clears
     * with it.
     */
    private class ErrorClearingTextWatcher implements TextWatcher {
        private TextInputLayout countryLayout;
        private TextInputLayout inputLayout;

        ErrorClearingTextWatcher(TextInputLayout inputLayout) {
            this.inputLayout = inputLayout;
        }

        ErrorClearingTextWatcher(TextInputLayout inputLayout, TextInputLayout countryInputLayout) {
            this.inputLayout = inputLayout;
            this.countryLayout = countryInputLayout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // TextWatcher also fires for text set by code, so restoring text clears errors as
            // well.
            this.inputLayout.setErrorEnabled(false);
            this.inputLayout.setError("");
            if (this.countryLayout != null) {
                this.countryLayout.setErrorEnabled(false);
                this.countryLayout.setError("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
