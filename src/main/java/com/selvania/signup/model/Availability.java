package com.selvania.signup.model;

import j7.c_2;

public enum Availability {
    @c_2("0")
    AVAILABLE(0),
    @c_2("1")
    TAKEN(1),
    @c_2("2")
    USED_BY_EXTERNAL_USER(2),
    /**
     * Carries no c_2 annotation; AvailabilityResult substitutes it when availability is null.
     */
    UNKNOWN(-1);

    int code;

    Availability(int code) {
        this.code = code;
    }
}
