/*
 * Final step of a manual receipt upload. The user enters a required description, then the file
 * behind the receipt's URI is read into memory and sent with the receipt to the repository. The
 * ManualReceipt comes in through newInstance's arguments and is read back in onCreate. Pressing
 * Done with a non-empty field clicks the next button. A successful upload finishes the host with
 * result code 11, which ReceiptsFragment treats as a cue to reload.
 */
package com.selvania.receipts.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindFont;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.api.model.ApiResult;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.receipts.model.ManualReceipt;

import app.api.ApiSubscriber;
import app.common.SchedulerTransformer;

import dk.kvittering.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.disposables.Disposable;

import receipts.repository.ReceiptRepository;

public class UploadReceiptDescriptionFragment extends BaseFragment {

  @BindFont(R.font.circularstd)
  Typeface font;

  @BindView(R.id.manual_receipt_tag_layout)
  TextInputLayout tagFieldLayout;

  private ManualReceipt receipt;

  /**
   * Runs when the upload is subscribed; the disposable is not used, and only resetHost is called.
   */
  private void onUploadProgress(Disposable disposable) {
    resetHost();
  }

  /**
   * Returns false in every case, so the keyboard action still gets its default handling.
   */
  private boolean onEditorAction(View view, TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE
        && !TextUtils.isEmpty(tagFieldLayout.getEditText().getText())) {
      view.findViewById(R.id.btn_next)
          .performClick();
    }
    return false;
  }

  public static Fragment newInstance(ManualReceipt receipt) {
    Fragment fragment = new UploadReceiptDescriptionFragment();
    Bundle args = new Bundle();
    args.putSerializable("PARAM_MANUAL_RECEIPT", receipt);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Copies the stream in 1024-byte chunks until read returns -1. For example, 2500 bytes arriving
   * in full chunks take reads of 1024, 1024 and 452. The whole file is held in memory.
   */
  private byte[] readAllBytes(InputStream inputStream) throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

    int res;
    byte[] buf = new byte[1024];
    while (( res = inputStream.read(buf)) != -1) {
      byteArrayOutputStream.write(buf, 0, res);
    }

    return byteArrayOutputStream.toByteArray();
  }

  @OnClick(R.id.btn_next)
  void finish() {
    // An empty description only shows the required error and does not upload.
    if (TextUtils.isEmpty(tagFieldLayout.getEditText().getText().toString())) {
      tagFieldLayout.setErrorEnabled(true);
      tagFieldLayout.setError(getString(R.string.required));
    } else {

      try {
        byte[] bytes;
        // try-with-resources closes the stream before the upload starts; a failure to open or read
        // lands in the IOException catch.
        try (InputStream stream =
            getActivity().getContentResolver().openInputStream(Uri.parse(receipt.getFileURI()))) {
          bytes = readAllBytes(stream);
        }

        receipt.setDescription(tagFieldLayout.getEditText().getText().toString());

        // resetHost runs on subscribe, and refreshHost runs in doFinally on success, error or
        // disposal alike.
        presenter.add(
            ReceiptRepository.getInstance()
                .uploadManualReceipt(receipt, bytes)
                .compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(this::onUploadProgress)
                .doFinally(this::refreshHost)
                .subscribeWith(new ApiSubscriber<ApiResult>() {
                  @Override
                  protected void handleResult(ApiResult result) {
                    if (result.isSuccessful()) {
                      // 11 is the code ReceiptsFragment checks before reloading its list.
                      finishWithResultCode(11);
                    } else {
                      showError(requireContext().getString(R.string.receipts_upload_error_text));
                    }
                  }
                }));
      } catch (IOException e) {
        showError(getString(R.string.error_generic));
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      receipt = (ManualReceipt) args.getSerializable("PARAM_MANUAL_RECEIPT");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_upload_receipt_tag, container, false);
    setHasOptionsMenu(true);
    unbinder = ButterKnife.bind(this, view);
    // The lambda captures the root view so the handler can find the next button.
    tagFieldLayout.getEditText()
        .setOnEditorActionListener((v, actionId, event) -> onEditorAction(view, v, actionId, event));
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Focuses the field and asks for the keyboard each time the fragment resumes.
    tagFieldLayout.getEditText().requestFocus();
    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
        .showSoftInput(tagFieldLayout.getEditText(), InputMethodManager.SHOW_IMPLICIT);
  }
}
