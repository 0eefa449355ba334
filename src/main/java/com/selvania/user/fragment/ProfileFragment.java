/*
 * Shows the user's profile and saves edits made to the name and address fields. A UserStore is
 * created in onCreate. onCreateView subscribes to its user subject, so each user it emits is drawn
 * by showUser, and onStart asks it to load the user. The editor action on the name or address
 * fields, or a non-null country pick, triggers saveUser. saveUser copies the field values onto a
 * clone of the current user and passes it to the store. Email and phone cannot be edited here;
 * tapping them opens the change screens.
 */
package com.selvania.user.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.common.fragment.CurrencyPickerDialogFragment;
import com.selvania.common.view.CountryField;
import com.selvania.user.model.User;

import dk.kvittering.R;

import java.util.HashMap;

import app.common.SchedulerTransformer;
import app.model.CurrencyInfo;

import logging.Logger;

public class ProfileFragment extends BaseFragment implements CurrencyPickerDialogFragment.CurrencySelectionListener, DialogInterface.OnDismissListener {
    @BindView(R.id.profile_name) EditText nameField;
    @BindView(R.id.profile_email_layout) TextInputLayout emailFieldLayout;
    @BindView(R.id.profile_email) EditText emailField;
    @BindView(R.id.profile_phone_layout) TextInputLayout phoneFieldLayout;
    @BindView(R.id.profile_phone) EditText phoneField;
    @BindView(R.id.street) EditText streetField;
    @BindView(R.id.zip_code) EditText zipCodeField;
    @BindView(R.id.city) EditText cityField;
    @BindView(R.id.country) CountryField countryField;

    /**
     * Created in onCreate, so it exists before onCreateView subscribes to it and before onStart
     * loads.
     */
    private UserStore userManager;

    private void openEmailChange(View view) {
        startDetailFragment(ChangeEmailFragment.class, R.color.colorSecondary1, new HashMap<>());
    }
    private void openPhoneChange(View view) {
        startDetailFragment(ChangePhoneFragment.class, R.color.colorSecondary1, new HashMap<>());
    }

    /**
     * Redraws every field from the given user. A verified email or phone shows the confirmed
     * value; otherwise it shows the pending new value along with an error on its layout.
     */
    private void showUser(User user) {
        Logger.log("onNext user");

        nameField.setText(user.getName());

        emailField.setText(user.isEmailVerified() ? user.getEmail() : user.getNewEmail());
        emailField.setOnClickListener(this::openEmailChange);
        emailFieldLayout.setErrorEnabled(!user.isEmailVerified());
        emailFieldLayout.setError(user.isEmailVerified() ? "" : "TEXT MISSING");

        // For example, a verified msisdn of 4512345678 is shown as "+4512345678".
        phoneField.setText("+" + (user.isPhoneVerified() ? String.valueOf(user.getMsisdn()) : String.valueOf(user.getNewMsisdn())));
        phoneField.setOnClickListener(this::openPhoneChange);
        phoneFieldLayout.setErrorEnabled(!user.isPhoneVerified());
        phoneFieldLayout.setError(!user.isPhoneVerified() ? "TEXT MISSING" : "");


        // Reads the address without a null check, so a user with no address makes this throw
        // NullPointerException.
        streetField.setText(user.getAddress().getAddressLine());
        zipCodeField.setText(user.getAddress().getZipCode());
        cityField.setText(user.getAddress().getCity());
        countryField.setCountry(user.getAddress().getCountry());
    }

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        return fragment;
    }

    /**
     * Does nothing until the subject holds a user. It edits a clone of that value, not the value
     * itself, and keeps the stored country when the field has none selected.
     */
    private void saveUser() {
        Logger.log("save user");
        if (userManager.getUserSubject().getValue() != null) {
            User user = (User) userManager.getUserSubject().getValue().clone();
            user.setName(nameField.getText().toString());
            user.getAddress().setAddressLine(streetField.getText().toString());
            user.getAddress().setZipCode(zipCodeField.getText().toString());
            user.getAddress().setCity(cityField.getText().toString());
            if(countryField.getCountry() != null) {
                user.getAddress().setCountry(countryField.getCountry().getCode());
            }
            userManager.saveUser(user);

        }
    }

    public void showCountryPicker(CurrencyInfo selectedCountry) {
        CurrencyPickerDialogFragment countryPicker = CurrencyPickerDialogFragment.newInstance(selectedCountry);
        // The target fragment lets the picker deliver its choice to onCurrencyChosen on this
        // instance.
        countryPicker.setTargetFragment(this,0);
        countryPicker.show(getFragmentManager(), countryPicker.getClass().getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = new UserStore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_deprecated, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // One listener serves all the editable fields and consumes every action. A blank or
        // whitespace-only name triggers loadUser instead of a save. The other fields save whatever
        // text they hold.
        final TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(nameField.getId() == v.getId()) {
                    if(nameField.getText().toString().trim().length() > 0) {
                        saveUser();
                    } else {
                        userManager.loadUser();
                    }
                } else {
                    saveUser();
                }
                return true;
            }
        };

        nameField.setOnEditorActionListener(editorListener);
        // Email and phone are not focusable, so taps reach their click listeners instead of
        // starting an edit.
        emailField.setFocusable(false);
        phoneField.setFocusable(false);
        streetField.setOnEditorActionListener(editorListener);
        zipCodeField.setOnEditorActionListener(editorListener);
        cityField.setOnEditorActionListener(editorListener);

        countryField.setListener(this::showCountryPicker);

        // Every emission of the subject, including later reloads, redraws the form through
        // showUser.
        disposables.add(userManager.getUserSubject()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(this::showUser));
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The null check covers a dismissal that arrives after unbind has cleared the field.
        if(countryField != null) {
            countryField.setEnabled(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("load user");
        // Reloads on every start, so returning from the email or phone screens shows fresh data.
        userManager.loadUser();
    }

    @Override
    public void onCurrencyChosen(CurrencyInfo selectedCountry) {
        // A null choice is still shown in the field, but only a non-null choice is saved.
        countryField.setCountry(selectedCountry);
        //check if user should be saved due to modal action
        if(selectedCountry != null) {
            saveUser();
        }
    }
}
