/*
 * Pairs a lower-case country code with an ISO currency code and shows itself as the country's name
 * in the default locale.
 */
package app.model;

import java.io.Serializable;
import java.util.Locale;

public class CurrencyInfo implements Serializable {

    private String code;
    private String currency;

    /**
     * Leaves both fields null, and getCountryName then throws when Locale receives the null code.
     */
    public CurrencyInfo() {
    }

    public CurrencyInfo(String code, String currency) {
        this.code = code;
        this.currency = currency;
    }

    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCountryName() {
        return new Locale("", getCode()).getDisplayCountry();
    }

    @Override
    public String toString() {
        return getCountryName();
    }
}
