/*
 * Lets the user name and create a new directory. The keyboard's editor action and the options menu
 * both call saveDirectory. That method validates the name, asks ReceiptRepository to create the
 * directory and, on a true result, finishes with RESULT_OK. The host is reset when the request is
 * subscribed and refreshed in doFinally, whether the request succeeds or fails.
 */
package com.selvania.receipts.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.common.fragment.BaseFragment;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

import app.api.ApiSubscriber;

import receipts.repository.ReceiptRepository;

import app.common.SchedulerTransformer;

public class AddDirectoryFragment extends BaseFragment {

    @BindView(R.id.name)
    EditText nameField;

    @BindView(R.id.name_layout)
    TextInputLayout nameLayout;

    private void saveDirectory() {
        // Nothing is sent when validation fails, and the required-field error set by validateInput
        // stays on screen.
        if (validateInput()) {
            String value = nameField.getText()
                    .toString();
            Disposable disposable = ReceiptRepository.getInstance()
                    .createDirectory(value)
                    .compose(SchedulerTransformer.applySchedulers())
                    .doOnSubscribe(this::showSaveProgress)
                    .doFinally(this::refreshHost)
                    .subscribeWith(new ApiSubscriber<Boolean>() {
                        @Override
                        protected void handleResult(Boolean created) {
                            nameField.clearFocus();
                            hideKeyboard();
                            // A false result keeps the screen open and shows an error instead of
                            // finishing, after focus and keyboard have already been dismissed.
                            if (!created) {
                                showError("TEXT MISSING");
                                return;
                            }
                            finishWithResultCode(Activity.RESULT_OK);
                        }
                    });
            presenter.add(disposable);
        }
    }

    private void showSaveProgress(Disposable disposable) {
        resetHost();
    }

    private boolean validateInput() {
        boolean hasError = false;

        // Any earlier error is cleared first, so a name that was fixed since the last attempt no
        // longer shows the required message.
        nameLayout.setErrorEnabled(false);
        nameLayout.setError("");

        // Only null or zero-length text counts as empty. A name of three spaces passes and is sent
        // exactly as typed.
        if (TextUtils.isEmpty(nameField.getText())) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getString(R.string.required));
            hasError = true;
        }

        return !hasError;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        MenuItem item = menu.add(0, 0, 0, getString(R.string.save));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directory_add, container, false);
        unbinder = ButterKnife.bind(this, view);

        setHasOptionsMenu(true);

        // Every editor action, whatever its id, triggers a save. Returning false leaves the action
        // unconsumed, so the keyboard's default handling still runs.
        nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                saveDirectory();
                return false;
            }
        });

        return view;
    }

    /**
     * Any item selected here saves, and the event is reported as handled. The only item this
     * fragment adds is the save action with id 0.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        saveDirectory();
        return true;
    }
}
