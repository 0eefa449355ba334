/*
 * Lets the user enter a new phone number as a country calling code plus a local number, and
 * submits it through UserRepository.changePhone. The Save menu item and the keyboard's Done action
 * both go through requestPhoneChange. That method validates the input, builds one numeric number,
 * and on a successful result pushes a ValidatePhoneFragment for that number. Tapping the country
 * field opens a NumberingPlanDialogFragment targeted at this fragment, and the choice comes back
 * through onNumberingPlanSelected. The request's subscription goes into the shared disposables
 * container, and a loading indicator wraps the call.
 */
package com.selvania.user.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.api.model.ApiResult;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.common.fragment.NumberingPlanDialogFragment;
import com.selvania.common.view.NumberingPlanField;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

import app.api.ApiSubscriber;

import common.PhoneValidator;
import app.common.SchedulerTransformer;

import app.crypto.UserRepository;

import app.model.PhoneCountry;

public class ChangePhoneFragment extends BaseFragment implements NumberingPlanDialogFragment.NumberingPlanListener, DialogInterface.OnDismissListener {
    @BindView(R.id.new_phone_country_layout) TextInputLayout phoneCountryFieldLayout;
    @BindView(R.id.new_phone_country) NumberingPlanField numberingPlanField;
    @BindView(R.id.new_phone_layout) TextInputLayout phoneFieldLayout;
    @BindView(R.id.new_phone) EditText phoneField;

    private void requestPhoneChange() {
        if (validatePhoneInput()) {
            // Country code digits followed by the local number, parsed as one number
            final Long phoneNumber = Long.valueOf(numberingPlanField.getNumberingPlan().getCountryCode() + phoneField.getText().toString());
            // doOnSubscribe shows the loading indicator before the request starts. doFinally hides
            // it after success, error or disposal, so the indicator never stays on.
            disposables.add(UserRepository.getInstance().changePhone(phoneNumber)
                    .compose(SchedulerTransformer.applySchedulers())
                    .doOnSubscribe(this::showLoading)
                    .doFinally(this::hideLoading)
                    .subscribeWith(new ApiSubscriber<ApiResult>() {
                        @Override
                        protected void handleResult(ApiResult result) {
                            if (result.isSuccessful()) {
                                // The same captured phoneNumber that was sent to the server is
                                // handed to the validation screen.
                                ValidatePhoneFragment validateFragment = ValidatePhoneFragment.newInstance(phoneNumber);
                                addFragment(validateFragment);
                            } else {
                                showError("TEXT MISSING");
                            }

                        }
                    })
            );
        }
    }

    /**
     * Adapts the no-argument showLoading to the Consumer<Disposable> signature that doOnSubscribe
     * needs. The disposable is ignored.
     */
    private void showLoading(Disposable disposable) {
        showLoading();
    }

    /**
     * Only IME_ACTION_DONE submits and returns true. Every other action returns false, so the
     * editor keeps its default handling.
     */
    private boolean onPhoneEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = true;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                requestPhoneChange();
                break;
            default:
                handled = false;
        }
        return handled;
    }

    /**
     * Clears the previous error state first, so a corrected entry loses its old message. It
     * returns true when neither check fails. An empty field is reported before format is checked,
     * so PhoneValidator never receives empty text.
     */
    private boolean validatePhoneInput() {
        boolean hasError = false;
        phoneCountryFieldLayout.setErrorEnabled(false);
        phoneFieldLayout.setErrorEnabled(false);
        phoneFieldLayout.setError("");
        if (TextUtils.isEmpty(phoneField.getText())) {
            hasError = true;
            phoneFieldLayout.setErrorEnabled(true);
            phoneFieldLayout.setError(getString(R.string.required));
        } else if (!PhoneValidator.isValid(numberingPlanField.getNumberingPlan(), phoneField.getText().toString())) {
            hasError = true;
            phoneFieldLayout.setErrorEnabled(true);
            phoneFieldLayout.setError(getString(R.string.phone_invalid_format_text));

        }
        return !hasError;
    }

    /**
     * Called by the picker dialog through its target fragment. It only updates the field's
     * selected plan.
     */
    @Override
    public void onNumberingPlanSelected(PhoneCountry numberingPlan) {
        numberingPlanField.setNumberingPlan(numberingPlan);
    }

    public void showNumberingPlanPicker(PhoneCountry selectedCountry) {
        NumberingPlanDialogFragment countryDialogFragment = NumberingPlanDialogFragment.newInstance(selectedCountry);
        // Setting the target fragment is what lets the dialog call back onNumberingPlanSelected on
        // this instance.
        countryDialogFragment.setTargetFragment(this,0);
        countryDialogFragment.show(getFragmentManager(), countryDialogFragment.getClass().getName());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds a single Save item with group, id and order 0, always shown as an action.
        MenuItem item = menu.add(0, 0, 0, getString(R.string.save));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_phone, container, false);
        // setHasOptionsMenu(true) makes the host call onCreateOptionsMenu and
        // onOptionsItemSelected on this fragment.
        setHasOptionsMenu(true);
        // Fills the @BindView fields from the inflated root. The listener calls below depend on
        // these fields, so they must come after binding.
        unbinder = ButterKnife.bind(this, rootView);

        numberingPlanField.setListener(this::showNumberingPlanPicker);
        phoneField.setOnEditorActionListener(this::onPhoneEditorAction);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Re-enables the country field whenever a dialog dismissal is delivered to this fragment.
        numberingPlanField.setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so any selected menu item submits and is reported as
        // handled.
        requestPhoneChange();
        return true;
    }
}
