/*
 * Describes one phone country: a two-letter country code, its dialing code, a "+"-prefixed label,
 * an optional trunk prefix and a regex for full numbers. Equality and hashing use only the dialing
 * code, so two entries that differ in country, label or format but share a dialing code are equal.
 * The display text joins the label with the localized country name.
 */
package app.model;

import java.io.Serializable;
import java.util.Locale;

public class PhoneCountry implements Serializable {

    private String country;
    private String countryCode;
    private String label;
    private String trunkPrefix;
    private String format;

    public PhoneCountry() {
    }

    public PhoneCountry(String country, String countryCode, String label, String trunkPrefix, String format) {
        this.country = country;
        this.countryCode = countryCode;
        this.label = label;
        this.trunkPrefix = trunkPrefix;
        this.format = format;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return new Locale("", getCountry()).getDisplayCountry();
    }

    public String getFormat() {
        return format;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Compares only getCountryCode, and an instance made with the no-arg constructor throws
     * NullPointerException here because its dialing code is null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || PhoneCountry.class != obj.getClass()) return false;
        PhoneCountry that = (PhoneCountry) obj;
        return getCountryCode().equals(that.getCountryCode());
    }

    @Override
    public int hashCode() {
        return getCountryCode().hashCode();
    }

    /**
     * For the Danish entry this gives "+45 Denmark" when the default locale is English.
     */
    @Override
    public String toString() {
        return String.format("%s %s", getLabel(), getCountryName());
    }
}
