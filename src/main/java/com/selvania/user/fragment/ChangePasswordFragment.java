/*
 * Lets the user enter a new password twice and submits it through
 * UserRepository.changePasswordAsync. The title and menu button text come from the fragment
 * arguments read in onCreate, which runs before onCreateView and onCreateOptionsMenu use them.
 * Submission from the toolbar item or the keyboard Done action passes through validateInputs, then
 * sends both entries in a Password object. A VALID result is reported either to a target fragment
 * or by finishing the host with RESULT_OK; any other result is shown as an error on the first
 * field.
 */
package com.selvania.user.fragment;

import android.app.Activity;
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
import com.selvania.common.fragment.BaseFragment;
import com.selvania.user.model.Password;
import com.selvania.user.model.PasswordResult;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

import app.crypto.UserRepository;

import app.api.ApiSubscriber;

import app.common.SchedulerTransformer;

public class ChangePasswordFragment extends BaseFragment {
    @BindView(R.id.new_password_layout)
    TextInputLayout newPasswordFieldLayout;
    @BindView(R.id.new_password_repeat_layout)
    TextInputLayout repeatNewPasswordFieldLayout;
    @BindView(R.id.new_password)
    EditText newPasswordField;
    @BindView(R.id.new_password_repeat)
    EditText repeatNewPasswordField;
    @BindView(R.id.title)
    TextView title;

    /**
     * String resource ids; both stay 0 when the fragment has no arguments.
     */
    private int titleTextId;
    private int buttonTextId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, view);
        title.setText(titleTextId);
        // Delegates to onEditorAction below, which submits only on the Done action.
        repeatNewPasswordField.setOnEditorActionListener(this::onEditorAction);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to the given default; for example, arguments without
            // PARAM_TITLE_TEXT_ID show R.string.project_id.
            titleTextId = bundle.getInt("PARAM_TITLE_TEXT_ID", R.string.project_id);
            buttonTextId = bundle.getInt("PARAM_MENU_BUTTON_TEXT_ID", R.string.save);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, 0, 0, getString(buttonTextId)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        submitPasswordChange();
        return true;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitPasswordChange();
            return true;
        }
        // Returning false lets other actions, such as Next, keep their default handling.
        return false;
    }

    private void submitPasswordChange() {

        if (validateInputs()) {

            // Both entries are sent unchanged as password1 and password2.
            Password newPassword = new Password();
            newPassword.setPassword1(newPasswordField.getText().toString());
            newPassword.setPassword2(repeatNewPasswordField.getText().toString());

            subscriptionHelper.add(UserRepository.getInstance().changePasswordAsync(newPassword)
                    .compose(SchedulerTransformer.applySchedulers())
                    .doOnSubscribe(this::hideLoading)
                    .doFinally(this::refreshHost)
                    .subscribeWith(new ApiSubscriber<PasswordResult>() {
                        @Override
                        protected void handleResult(PasswordResult result) {
                            if (result == PasswordResult.VALID) {
                                // If a target fragment is set, it receives RESULT_OK with its
                                // request code and null data directly, and the host is not
                                // finished; without one, the host finishes.
                                if (getTargetFragment() != null) {
                                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                                } else {
                                    finishWithResultCode(Activity.RESULT_OK);
                                }
                            } else {
                                // The message comes from the result's validation message id; the
                                // repeat field is emptied so the password must be typed again.
                                newPasswordFieldLayout.setErrorEnabled(true);
                                newPasswordFieldLayout.setError(getString(result.getValidationMessageId()));
                                repeatNewPasswordField.setText("");
                            }
                        }
                    })
            );
        }
    }

    private void hideLoading(Disposable disposable) {
        resetHost();
    }

    private boolean validateInputs() {
        boolean hasErrors = false;
        newPasswordFieldLayout.setErrorEnabled(false);
        newPasswordFieldLayout.setError("");
        repeatNewPasswordFieldLayout.setErrorEnabled(false);
        repeatNewPasswordFieldLayout.setError("");

        // Only emptiness is checked; the two entries are not compared here, and a rejection
        // surfaces as a non-VALID result from the request.
        if (TextUtils.isEmpty(newPasswordField.getText())) {
            hasErrors = true;
            newPasswordFieldLayout.setErrorEnabled(true);
            newPasswordFieldLayout.setError(getString(R.string.required));
        }

        if (TextUtils.isEmpty(repeatNewPasswordField.getText())) {
            hasErrors = true;
            repeatNewPasswordFieldLayout.setErrorEnabled(true);
            repeatNewPasswordFieldLayout.setError(getString(R.string.required));
        }


        return !hasErrors;
    }


}
