package util;

import android.util.Patterns;

import app.model.PhoneCountry;

/**
 * Input checks for the legacy forms.
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    /**
     * The number, typed without country code, is valid when the country code followed by it
     * matches the numbering plan's format.
     */
    public static boolean isValidPhone(PhoneCountry numberingPlan, String number) {
        if (numberingPlan == null || numberingPlan.getFormat() == null || number == null) {
            return false;
        }
        return (numberingPlan.getCountryCode() + number.trim()).matches(numberingPlan.getFormat());
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
