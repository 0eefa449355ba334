/*
 * Collects the amount and currency of a manual receipt, stores them as a Price on the shared
 * ManualReceipt, then hands the receipt to the description step. The currency field starts from
 * the user's country, or from the Danish currency when no country is known. Clicking the field
 * opens a currency dialog, and the chosen currency arrives in onCurrencySelected. Price edits pass
 * through an Rx pipeline that clears the stored amount when the field is emptied and otherwise
 * parses the text into the receipt. next() proceeds only when a parsed amount is present.
 */
package com.selvania.receipts.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.crypto.UserRepository;
import app.model.CountryRegistry;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.common.fragment.CurrencyDialogFragment;
import com.selvania.receipts.model.ManualReceipt;
import com.selvania.receipts.model.Price;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;

import dk.kvittering.R;

import java.util.Currency;

public class UploadReceiptPriceFragment extends BaseFragment implements CurrencyDialogFragment.CurrencyDialogListener,
        DialogInterface.OnDismissListener {

    /**
     * Received through the arguments from the merchant step; the Price, once created, lives on it.
     */
    private ManualReceipt receipt;

    @BindView(R.id.manual_receipt_price_layout) TextInputLayout priceFieldLayout;
    @BindView(R.id.manual_receipt_price) TextInputEditText priceField;
    @BindView(R.id.manual_receipt_currency) TextInputEditText currencyField;


    public static UploadReceiptPriceFragment newInstance(ManualReceipt receipt) {
        UploadReceiptPriceFragment f = new UploadReceiptPriceFragment();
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

        View view = inflater.inflate(R.layout.fragment_upload_receipt_price, container, false);
        unbinder = ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        // The field is disabled while the dialog is open so a second tap can't open another one,
        // and onDismiss enables it again.
        currencyField.setOnClickListener(v -> onCurrencyFieldClick(v));

        // A known country picks its currency through CountryRegistry; otherwise the Danish
        // currency code is used.
        String country = UserRepository.getInstance().getUserCountry();
        Currency defaultCurrency = Currency.getInstance(CountryRegistry.DANISH_CURRENCY.getCurrency());
        Currency currency = country != null
                            ? CountryRegistry.getInstance().getCurrencyByCountry(country)
                            : defaultCurrency;
        currencyField.setText(currency.getCurrencyCode());

        // doOnNext sees every event, so emptying the field clears the stored amount. The filter
        // then passes only non-empty text to onPriceChanged.
        presenter.add(
                RxTextView.afterTextChangeEvents(priceField)
                        .doOnNext(event -> clearAmountIfEmpty(event))
                        .filter(event -> hasPriceInput(event))
                        .subscribe(event -> onPriceChanged(event))
        );

        return view;
    }

    private void onCurrencyFieldClick(View v) {
        currencyField.setEnabled(false);
        showCurrencyDialog(currencyField.getText().toString(), false);
    }

    /**
     * filters text change events where a price was input
     */
    private static boolean hasPriceInput(TextViewAfterTextChangeEvent event) {
        // Any single character counts as input, even a lone comma that will fail to parse.
        return event.getEditable().length() >= 1;
    }

    private void clearAmountIfEmpty(TextViewAfterTextChangeEvent event) {
        // Only an existing Price is changed, and its currency is kept.
        if (!hasPriceInput(event) && receipt.getPrice() != null) {
            receipt.getPrice().setAmount(null);
        }
    }

    private void onPriceChanged(TextViewAfterTextChangeEvent event) {
        priceFieldLayout.setErrorEnabled(false);
        priceFieldLayout.setError("");

        Price price = receipt.getPrice();
        if (price == null) {
            price = new Price();
        }
        price.setAmount(parseAmount(event.getEditable().toString()));
        // The currency is read from the field on every edit, so a currency chosen before the
        // amount is typed still ends up in the Price.
        price.setCurrency(currencyField.getText().toString());
        receipt.setPrice(price);
    }

    private Double parseAmount(final String amountInput) {
        Double amount = null;
        try {
            // Commas become dots before parsing, so "12,50" gives 12.5, but "1.234,50" becomes
            // "1.234.50" and fails. On failure the layout shows a single-space error and null is
            // returned, which next() rejects.
            String input = amountInput.replaceAll(",", ".");
            amount = Double.valueOf(input);
        } catch (NumberFormatException e) {
            priceFieldLayout.setErrorEnabled(true);
            priceFieldLayout.setError(" ");
        }
        return amount;
    }

    private void showCurrencyDialog(final String currencyCode, final boolean showAll) {
        final CurrencyDialogFragment dialog = CurrencyDialogFragment.newInstance(currencyCode, showAll);
        // This fragment becomes the dialog's target, and the dialog's class name serves as the
        // fragment manager tag.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void onCurrencySelected(Currency currency) {
        // Updates the field and, when the receipt already has a Price, that Price's currency.
        currencyField.setText(currency.getCurrencyCode());

        Price price = receipt.getPrice();
        if (price == null) {
            price = new Price();
        }
        price.setCurrency(currencyField.getText().toString());
    }

    @Override
    public void onShowAllChanged(Currency currency, boolean showAll) {
        // Reopens the dialog with the same currency and the new showAll flag.
        showCurrencyDialog(currency.getCurrencyCode(), showAll);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        currencyField.setEnabled(true);
    }

    @OnClick(R.id.btn_next)
    void next() {
        // Either a missing Price or a cleared amount blocks the step with the required error.
        if (receipt.getPrice() == null || receipt.getPrice().getAmount() == null) {
            priceFieldLayout.setErrorEnabled(true);
            priceFieldLayout.setError(getString(R.string.required));
            return;
        }
        addFragment(UploadReceiptDescriptionFragment.newInstance(receipt));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and keyboard go to the price field on each resume.
        priceField.requestFocus();
        showKeyboard(priceField);
    }
}
