package com.selvania.signup.model;

import com.google.gson.annotations.SerializedName;

public enum Availability {
    @SerializedName("0")
    AVAILABLE(0),
    @SerializedName("1")
    TAKEN(1),
    @SerializedName("2")
    USED_BY_EXTERNAL_USER(2),
    /**
     * Carries no SerializedName annotation; AvailabilityResult substitutes it when availability is
     * null.
     */
    UNKNOWN(-1);

    int code;

    Availability(int code) {
        this.code = code;
    }
}
