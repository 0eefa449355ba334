/*
 * Collects a username and asks the user repository for a password reset, then reacts to the
 * outcome. The keyboard's done or enter action and the single action-bar item both lead to
 * requestReset. requestReset validates the field first and only then subscribes to the reset call,
 * adding the subscription to the inherited disposables. The inherited host hooks run when the call
 * is subscribed and again when it ends. The result picks a confirmation dialog, an inline field
 * error or a general error message, and confirming the dialog finishes with RESULT_OK.
 */
package com.selvania.login.fragment;

import android.app.Activity;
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

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.user.model.ResetPasswordResult;

import app.api.ApiSubscriber;
import app.common.SchedulerTransformer;
import focus.FocusChangeListenerHelper;
import app.crypto.UserRepository;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

public class ForgotPasswordFragment extends BaseFragment {

    /**
     * Set by the view binding in onCreateView and nulled again on unbind, so touch it only while
     * the view is bound.
     */
    @BindView(R.id.username)
    EditText usernameField;

    @BindView(R.id.username_layout)
    TextInputLayout usernameLayout;

    /**
     * IME_NULL is the action id delivered for a hardware enter key, so both done and enter submit;
     * returning true consumes the event, while other actions return false and keep their default
     * handling.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            requestReset();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        // Binding must come before the listeners below use the fields; the returned unbinder goes
        // into the inherited field.
        unbinder = ButterKnife.bind(this, view);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        usernameField
                .setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));

        usernameField.setOnFocusChangeListener(
                new FocusChangeListenerHelper(getContext()));
        usernameField.requestFocus();

        return view;
    }

    /**
     * The Disposable handed over by doOnSubscribe is ignored; only the inherited resetHost call is
     * made.
     */
    private void showLoading(@SuppressWarnings("unused") Disposable disposable) {
        resetHost();
    }

    private void requestReset() {
        // Nothing is sent when validation fails, and the field then already shows the required
        // error.
        if (validateInput()) {
            String identifier = usernameField.getText().toString();
            // The country sent with the request is read from string resources; doOnSubscribe runs
            // showLoading before the request proceeds, and doFinally runs refreshHost after
            // success, error or disposal, so every outcome ends with the same host call.
            disposables.add(UserRepository.getInstance().resetPassword(identifier,
                    getString(R.string.country))
                    .compose(SchedulerTransformer.applySchedulers())
                    .doOnSubscribe(d -> showLoading(d))
                    .doFinally(this::refreshHost)
                    .subscribeWith(new ApiSubscriber<ResetPasswordResult>() {
                        @Override
                        protected void handleResult(ResetPasswordResult result) {
                            switch (result) {
                                case SUCCESS:
                                    showSuccessDialog();
                                    break;

                                // An unknown user is reported on the field itself, keeping the
                                // user on the form to correct the name.
                                case USER_NOT_FOUND:
                                    usernameLayout.setErrorEnabled(true);
                                    usernameLayout.setError("TEXT MISSING");
                                    break;

                                case SEND_EMAIL_FAILED:
                                    showError("TEXT MISSING");
                                    break;

                                case UNKNOWN:
                                    showError(getString(R.string.api_error_generic));
                                    break;
                            }
                        }
                    }));
        }
    }

    /**
     * Clears the previous error first so a corrected entry doesn't keep a stale message; returns
     * true only when the field holds text, and null or empty text both fail through
     * TextUtils.isEmpty, while text of only spaces is not empty and passes.
     */
    private boolean validateInput() {
        boolean hasError = false;
        usernameLayout.setErrorEnabled(false);
        usernameLayout.setError("");

        if (TextUtils.isEmpty(usernameField.getText())) {
            usernameLayout.setErrorEnabled(true);
            usernameLayout.setError(getString(R.string.required));
            hasError = true;
        }

        return !hasError;
    }

    /**
     * The dialog is built on getActivity(), so the fragment has to be attached when the success
     * result arrives.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("TEXT MISSING")
                .setMessage("TEXT MISSING")
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> onAlertOk(dialogInterface, i));
        builder.show();
    }

    /**
     * Both parameters exist only to match the click listener signature.
     */
    private void onAlertOk(@SuppressWarnings("unused") DialogInterface dialogInterface,
                           @SuppressWarnings("unused") int i) {
        finishWithResultCode(Activity.RESULT_OK);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // One item with id 0, always shown in the action bar.
        menu.add(0, 0, 0, "TEXT MISSING")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so every item routed here starts the reset request.
        requestReset();
        return true;
    }
}
