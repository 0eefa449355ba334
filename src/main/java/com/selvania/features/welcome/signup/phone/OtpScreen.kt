/*
 * Streams and the value an OTP screen supplies to its presenter.
 */
package com.selvania.features.welcome.signup.phone

import io.reactivex.Observable

interface OtpScreen {
    val locale: String
    val otpCodes: Observable<String>
    val retryClicks: Observable<Unit>
}
