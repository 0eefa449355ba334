package com.selvania.signup.model;

import j7.c_2;

import java.util.Map;

public class AvailabilityResult {

    @c_2("code")
    private Availability availability;
    @c_2("payload")
    private Map<String, String> payload;

    public AvailabilityResult(Availability availability) {
        this.availability = availability;
    }

    /**
     * Never returns null: a missing availability is replaced with UNKNOWN and stored, so later
     * reads see UNKNOWN as well.
     */
    public Availability getAvailability() {
        if (availability == null) {
            availability = Availability.UNKNOWN;
        }
        return availability;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public void setAvailability(Availability availability) {
        this.availability = availability;
    }

    public void setPayload(Map<String, String> payload) {
        this.payload = payload;
    }

    /**
     * Prints the raw field, which stays null until getAvailability has run; payload is left out.
     */
    @Override
    public String toString() {
        return "AvailabilityResult{" +
                "availability=" + availability +
                '}';
    }
}
