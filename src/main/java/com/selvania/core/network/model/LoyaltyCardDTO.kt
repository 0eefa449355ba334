package com.selvania.core.network.model

import j7.c_2
import java.io.Serializable

/**
 * Implementing Serializable works because every field is an Int or a String.
 */
data class LoyaltyCardDTO(
    @field:c_2("id") val id: Int,
    @field:c_2("reference") val reference: String,
    @field:c_2("merchantId") val merchantId: String
) : Serializable
