package com.selvania.features.welcome.login.phone

import z9.k_2

/**
 * Holds the token and OTP length, each wrapped in k_2.
 */
interface LoginPhoneOtpData {
    val token: k_2<String>
    val otpLength: k_2<Int>
}
