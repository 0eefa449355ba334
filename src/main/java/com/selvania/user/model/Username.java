/*
 * Pairs a username with a country, both set once in the constructor and exposed only through
 * getters.
 */
package com.selvania.user.model;

public class Username {
    private String username;
    private String country;

    public Username(String username, String country) {
        this.username = username;
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getUsername() {
        return username;
    }
}
