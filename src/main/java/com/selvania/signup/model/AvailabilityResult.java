/*
 * Holds an availability code and a string payload map, filled by Gson from the JSON keys "code"
 * and "payload". The enum's SerializedName values turn a code of "1" into TAKEN. A code with no
 * matching constant, or no code at all, leaves the field null. getAvailability then swaps that
 * null for UNKNOWN.
 */
package com.selvania.signup.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AvailabilityResult {

    @SerializedName("code")
    private Availability availability;
    @SerializedName("payload")
    private Map<String, String> payload;

    public AvailabilityResult(Availability availability) {
        this.availability = availability;
    }

    /**
     * Stores UNKNOWN back into the field, so after one call toString also shows UNKNOWN; before
     * that call it prints null.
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

    @Override
    public String toString() {
        return "AvailabilityResult{" +
                "availability=" + availability +
                '}';
    }
}
