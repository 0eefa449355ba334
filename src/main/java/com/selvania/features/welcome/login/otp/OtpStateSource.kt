package com.selvania.features.welcome.login.otp

import io.reactivex.Observable

/**
 * Token and deep-link source are exposed as separate Observable values.
 */
interface OtpStateSource {

    val tokenState: Observable<String>
    val deepLinkState: Observable<LoginOTPFragment.OTPSource.DeepLink>
}
