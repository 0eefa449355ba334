/*
 * Collects the merchant name and purchase date for a manual receipt and writes both into the
 * shared ManualReceipt, which the photo step passes in. The receipt arrives through the arguments
 * bundle in onCreate. It is updated on every merchant edit and whenever the date is set, and
 * next() hands it to the price step. The date starts at the current moment, because onCreateView
 * creates the Calendar and immediately calls updateDateField. onCreate has to run before
 * onCreateView, since the text and date handlers write into receipt.
 */
package com.selvania.receipts.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import focus.FocusChangeListenerHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.receipts.model.ManualReceipt;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;

import dk.kvittering.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UploadReceiptMerchantFragment extends BaseFragment {

    /**
     * Set only from the arguments bundle; every handler below writes into it.
     */
    private ManualReceipt receipt;
    /**
     * Holds the chosen purchase date. It is created fresh in each onCreateView, so a recreated
     * view starts again from the current time.
     */
    private Calendar calendar;

    @BindView(R.id.manual_receipt_merchant_layout) TextInputLayout merchantNameFieldLayout;
    @BindView(R.id.manual_receipt_merchant) TextInputEditText merchantNameField;
    @BindView(R.id.manual_receipt_date) TextInputEditText dateField;


    /**
     * Stores the receipt under the same key that onCreate reads back.
     */
    public static UploadReceiptMerchantFragment newInstance(ManualReceipt receipt) {
        UploadReceiptMerchantFragment f = new UploadReceiptMerchantFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_MANUAL_RECEIPT", receipt);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.receipt = (ManualReceipt) bundle.getSerializable("PARAM_MANUAL_RECEIPT");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_upload_receipt_merchant, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, view);

        calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener listener = (view1, year, monthOfYear, dayOfMonth) ->
                onDateSet(view1, year, monthOfYear, dayOfMonth);
        dateField.setOnClickListener(v -> showDatePicker(listener, v));

        // The subscription is handed to the base fragment's presenter rather than kept in this
        // class.
        presenter.add(
                RxTextView.afterTextChangeEvents(merchantNameField)
                        .subscribe(event -> onMerchantChanged(event))
        );

        updateDateField();

        merchantNameField.setOnFocusChangeListener(new FocusChangeListenerHelper(getContext()));

        return view;
    }

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so the values pass through without
     * adjustment.
     */
    private void onDateSet(DatePicker view1, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        updateDateField();
    }

    /**
     * The dialog opens on the calendar's current values, so it shows the last date picked.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener, View v) {
        new DatePickerDialog(getActivity(),
                             listener,
                             calendar.get(Calendar.YEAR),
                             calendar.get(Calendar.MONTH),
                             calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Each edit clears any required-field error set by next() and copies the current text into the
     * receipt.
     */
    private void onMerchantChanged(TextViewAfterTextChangeEvent event) {
        merchantNameFieldLayout.setErrorEnabled(false);
        merchantNameFieldLayout.setError("");
        receipt.setMerchant(event.getEditable().toString());
    }

    @OnClick(R.id.btn_next)
    void next() {
        // Validates the receipt rather than the field. A null or empty merchant shows the required
        // error and keeps the user on this step.
        if (TextUtils.isEmpty(receipt.getMerchant())) {
            merchantNameFieldLayout.setErrorEnabled(true);
            merchantNameFieldLayout.setError(getString(R.string.required));
            return;
        }

        addFragment(UploadReceiptPriceFragment.newInstance(receipt));
    }

    private void updateDateField() {
        // The month name follows the field's text locale; day 5 of March renders as "05. March"
        // followed by the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd. MMMM yyyy", dateField.getTextLocale());
        dateField.setText(sdf.format(calendar.getTime()));

        // Writing the date here keeps the receipt in step with the field, including the default
        // date set from onCreateView.
        receipt.setPurchaseDate(calendar.getTime());
    }

    /**
     * Focus and keyboard go to the merchant field on every resume, and onPause hides the keyboard
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        merchantNameField.requestFocus();
        showKeyboard(merchantNameField);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboardFrom(merchantNameField);
    }
}
