package com.selvania.user.model;

import dk.kvittering.R;

public enum PasswordResult {

    /**
     * Codes are 0 and 10 to 12. Any other code maps to UNKNOWN.
     */
    VALID(0),
    NOT_EQUAL(10),
    TOO_SHORT(11),
    MUST_HAVE_DIGIT(12),
    UNKNOWN(-1);

    private final int code;

    PasswordResult(int code) {
        this.code = code;
    }

    public static PasswordResult valueOf(int code) {
        for (PasswordResult e : PasswordResult.values()) {
            if (e.code == code) return e;
        }
        return UNKNOWN;
    }

    /**
     * The message shown for a refused password.
     */
    public int getValidationMessageId() {
        switch (this) {
            case NOT_EQUAL: return R.string.password_not_equal;
            case TOO_SHORT: return R.string.password_too_short;
            case MUST_HAVE_DIGIT: return R.string.password_must_have_digit;
            default: return R.string.api_error_generic;
        }
    }
}
