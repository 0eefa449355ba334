/*
 * Password validation results with integer codes; valueOf(int) finds the constant with a matching
 * code, falling back to UNKNOWN, and every constant shares one generic message resource.
 */
package com.selvania.user.model;

import dk.kvittering.R;

public enum PasswordResult {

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
     * Returns the generic error message for every constant, whatever its code.
     */
    public int getValidationMessageId() {
        return R.string.error_generic;
    }
}
