/*
 * Read-only store details of a receipt. There are no setters or constructor arguments, so the
 * fields are set by whatever fills private fields, and any getter may return null. Being
 * Serializable, a Merchant can be put in a Bundle or Intent extra.
 */
package com.selvania.receipts.model;

import java.io.Serializable;

/**
 * The store a receipt comes from. country is an ISO country code.
 */
public class Merchant implements Serializable {

    private String merchantId;
    private String name;
    private String address;
    private String zipCode;
    private String city;
    private String phoneNumber;
    private String registrationNumber;
    private String country;

    public String getMerchantId() {
        return merchantId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getCountry() {
        return country;
    }
}
