/*
 * Gson model linking an external card id to an integer status.
 */
package com.selvania.core.network.model

import com.google.gson.annotations.SerializedName

data class CardProgramSubscriptionDTO(
    @SerializedName("externalCardId") val externalCardId: String,
    @SerializedName("status") val status: Int
)
