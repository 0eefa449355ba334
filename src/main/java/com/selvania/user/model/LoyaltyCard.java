/*
 * Mutable, Serializable bean holding a loyalty card's numeric id, merchant id and reference,
 * filled through a no-argument constructor and plain setters.
 */
package com.selvania.user.model;

import java.io.Serializable;

public class LoyaltyCard implements Serializable {

    private int id;
    private String merchantId;
    private String reference;

    /**
     * Leaves id at 0 and both strings null until the setters run.
     */
    public LoyaltyCard() {

    }

    public int getId() {
        return id;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getReference() {
        return reference;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Stores the value as given, with no null or format check.
     */
    public void setReference(String reference) {
        this.reference = reference;
    }
}
