package util;

/**
 * Email format check; see ValidationUtils.isValidEmail.
 */
public final class EmailValidator {

    private EmailValidator() {
    }

    public static boolean isValid(String email) {
        return ValidationUtils.isValidEmail(email);
    }
}
