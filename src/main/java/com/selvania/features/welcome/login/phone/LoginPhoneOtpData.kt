package com.selvania.features.welcome.login.phone

import io.reactivex.Observable

/**
 * Holds the token and OTP length, each wrapped in k_2.
 */
interface LoginPhoneOtpData {
    fun getToken(): Observable<String>
    fun getOtpLength(): Observable<Int>
}
