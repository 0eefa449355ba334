package com.selvania.api.model;

import java.io.Serializable;

/**
 * Result envelope of most API calls: {"code": n}. Code 0 means the call did what was asked, code 1
 * that it was refused (wrong OTP, wrong password, ...); other codes carry call-specific meanings
 * (LoginStatus, PasswordResult, ResetPasswordResult).
 */
public class ApiResult implements Serializable {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 1;

    private int code;

    public ApiResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccessful() {
        return code == CODE_SUCCESS;
    }

    public boolean isFailed() {
        return code == CODE_FAILED;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + '}';
    }
}
