/*
 * A mutable postal address with a public no-argument constructor and a setter for each field, so
 * it can be filled one field at a time; fields never set stay null.
 */
package com.selvania.user.model;

import java.io.Serializable;

/**
 * A user's postal address; country is an ISO country code.
 */
public class Address implements Serializable {
    /**
     * The whole street line is held in one string; there is no separate house number field.
     */
    private String addressLine;
    private String zipCode;
    private String city;
    private String country;

    public Address() {
    }

    public String getAddressLine() {
        return addressLine;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
