/*
 * Login outcomes keyed by an integer code; Gson maps the quoted codes in JSON to constants, and
 * valueOf(int) does the same for a raw int.
 */
package com.selvania.user.model;

import com.google.gson.annotations.SerializedName;

public enum LoginStatus {

    @SerializedName("0")
    SUCCESS(0),
    @SerializedName("1")
    FAILURE(1),
    @SerializedName("2")
    EMAIL_NOT_VALIDATED(2),
    @SerializedName("3")
    PROFILE_NOT_COMPLETE(3),
    @SerializedName("4")
    NO_CARDS_ADDED(4),
    @SerializedName("6")
    PHONE_NOT_VALIDATED(6),
    @SerializedName("20")
    SMIL_STUDY(20),
    @SerializedName("25")
    TRYG_OVERSKUD_PROMOTION(25),
    @SerializedName("-1")
    UNKNOWN(-1);

    private int code;

    LoginStatus(int code) {
        this.code = code;
    }

    /**
     * Overloads the built-in valueOf(String); a code with no constant, such as 5, yields UNKNOWN.
     */
    public static LoginStatus valueOf(int code) {
        for (LoginStatus loginStatus : LoginStatus.values()) {
            if (loginStatus.code == code) return loginStatus;
        }
        return UNKNOWN;
    }
}
