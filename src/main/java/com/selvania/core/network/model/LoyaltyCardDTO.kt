/*
 * Gson-mapped loyalty card record with a numeric id, a reference and a merchant id.
 */
package com.selvania.core.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable, so Java serialization can carry instances.
 */
data class LoyaltyCardDTO(
    @field:SerializedName("id") val id: Int,
    @field:SerializedName("reference") val reference: String,
    @field:SerializedName("merchantId") val merchantId: String
) : Serializable
