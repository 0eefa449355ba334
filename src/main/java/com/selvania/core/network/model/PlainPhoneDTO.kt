package com.selvania.core.network.model

import j7.c_2

/**
 * The number is held as a Long, so any leading zeros are lost.
 */
data class PlainPhoneDTO(
    @field:c_2("numberingPlanId") val numberingPlanId: String,
    @field:c_2("countryPrefix") val countryPrefix: Int,
    @field:c_2("value") val value: Long
)
