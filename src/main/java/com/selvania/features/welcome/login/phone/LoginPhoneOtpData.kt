package com.selvania.features.welcome.login.phone

import io.reactivex.Observable

/**
 * Holds the token and OTP length, each wrapped in an Observable.
 */
interface LoginPhoneOtpData {
    fun getToken(): Observable<String>
    fun getOtpLength(): Observable<Int>
}
