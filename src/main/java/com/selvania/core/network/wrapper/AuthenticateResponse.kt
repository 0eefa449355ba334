/*
 * Gson model of the authentication reply: a code, a token, an OTP length and an optional payload.
 */
package com.selvania.core.network.wrapper

import com.google.gson.annotations.SerializedName

data class AuthenticateResponse(
    @field:SerializedName("code")
    val code: Int,
    @field:SerializedName("token")
    val token: String,
    @field:SerializedName("otpLength")
    val otpLength: Int,
    @field:SerializedName("payload")
    val payload: PayloadEmail?,
) {

    /**
     * This field has no SerializedName, so Gson matches the JSON key maskedEmail to the field name
     * itself.
     */
    data class PayloadEmail(
        val maskedEmail: String,
    )
}
