package util;

import app.model.PhoneCountry;

/**
 * Phone number check against a numbering plan; see ValidationUtils.isValidPhone.
 */
public final class PhoneNumberValidator {

    private PhoneNumberValidator() {
    }

    public static boolean isValid(PhoneCountry numberingPlan, String number) {
        return ValidationUtils.isValidPhone(numberingPlan, number);
    }
}
