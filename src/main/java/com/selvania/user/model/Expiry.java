/*
 * Holds a card expiry as a month and a year that compare by value, so two Expiry objects with
 * equal fields are equal and hash alike, and can serve as map keys or set members.
 */
package com.selvania.user.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A card's expiry month and year, as entered (the year may have two digits).
 */
public class Expiry implements Serializable {
    private int month;
    private int year;

    public Expiry() {
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Expiry expiry = (Expiry) o;
        // Values are compared as stored, so a year of 25 and a year of 2025 are not equal.
        return month == expiry.month && year == expiry.year;
    }

    @Override
    public int hashCode() {
        return Objects.hash(month, year);
    }
}
