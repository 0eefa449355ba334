/*
 * Keeps a built-in table of phone countries (dialing code, label, optional trunk prefix and a
 * validation regex) and a country-to-currency table, reached through one lazily created instance.
 * Every lookup goes through getPhoneCountries or getCurrencies, which return the per-instance
 * custom list when it is non-empty and the static list otherwise. No method of the class adds to
 * the custom lists, so the static tables are what the lookups search. Merchant loading is passed
 * straight to the API service held by the instance.
 */
package app.model;

import com.selvania.receipts.model.Merchant;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.api.ApiService;

import io.reactivex.Single;

public class CountryRegistry {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CountryRegistry instance;

    /**
     * The pattern accepts an optional plus, then 45, then eight digits whose first is 1-9, so
     * "+4512345678" and "4512345678" match but "+4502345678" does not.
     */
    public static final PhoneCountry DANISH_PHONE_COUNTRY = new PhoneCountry("dk", "45", "+45", null, "^\\+?45[1-9][0-9]{7}$");
    public static final CurrencyInfo DANISH_CURRENCY = new CurrencyInfo("dk", "DKK");
    /**
     * Filled with double-brace initialization, which makes an anonymous ArrayList subclass; the
     * list stays mutable, and Denmark is kept as its first entry.
     */
    public static final List<PhoneCountry> PHONE_COUNTRIES = new ArrayList<PhoneCountry>() {{
        add(DANISH_PHONE_COUNTRY);
        add(new PhoneCountry("se", "46", "+46", "0", "^\\+?46[0-9]{6,11}$"));
        add(new PhoneCountry("no", "47", "+47", null, "^\\+?47[1-9][0-9]{7}$"));
        add(new PhoneCountry("fi", "358", "+358", "0", "^\\+?358[0-9]{5,10}$"));
        add(new PhoneCountry("gl", "299", "+299", null, "^\\+?299[0-9]{6}$"));
        add(new PhoneCountry("is", "354", "+354", null, "^\\+?354[0-9]{7}$"));
        add(new PhoneCountry("fo", "298", "+298", null, "^\\+?298[0-9]{6}$"));
        add(new PhoneCountry("ro", "40", "+40", "0", "^\\+?40[0-9]{8,12}$"));
        add(new PhoneCountry("lt", "370", "+370", "8", "^\\+?370[0-9]{9,11}$"));
        add(new PhoneCountry("uk", "44", "+44", "0", "^\\+?44[0-9]{9,12}$"));
        add(new PhoneCountry("us", "1", "+1", null, "^\\+?1[0-9]{3}[0-9]{3}[0-9]{4}$"));
    }};
    /**
     * Keyed by lower-case country code; only five countries have an entry, and both "dk" and "gl"
     * map to DKK.
     */
    public static final List<CurrencyInfo> CURRENCIES = new ArrayList<CurrencyInfo>() {{
        add(DANISH_CURRENCY);
        add(new CurrencyInfo("se", "SEK"));
        add(new CurrencyInfo("no", "NOK"));
        add(new CurrencyInfo("fi", "EUR"));
        add(new CurrencyInfo("gl", "DKK"));
    }};

    private List<PhoneCountry> customPhoneCountries = new ArrayList<>();
    private List<CurrencyInfo> customCurrencies = new ArrayList<>();
    private ApiService repository;

    public static CountryRegistry getInstance() {
        if (instance == null)
            instance = new CountryRegistry(ApiService.getInstance());
        return instance;
    }

    private CountryRegistry(ApiService repository) {
        new HashMap<>();
        this.repository = repository;
    }

    /**
     * A null or empty custom list falls back to the static CURRENCIES table.
     */
    public List<CurrencyInfo> getCurrencies() {
        if (customCurrencies == null || customCurrencies.isEmpty())
            return CURRENCIES;
        else
            return customCurrencies;
    }

    /**
     * Matches the country code case-sensitively and returns the first hit, so "se" finds the SEK
     * entry while "SE" or null returns null.
     */
    public CurrencyInfo findCurrency(String code) {
        List<CurrencyInfo> currencies = getCurrencies();
        for (CurrencyInfo mirror : currencies) {
            if (mirror.getCode().equals(code)) {
                return mirror;
            }
        }
        return null;
    }

    public Set<Currency> getSystemCurrencies() {
        return Currency.getAvailableCurrencies();
    }

    public Currency getCurrencyByCountry(String country) {
        // Starts from DKK, so a country without an entry such as "us" gets DKK; the loop does not
        // break, so the last case-insensitive match wins, and "FI" gives EUR.
        Currency currency = Currency.getInstance(DANISH_CURRENCY.getCurrency());
        List<CurrencyInfo> currencies = getCurrencies();
        for (CurrencyInfo currencyM : currencies)
            if (currencyM.getCode().equalsIgnoreCase(country))
                currency = Currency.getInstance(currencyM.getCurrency().toUpperCase());
        return currency;
    }

    /**
     * Searches for the "dk" code taken from DANISH_CURRENCY, and falls back to the static Danish
     * entry if the current list has none.
     */
    public PhoneCountry getDefaultPhoneCountry() {
        List<PhoneCountry> phoneCountries = getPhoneCountries();
        PhoneCountry selectedCountry = null;
        for (PhoneCountry country : phoneCountries)
            if (DANISH_CURRENCY.getCode().equalsIgnoreCase(country.getCountry())) {
                selectedCountry = country;
                break;
            }

        return selectedCountry != null ? selectedCountry : DANISH_PHONE_COUNTRY;
    }

    public Single<List<Merchant>> getMerchants() {
        return repository.getMerchantApi().getMerchants();
    }

    /**
     * Same fallback rule as getCurrencies: the custom list is used only when it is non-null and
     * non-empty.
     */
    public List<PhoneCountry> getPhoneCountries() {
        if (customPhoneCountries == null || customPhoneCountries.isEmpty())
            return PHONE_COUNTRIES;
        else
            return customPhoneCountries;
    }
}
