/*
 * Shows a dialog with one text field for editing a receipt note. The field is pre-filled from the
 * PARAM_NOTE argument, which onCreate reads and onViewCreated places in the field. A text-change
 * subscription made in onViewCreated keeps the note at 256 characters, and onDestroyView disposes
 * it. Pressing OK, or any editor action, passes the text to the target fragment if it implements
 * NoteSaveListener and then dismisses. The dismissal is also forwarded to the target when it is a
 * DialogInterface.OnDismissListener.
 */
package com.selvania.receipts.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

public class ReceiptNoteFragment extends DialogFragment {

    private static final String PARAM_NOTE = "PARAM_NOTE";

    private static final int MAX_TEXT_LENGTH = 256;

    @BindView(R.id.note) EditText editText;
    private Toast toast;

    private String note;

    private Disposable disposable;

    // Cuts the note back to the maximum length when the user types past it
    private void limitNoteLength(TextViewAfterTextChangeEvent event) {
        // Setting the cut text fires this handler again, but the new length is 256, so the branch
        // is skipped and no loop occurs. For example, pasting 300 characters leaves the first 256
        // and moves the cursor to the end.
        if (event.getEditable().length() > MAX_TEXT_LENGTH) {
            showTextMissingToast();
            editText.setText(event.getEditable().toString().substring(0,MAX_TEXT_LENGTH));
            editText.setSelection(editText.getText().length());
        }
    }

    private void showTextMissingToast() {
        // Cancels any toast still showing, so repeated overflows replace it instead of queueing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(),"TEXT MISSING", Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipt_note, container);
        ButterKnife.bind(this, view);

        requireDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @OnClick(R.id.button_ok)
    void saveNote() {
        Fragment fragment = getTargetFragment();
        // With no target, or a target that does not implement the listener, the text is dropped
        // and the dialog still closes.
        if (fragment instanceof NoteSaveListener) {
            ((NoteSaveListener) fragment).onNoteSaved(editText.getText().toString());
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Fragment fragment = getTargetFragment();
        if (fragment instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) fragment).onDismiss(dialog);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText.setText(note);
        editText.requestFocus();
        requireDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for every editor action, not only Done; returning false leaves the event to
                // its default handling.
                saveNote();
                return false;
            }
        });

        // Stored so onDestroyView can dispose it; each view creation makes a new subscription.
        disposable = RxTextView.afterTextChangeEvents(editText).subscribe(this::limitNoteLength);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            note = args.getString(PARAM_NOTE);
        }
    }

    public interface NoteSaveListener {

        void onNoteSaved(String note);
    }
}
