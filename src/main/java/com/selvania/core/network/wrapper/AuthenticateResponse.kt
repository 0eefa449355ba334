package com.selvania.core.network.wrapper

import j7.c_2

/**
 * payload is nullable, so maskedEmail is only available when the payload is present.
 */
data class AuthenticateResponse(
    @field:c_2("code")
    val code: Int,
    @field:c_2("token")
    val token: String,
    @field:c_2("otpLength")
    val otpLength: Int,
    @field:c_2("payload")
    val payload: PayloadEmail?,
) {

    data class PayloadEmail(
        val maskedEmail: String,
    )
}
