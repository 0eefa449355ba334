/*
 * Text field that holds a selected country's currency info, shows its country name and passes taps
 * on to a listener that handles the actual selection.
 */
package com.selvania.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import app.model.CountryRegistry;
import app.model.CurrencyInfo;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Use this text field as a country selection field.
 *
 */
public class CountryField extends TextInputEditText {

    private CurrencyInfo country;

    private CountryListener listener;

    public CountryField(Context context, AttributeSet attrs) {
        super(context, attrs);
        new CompositeDisposable();
        initClickListener();
    }

    private void initClickListener() {
        setOnClickListener(this::handleClick);
    }

    /**
     * The field is disabled on each tap and not re-enabled here, so other code must call
     * setEnabled(true) before it reacts again; the current country, possibly null, is passed
     * along.
     */
    private void handleClick(View v) {
        setEnabled(false);
        if(listener != null) {
            listener.onCountrySelected(getCountry());
        }
    }

    public CountryListener getListener() {
        return listener;
    }

    public void setListener(CountryListener listener) {
        this.listener = listener;
    }

    public CurrencyInfo getCountry() {
        return country;
    }

    /**
     * Looks the value up in CountryRegistry; if the lookup returns null the stored country is
     * cleared and the text becomes empty.
     */
    public void setCountry(String country){
        this.setCountry(CountryRegistry.getInstance().findCurrency(country));
    }

    public void setCountry(CurrencyInfo country) {
        this.country = country;
        setText(country != null ? country.getCountryName() : "");
    }

    public interface CountryListener {
        void onCountrySelected(CurrencyInfo country);
    }
}
