/*
 * Serializable amount holding a VAT figure, a currency string and a per-rate VAT breakdown. Both
 * formatted getters go through getFormatted, which passes the value, two decimal places and the
 * caller's locale to CurrencyFormatter. The currency field is not passed along.
 */
package com.selvania.receipts.model;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import app.common.CurrencyFormatter;

public class Price implements Serializable {

    private Double amount;
    private Double vat;
    private String currency;
    private List<VatRate> vatRates;

    private String getFormatted(Locale locale, Double value) {
        return CurrencyFormatter.formatCurrency(value, 2, locale);
    }

    public Double getAmount() {
        return amount;
    }

    public String getAmountFormatted(Locale locale) {
        return getFormatted(locale, getAmount());
    }

    public String getCurrency() {
        return currency;
    }

    public Double getVat() {
        return vat;
    }

    public String getVatFormatted(Locale locale) {
        return getFormatted(locale, getVat());
    }

    public List<VatRate> getVatRates() {
        return vatRates;
    }

    /**
     * Looks only at vatRates, so a set vat amount with a null or empty rate list still gives
     * false.
     */
    public boolean hasVat() {
        return getVatRates() != null && !getVatRates().isEmpty();
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setVat(Double vat) {
        this.vat = vat;
    }

    public void setVatRates(List<VatRate> vatRates) {
        this.vatRates = vatRates;
    }

    @Override
    public String toString() {
        return "Price{" +
                "amount=" + amount +
                ", vat=" + vat +
                ", currency='" + currency + '\'' +
                ", vatRates=" + vatRates +
                '}';
    }
}
