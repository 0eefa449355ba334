/*
 * Collects a new email address twice, validates it locally and submits it through
 * UserRepository.changeEmail. Submission comes from the toolbar Save item or the keyboard action
 * on the repeat field, and both go through submitNewEmail. That method sends only when
 * validateInputs passes. A successful reply opens a confirmation dialog whose OK button finishes
 * the host with RESULT_OK, while an API error shows an error message.
 */
package com.selvania.user.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.util.Patterns;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.api.model.ApiError;
import com.selvania.api.model.ApiResult;
import com.selvania.common.fragment.BaseFragment;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

import app.crypto.UserRepository;

import app.api.ApiSubscriber;

import app.common.SchedulerTransformer;

public class ChangeEmailFragment extends BaseFragment {

  @BindView(R.id.new_email)
  EditText newEmailField;
  @BindView(R.id.new_email_repeat)
  EditText repeatNewEmailField;
  @BindView(R.id.new_email_layout)
  TextInputLayout emailFieldLayout;
  @BindView(R.id.new_email_repeat_layout)
  TextInputLayout repeatEmailFieldLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Needed so that onCreateOptionsMenu is called and the Save item appears.
    setHasOptionsMenu(true);
    View view = inflater.inflate(R.layout.fragment_change_email, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Any editor action on the repeat field submits, whatever its action id, and the event is
    // always consumed.
    repeatNewEmailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        submitNewEmail();
        return true;
      }
    });
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // A single item with id 0; onOptionsItemSelected does not check the id, so every item routed
    // here submits.
    menu.add(0, 0, 0, getString(R.string.save)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    submitNewEmail();
    return true;
  }

  private void submitNewEmail() {

    if (validateInputs()) {
      // The address is sent exactly as typed, with no trimming.
      String newEmail = newEmailField.getText().toString();
      // resetHost runs as the request subscribes, and refreshHost runs in doFinally after success,
      // error or disposal.
      subscriptionHelper.add(UserRepository.getInstance().changeEmail(newEmail)
              .compose(SchedulerTransformer.applySchedulers())
              .doOnSubscribe(this::hideLoading)
              .doFinally(this::refreshHost)
              .subscribeWith(new ApiSubscriber<ApiResult>() {
                @Override
                protected void handleApiError(ApiError error) {
                  showError("TEXT MISSING");
                }

                @Override
                protected void handleResult(ApiResult result) {
                  showConfirmDialog();
                }
              }));
    }
  }

  private void hideLoading(Disposable disposable) {
    resetHost();
  }


  private void showConfirmDialog() {
    new AlertDialog.Builder(getActivity())
        .setTitle(getString(R.string.profile_change_email_confirm_alert_title))
        .setMessage("TEXT MISSING")
        .setPositiveButton(android.R.string.ok, this::onConfirmDialogOk)
        .show();
  }

  private void onConfirmDialogOk(DialogInterface dialog, int which) {
    finishWithResultCode(Activity.RESULT_OK);
  }

  private boolean validateInputs() {
    boolean hasErrors = false;
    // Errors from the previous attempt are cleared first so that only current problems are shown.
    emailFieldLayout.setErrorEnabled(false);
    emailFieldLayout.setError("");
    repeatEmailFieldLayout.setErrorEnabled(false);
    repeatEmailFieldLayout.setError("");

    // Both fields are checked separately, so two bad entries show two errors at once.
    if (!Patterns.EMAIL_ADDRESS.matcher(newEmailField.getText().toString()).matches()) {
      hasErrors = true;
      emailFieldLayout.setError(getString(R.string.email_invalid_format_text));
      emailFieldLayout.setErrorEnabled(true);
    }
    if (!Patterns.EMAIL_ADDRESS.matcher(repeatNewEmailField.getText().toString()).matches()) {
      hasErrors = true;
      repeatEmailFieldLayout.setError(getString(R.string.email_invalid_format_text));
      repeatEmailFieldLayout.setErrorEnabled(true);
    }

    if (!hasErrors && !newEmailField.getText().toString().equals(repeatNewEmailField.getText().toString())) {
      hasErrors = true;
      emailFieldLayout.setError("TEXT MISSING");
      emailFieldLayout.setErrorEnabled(true);
      repeatEmailFieldLayout.setError("TEXT MISSING");
      repeatEmailFieldLayout.setErrorEnabled(true);
    }

    return !hasErrors;
  }
}
