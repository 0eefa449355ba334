package common;

import app.model.PhoneCountry;
import util.ValidationUtils;

/**
 * Phone number check against a numbering plan; see ValidationUtils.isValidPhone.
 */
public final class PhoneValidator {

    private PhoneValidator() {
    }

    public static boolean isValid(PhoneCountry numberingPlan, String number) {
        return ValidationUtils.isValidPhone(numberingPlan, number);
    }
}
