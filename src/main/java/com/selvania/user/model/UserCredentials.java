/*
 * Holds the username, password and country for a login call; only the constructor sets them, and
 * there are only getters.
 */
package com.selvania.user.model;

/**
 * Login request body. Values are fixed at construction.
 */
public class UserCredentials {
    private String username;
    private String password;
    private String country;

    /**
     * No checks are made here; null values are stored as given.
     */
    public UserCredentials(String username, String password, String country) {
        this.username = username;
        this.password = password;
        this.country = country;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getCountry() {
        return country;
    }
}
