/*
 * Results of a password reset request; Gson reads the quoted codes, and valueOf(int) scans for a
 * raw code, returning UNKNOWN when none matches.
 */
package com.selvania.user.model;

import com.google.gson.annotations.SerializedName;

public enum ResetPasswordResult {

    @SerializedName("0")
    SUCCESS(0),
    @SerializedName("1")
    USER_NOT_FOUND(1),
    @SerializedName("2")
    SEND_EMAIL_FAILED(2),
    UNKNOWN(-1);

    int code;

    ResetPasswordResult(int code) {
        this.code = code;
    }

    public static ResetPasswordResult valueOf(int code) {
        for (ResetPasswordResult e : ResetPasswordResult.values()) {
            if (e.code == code) return e;
        }
        return UNKNOWN;
    }
}
