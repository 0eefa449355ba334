/*
 * Signs a user in with username, password and the country from string resources, and hands the
 * returned user back as a result. The keyboard action on the password field and the single
 * action-bar item both lead to submitLogin, which validates before subscribing to the login call.
 * The forgot-password button pushes a ForgotPasswordFragment through the inherited addFragment. On
 * success the User travels in an Intent extra under "PARAM_USER" with RESULT_OK, while an API
 * error only shows a message.
 */
package com.selvania.login.fragment;

import android.app.Activity;
import android.content.Intent;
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
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.api.model.ApiError;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.user.model.User;
import com.selvania.user.model.UserCredentials;

import app.api.ApiSubscriber;
import app.common.SchedulerTransformer;
import app.crypto.UserRepository;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.username_layout) TextInputLayout usernameLayout;

    @BindView(R.id.password_layout) TextInputLayout passwordLayout;

    @BindView(R.id.username) EditText usernameView;

    @BindView(R.id.password) EditText passwordView;

    /**
     * Called by the view binding through a debouncing click listener.
     */
    @OnClick(R.id.button_forgot_password) void onForgotPassword() {
        addFragment(new ForgotPasswordFragment());
    }

    /**
     * Done and IME_NULL (hardware enter) both submit; true consumes the event, and any other
     * action returns false for default handling.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            submitLogin();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);

        setHasOptionsMenu(true);

        // Only the password field listens, so the keyboard action on the username field does not
        // submit.
        passwordView.setOnEditorActionListener(
                (textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Single item with id 0; onOptionsItemSelected doesn't check the id, so choosing it
        // submits.
        menu.add(0, 0, 0, getString(R.string.login_button))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        submitLogin();
        return true;
    }

    /**
     * The Disposable from doOnSubscribe is not used; only the inherited resetHost is called.
     */
    private void showLoading(@SuppressWarnings("unused") Disposable disposable) {
        resetHost();
    }

    /**
     * Validate and submit login credentials
     */
    private void submitLogin() {
        if (validateInputs()) {
            String username = usernameView.getText().toString();
            String password = passwordView.getText().toString();
            String country = getString(R.string.country);

            // doFinally makes refreshHost run after success, API error or disposal, pairing it
            // with the resetHost call made on subscribe.
            disposables.add(UserRepository.getInstance()
                    .login(new UserCredentials(username, password, country))
                    .compose(SchedulerTransformer.applySchedulers())
                    .doOnSubscribe(d -> showLoading(d))
                    .doFinally(this::refreshHost)
                    .subscribeWith(new ApiSubscriber<User>() {
                        // Only the API-error path is overridden here; other failures are left to
                        // ApiSubscriber's own handling.
                        @Override protected void handleApiError(ApiError apiError) {
                            showError("TEXT MISSING");
                        }

                        @Override protected void handleResult(User user) {
                            Intent data = new Intent();
                            // Callers read the signed-in user from this key; putExtra accepting it
                            // means User is Parcelable or Serializable.
                            data.putExtra("PARAM_USER", user);
                            finishWithResult(Activity.RESULT_OK, data);
                        }
                    }));
        }
    }

    /**
     * Validates username and password fields (non empty), indicates missing fields in
     * layouts.
     *
     * @return true if validation passed, false otherwise
     */
    private boolean validateInputs() {
        // Both fields are checked even after the first fails, so both errors can show at once; for
        // example an empty username with password "abc" marks only the username layout and returns
        // false.
        boolean hasError = false;
        // clear errors
        usernameLayout.setErrorEnabled(false);
        usernameLayout.setError("");
        passwordLayout.setErrorEnabled(false);
        passwordLayout.setError("");

        // validate
        if (TextUtils.isEmpty(usernameView.getText())) {
            usernameLayout.setErrorEnabled(true);
            usernameLayout.setError(getString(R.string.required));
            hasError = true;
        }

        if (TextUtils.isEmpty(passwordView.getText())) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.required));
            hasError = true;
        }

        return !hasError;
    }
}
