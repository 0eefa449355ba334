package com.selvania.user.model;

/**
 * A new password and its repetition, as sent to the change and reset password calls.
 */
public class Password {
    private String password1;
    private String password2;

    public Password() {
    }

    public String getPassword1() {
        return password1;
    }

    public void setPassword1(String password1) {
        this.password1 = password1;
    }

    public String getPassword2() {
        return password2;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }
}
