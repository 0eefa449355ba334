package common;

import app.model.PhoneCountry;

/**
 * Phone number check against a numbering plan.
 */
public final class PhoneValidator {

    private PhoneValidator() {
    }

    /**
     * The number, typed without country code, is valid when the country code followed by it
     * matches the numbering plan's format.
     */
    public static boolean isValid(PhoneCountry numberingPlan, String number) {
        if (numberingPlan == null || numberingPlan.getFormat() == null || number == null) {
            return false;
        }
        return (numberingPlan.getCountryCode() + number.trim()).matches(numberingPlan.getFormat());
    }
}
