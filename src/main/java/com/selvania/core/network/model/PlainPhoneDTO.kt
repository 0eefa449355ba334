/*
 * Gson-mapped phone number made of a numbering plan id, an integer country prefix and the number
 * itself as a Long.
 */
package com.selvania.core.network.model

import com.google.gson.annotations.SerializedName

data class PlainPhoneDTO(
    @field:SerializedName("numberingPlanId") val numberingPlanId: String,
    @field:SerializedName("countryPrefix") val countryPrefix: Int,
    @field:SerializedName("value") val value: Long
)
