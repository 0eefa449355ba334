package com.selvania.core.network.wrapper

import com.selvania.core.network.model.AppInstanceDTO
import j7.c_2

/**
 * otp is a String, so leading zero digits are kept.
 */
data class ValidateAuthBody(
    @field:c_2("token")
    val token: String,
    @field:c_2("otp")
    val otp: String,
    @field:c_2("appInstance")
    val appInstance: AppInstanceDTO,
)
