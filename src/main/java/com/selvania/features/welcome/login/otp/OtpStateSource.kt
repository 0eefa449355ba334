package com.selvania.features.welcome.login.otp

import z9.k_2

/**
 * Token and deep-link source are exposed as separate k_2 values.
 */
interface OtpStateSource {

    val tokenState: k_2<String>
    val deepLinkState: k_2<LoginOTPFragment.OTPSource.DeepLink>
}
