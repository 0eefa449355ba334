/*
 * Serializable holder of an integer id, a merchant id and a reference string, exposed through
 * plain getters and setters; the @Deprecated mark makes the compiler warn wherever the class is
 * used.
 */
package com.selvania.user.model;

import java.io.Serializable;

@Deprecated
public class LoyaltyCardDeprecated implements Serializable {

    private int id;
    private String merchantId;
    private String reference;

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

    public void setReference(String reference) {
        this.reference = reference;
    }

}
