package com.selvania.core.network.wrapper

import j7.c_2

/**
 * Every field is non-null, so each value must be supplied.
 */
data class VerifyPhoneBody(
    @field:c_2("userId") val userId: String,
    @field:c_2("msisdn") val msisdn: Long,
    @field:c_2("marketingPermission") val marketingPermission: Boolean,
    @field:c_2("locale") val locale: String
)
