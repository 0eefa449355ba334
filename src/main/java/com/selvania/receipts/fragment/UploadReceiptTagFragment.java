/*
 * Tag step of a manual receipt upload. The fragment reads a ManualReceipt from its arguments and
 * lets the user add up to eight tags, each passed to tagChips and appended to the receipt's tag
 * list. The Done menu item reads the receipt file into bytes and sends the receipt and the bytes
 * through ReceiptApi. The receipt must be set in onCreate before any tag is added. A successful
 * result finishes with code 100, while an unsuccessful result or a file that cannot be read shows
 * an error.
 */
package com.selvania.receipts.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.selvania.api.model.ApiResult;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.common.utils.SchedulerProvider;
import com.selvania.common.utils.StringUtils;
import com.selvania.data.receipts.ReceiptApi;
import com.selvania.network.ApiResultObserver;
import com.selvania.receipts.model.ManualReceipt;

import d.a.t.d_2;

import dk.kvittering.R;

import fisk.chipcloud.a_2;
import fisk.chipcloud.b_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadReceiptTagFragment extends BaseFragment {

    Typeface font;
    TextInputLayout tagFieldLayout;
    EditText tagField;
    FlexboxLayout tagsLayout;

    private ManualReceipt receipt;
    private a_2 tagChips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the receipt stays null. newInstance always supplies one.
            receipt = (ManualReceipt) arguments.getSerializable("PARAM_MANUAL_RECEIPT");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The single item has id 0, and onOptionsItemSelected does not check the id, so any
        // selected item runs the upload path.
        menu.add(0, 0, 0, getString(R.string.done)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, menuInflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_receipt_tag, container, false);

        setHasOptionsMenu(true);
        unbinder = ButterKnife.a(this, view);

        b_2 config = new b_2();
        config.a(a_2.c_2.close);
        config.a(Color.parseColor("#e0e0e0"));
        config.b(getResources().getColor(R.color.colorText));
        config.a(true);
        config.a(font);

        tagChips = new a_2(getContext(), tagsLayout, config);

        tagChips.a((position, label) -> {
            receipt.getTags().remove(label);
        });

        // The IME Done action is consumed by returning true, even when the field is empty. Other
        // actions return false and keep their default handling. With 8 items already present, Done
        // shows the max message formatted with "8" instead of adding a tag.
        tagField.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_DONE)) {
                if (!TextUtils.isEmpty(v.getText())) {
                    if (tagsLayout.getFlexItemCount() < 8) {
                        addTag(v);
                    } else {
                        showError(StringUtils.format(getString(R.string.receipts_upload_tags_max_message), String.valueOf(8)));
                    }
                }
                return true;
            }
            return false;
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Text still in the field is turned into a tag first, so typed but unconfirmed text
        // counts. The required error appears only when no tag exists after that.
        addTag(tagField);
        if (tagsLayout.getFlexItemCount() == 0) {
            tagFieldLayout.setErrorEnabled(true);
            tagFieldLayout.setError(getString(R.string.required));
        } else {
            // try-with-resources closes the stream once the bytes are read, before the upload
            // finishes. An IOException while opening or reading shows the generic error, and
            // nothing is sent.
            try (InputStream inputStream = getActivity().getContentResolver().openInputStream(
                    Uri.parse(receipt.getFileURI()))) {
                byte[] bytesArray = readStream(inputStream);
                // Upload the receipt, showing progress while the request runs
                disposables.c((d.a.s.b_2) ReceiptApi.getInstance()
                        .uploadReceipt(receipt, bytesArray)
                        .a(SchedulerProvider.applySchedulers())
                        .a((d_2<d.a.s.b_2>) disposable -> showProgress())
                        .a(this::hideProgress)
                        .c(new ApiResultObserver<ApiResult>() {
                            @Override
                            protected void onSuccess(ApiResult object) {
                                // A delivered result can still report failure, and only
                                // isSuccessful() leads to finishWithResult(100).
                                if (object.isSuccessful()) {
                                    UploadReceiptTagFragment.this.finishWithResult(100);
                                } else {
                                    showError(getString(R.string.receipts_upload_error));
                                }
                            }
                        }));
            } catch (IOException e) {
                showError(getString(R.string.error_generic));
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the keyboard go to the tag field each time the fragment resumes.
        tagField.requestFocus();
        showKeyboard(tagField);
    }

    private void addTag(TextView v) {
        // Empty text is ignored without a message. Non-empty text clears any required error first.
        // Below 8 items it becomes a tag and the field is emptied; at 8 items the text is kept and
        // the limit message is shown.
        if (!TextUtils.isEmpty(v.getText())) {
            tagFieldLayout.setErrorEnabled(false);
            tagFieldLayout.setError(null);
            if (tagsLayout.getFlexItemCount() < 8) {
                tagChips.a(v.getText());
                receipt.getTags().add(v.getText().toString());
                v.setText("");
            } else {
                showError(StringUtils.format(getString(R.string.receipts_upload_tags_max_message), String.valueOf(8)));
            }
        }
    }

    private byte[] readStream(InputStream in) throws IOException {
        // Copies the stream in chunks of up to 1024 bytes until read returns -1; for example, 2500
        // bytes may arrive as 1024, 1024 and 452. An empty stream yields an empty array, and the
        // whole file ends up in memory.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1){
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    public static Fragment newInstance(ManualReceipt receipt) {
        // Stores the receipt as a Serializable argument under the same key that onCreate reads
        // back.
        Fragment fragment = new UploadReceiptTagFragment();
        Bundle args = new Bundle();
        args.putSerializable("PARAM_MANUAL_RECEIPT", receipt);
        fragment.setArguments(args);
        return fragment;
    }
}
