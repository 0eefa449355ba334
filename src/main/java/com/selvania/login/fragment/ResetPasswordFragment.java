/*
 * Completes a password reset for a validation id passed in the fragment arguments. When the view
 * is created the id is sent for verification. A successful result fades in the reset form and any
 * other result fades in the verify-failed container; either fade ends by invalidating the options
 * menu, which offers Save only while the form is visible. Submitting checks both password fields
 * are filled and sends them with the same validation id. It then either opens WelcomeActivity and
 * finishes the activity with RESULT_OK or shows the server's validation message, and the
 * get-new-link button replaces this fragment with ForgotPasswordFragment.
 */
package com.selvania.login.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.WelcomeActivity;
import com.selvania.api.model.ApiResult;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.user.model.Password;
import com.selvania.user.model.PasswordResult;

import app.api.ApiSubscriber;
import app.common.SchedulerTransformer;
import app.crypto.UserRepository;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

public class ResetPasswordFragment extends BaseFragment {

    /**
     * Read once in onCreate; stays null when no arguments were set, and that null is then passed
     * to both verification and the password change.
     */
    private String validationId;

    /**
     * Platform short animation duration in milliseconds, used as the fade length in showView.
     */
    @BindInt(android.R.integer.config_shortAnimTime)
    int configShortAnimTime;

    @BindView(R.id.reset_password_container)
    LinearLayout resetPasswordContainer;

    @BindView(R.id.verify_failed_container)
    LinearLayout verifyFailedContainer;

    @BindView(R.id.new_password_layout)
    TextInputLayout newPasswordFieldLayout;

    @BindView(R.id.new_password)
    EditText newPasswordField;

    @BindView(R.id.new_password_repeat_layout)
    TextInputLayout repeatNewPasswordFieldLayout;

    @BindView(R.id.new_password_repeat)
    EditText repeatNewPasswordField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            // Bundle.getString returns null when the key is absent.
            validationId = bundle.getString("PARAM_VALIDATION_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        unbinder = ButterKnife.bind(this, view);

        setHasOptionsMenu(true);

        // Verification runs on each view creation, so a recreated view verifies the link again.
        verifyLink(validationId);

        // Only the repeat field submits, and only on IME_ACTION_DONE; a hardware enter (IME_NULL)
        // is not treated as submit.
        repeatNewPasswordField.setOnEditorActionListener(
        (textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));

        return view;
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitNewPassword();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The Save item appears only after showView has made the form visible and invalidated the
        // menu; before verification ends, or after it fails, the menu stays empty.
        if(resetPasswordContainer.getVisibility() == View.VISIBLE) {
            menu.add(0, 0, 0, getString(R.string.save))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OnClick(R.id.button_get_new_link) void getNewLink() {
        replaceFragment(new ForgotPasswordFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 0 is the Save item added in onCreateOptionsMenu; any other id goes to the superclass.
        if (item.getItemId() == 0) {
            submitNewPassword();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The Disposable from doOnSubscribe is unused; only the inherited resetHost is called.
     */
    private void showVerifyLoading(Disposable disposable) {
        resetHost();
    }

    private void verifyLink(String validationId) {
        disposables.add(UserRepository.getInstance().sendVerification(validationId)
                .compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(d -> showVerifyLoading(d))
                .doFinally(this::refreshHost)
                .subscribeWith(new ApiSubscriber<ApiResult>(){
                    @Override
                    protected void handleResult(ApiResult apiResult) {
                        // Any unsuccessful ApiResult, not just a thrown error, leads to the
                        // failure container.
                        if (apiResult.isSuccessful()) {
                            showView(resetPasswordContainer);
                        } else {
                            showView(verifyFailedContainer);
                        }
                    }
                }));
    }

    /**
     * Fades alpha to 1 over configShortAnimTime; visibility becomes VISIBLE and the menu is
     * invalidated only in onAnimationEnd, so onCreateOptionsMenu sees the new visibility only
     * after the fade.
     */
    private void showView(View view) {
        view.animate()
                .setDuration(configShortAnimTime)
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                        Activity activity = getActivity();
                        // The fragment may be detached when the animation ends; the menu refresh
                        // is then skipped.
                        if (activity != null) {
                            activity.invalidateOptionsMenu();
                        }
                    }
                });
    }

    private void showResetLoading(Disposable disposable) {
        resetHost();
    }

    private void submitNewPassword() {
        if(validatePasswordInputs()) {
            // Both entries are sent as typed; no comparison between them happens here.
            Password password = new Password();
            password.setPassword1(newPasswordField.getText().toString());
            password.setPassword2(repeatNewPasswordField.getText().toString());

            disposables.add(UserRepository.getInstance()
                    .changePasswordWithCodeAsync(validationId, password)
                    .compose(SchedulerTransformer.applySchedulers())
                    .doOnSubscribe(d -> showResetLoading(d))
                    .doFinally(this::refreshHost)
                    .subscribeWith(new ApiSubscriber<PasswordResult>() {
                        @Override
                        protected void handleResult(PasswordResult passwordResult) {
                            // Any result other than VALID puts its message under the first field
                            // and clears the repeat field, so the user retypes it; a result whose
                            // message id is M shows getString(M) there.
                            if(passwordResult == PasswordResult.VALID) {
                                navigateToWelcome();
                            } else {
                                newPasswordFieldLayout.setErrorEnabled(true);
                                newPasswordFieldLayout.setError(
                                        getString(passwordResult.getValidationMessageId()));
                                repeatNewPasswordField.setText("");
                            }
                        }
                    }));
        }
    }

    /**
     * Clears old errors, then checks each field independently, so two empty fields show two
     * required errors and the method returns false.
     */
    private boolean validatePasswordInputs() {
        boolean hasError = false;

        newPasswordFieldLayout.setErrorEnabled(false);
        newPasswordFieldLayout.setError("");
        repeatNewPasswordFieldLayout.setErrorEnabled(false);
        repeatNewPasswordFieldLayout.setError("");

        if (TextUtils.isEmpty(newPasswordField.getText())) {
            newPasswordFieldLayout.setErrorEnabled(true);
            newPasswordFieldLayout.setError(getString(R.string.required));
            hasError = true;
        }

        if (TextUtils.isEmpty(repeatNewPasswordField.getText())) {
            repeatNewPasswordFieldLayout.setErrorEnabled(true);
            repeatNewPasswordFieldLayout.setError(getString(R.string.required));
            hasError = true;
        }

        return !hasError;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP removes activities above an existing WelcomeActivity in the task
     * and delivers the intent to it instead of creating a new one; this activity then sets
     * RESULT_OK and finishes, which requires it to still be attached.
     */
    private void navigateToWelcome() {
        Intent intent = new Intent(getActivity(), WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
