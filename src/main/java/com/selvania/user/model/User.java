/*
 * User holds an account profile that Gson fills from JSON and that can be copied with clone.
 * Verification state is derived rather than stored: a pending newEmail or a non-zero newMsisdn
 * marks the email or phone as unverified, and isEmailAndPhoneVerified combines both checks. The
 * required-action field is read from the JSON key code and defaults to NONE when absent. The
 * loginStatus field has no such default and may be null.
 */
package com.selvania.user.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Cloneable, Serializable {

    private Address address;
    private boolean admin;
    private boolean accountNonExpired;
    private boolean accountNonLocked;
    private boolean cardRequired;
    private boolean greenProfile;
    private boolean marketingPermission;
    private boolean credentialsNonExpired;
    private boolean enabled;
    private boolean smilStudyPermission;
    private String createdBy;
    private String email;
    /**
     * Non-empty while an email change awaits confirmation; isEmailVerified treats null and empty
     * alike.
     */
    private String newEmail;
    private long expires;
    private long msisdn;
    /**
     * Zero means no phone change is pending, and isPhoneVerified relies on that.
     */
    private long newMsisdn;
    private String locale;
    private LoginStatus loginStatus;

    private String name;
    private String password;
    /**
     * Gson reads this from the key code using UserRequiredAction's quoted values, so JSON with no
     * code leaves the field null.
     */
    @SerializedName("code")
    private UserRequiredAction userRequiredAction;

    private String userId;

    public UserRequiredAction getUserRequiredAction() {
        // Null falls back to NONE, so callers can switch on the result without a null check.
        return userRequiredAction == null ? UserRequiredAction.NONE : userRequiredAction;
    }

    public void setUserRequiredAction(UserRequiredAction userRequiredAction) {
        this.userRequiredAction = userRequiredAction;
    }

    /**
     * Object.clone copies fields one by one, so the copy shares the same Address instance, and
     * changing that address through either user affects both.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); //should not happen
        }
    }

    public Address getAddress() {
        return address;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getEmail() {
        return email;
    }

    public long getExpires() {
        return expires;
    }

    public String getLocale() {
        return locale;
    }

    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    public long getMsisdn() {
        return msisdn;
    }

    public String getName() {
        return name;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public long getNewMsisdn() {
        return newMsisdn;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAccountNonExpired() {
        return accountNonExpired;
    }

    public boolean isAccountNonLocked() {
        return accountNonLocked;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isCardRequired() {
        return cardRequired;
    }

    public boolean isCreated() {
        // An empty string counts the same as null, so a user with userId "" is not created.
        return getUserId() != null && getUserId().length() > 0;
    }

    public boolean isCredentialsNonExpired() {
        return credentialsNonExpired;
    }

    public boolean isEmailAndPhoneVerified() {
        // Both checks must pass; a user with a pending email but no pending phone change returns
        // false.
        return isEmailVerified() && isPhoneVerified();
    }

    public boolean isEmailVerified() {
        // TextUtils.isEmpty is true for both null and "", so a user with no pending new email
        // reads as verified.
        return TextUtils.isEmpty(getNewEmail());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isGreenProfile() {
        return greenProfile;
    }

    public boolean isMarketingPermission() {
        return marketingPermission;
    }

    public boolean isPhoneVerified() {
        // E.g. newMsisdn 0 gives true, while any other value, even a negative one, gives false.
        return getNewMsisdn() == 0L;
    }

    public boolean isSmilStudyPermission() {
        return smilStudyPermission;
    }

    public void setAccountNonExpired(boolean accountNonExpired) {
        this.accountNonExpired = accountNonExpired;
    }

    public void setAccountNonLocked(boolean accountNonLocked) {
        this.accountNonLocked = accountNonLocked;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setCardRequired(boolean cardRequired) {
        this.cardRequired = cardRequired;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCredentialsNonExpired(boolean credentialsNonExpired) {
        this.credentialsNonExpired = credentialsNonExpired;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setGreenProfile(boolean greenProfile) {
        this.greenProfile = greenProfile;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setLoginStatus(LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setMarketingPermission(boolean marketingPermission) {
        this.marketingPermission = marketingPermission;
    }

    public void setMsisdn(long msisdn) {
        this.msisdn = msisdn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public void setNewMsisdn(long newMsisdn) {
        this.newMsisdn = newMsisdn;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmilStudyPermission(boolean smilStudyPermission) {
        this.smilStudyPermission = smilStudyPermission;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Labelled Payload; it leaves out password, newMsisdn, loginStatus, userRequiredAction and
        // smilStudyPermission.
        return "Payload{" +
                "userId=\'" + userId + '\'' +
                ", name=\'" + name + '\'' +
                ", address=" + address +
                ", email=\'" + email + '\'' +
                ", newEmail=\'" + newEmail + '\'' +
                ", msisdn=" + msisdn +
                ", locale=\'" + locale + '\'' +
                ", cardRequired=" + cardRequired +
                ", greenProfile=" + greenProfile +
                ", marketingPermission=" + marketingPermission +
                ", createdBy=\'" + createdBy + '\'' +
                ", admin=" + admin +
                ", expires=" + expires +
                ", accountNonExpired=" + accountNonExpired +
                ", accountNonLocked=" + accountNonLocked +
                ", credentialsNonExpired=" + credentialsNonExpired +
                ", enabled=" + enabled +
                '}';
    }

}
