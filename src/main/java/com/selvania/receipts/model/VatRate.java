/*
 * Serializable pair of boxed doubles, a rate and a value, kept in Price.vatRates; Price.hasVat
 * checks only that the list has entries.
 */
package com.selvania.receipts.model;

import java.io.Serializable;

public class VatRate implements Serializable {

    private Double rate;
    private Double value;

    public Double getRate() {
        return rate;
    }

    public Double getValue() {
        return value;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setValue(Double value) {
        this.value = value;
    }

}
