/*
 * Gson request body that pairs a token with an OTP string and sends the same AppInstanceDTO shape
 * as AuthenticateBody.
 */
package com.selvania.core.network.wrapper

import com.selvania.core.network.model.AppInstanceDTO
import com.google.gson.annotations.SerializedName

data class ValidateAuthBody(
    @field:SerializedName("token")
    val token: String,
    @field:SerializedName("otp")
    val otp: String,
    @field:SerializedName("appInstance")
    val appInstance: AppInstanceDTO,
)
