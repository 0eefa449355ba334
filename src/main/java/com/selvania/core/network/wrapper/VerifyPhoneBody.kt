/*
 * Request body for phone verification; Gson writes each field under its annotated key, with msisdn
 * as a JSON number.
 */
package com.selvania.core.network.wrapper

import com.google.gson.annotations.SerializedName

data class VerifyPhoneBody(
    @field:SerializedName("userId") val userId: String,
    @field:SerializedName("msisdn") val msisdn: Long,
    @field:SerializedName("marketingPermission") val marketingPermission: Boolean,
    @field:SerializedName("locale") val locale: String
)
