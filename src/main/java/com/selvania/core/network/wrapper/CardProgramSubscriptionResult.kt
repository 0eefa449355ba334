/*
 * Gson wrapper that reads the JSON key statuses into the Kotlin property cardSubscriptions, a list
 * of CardProgramSubscriptionDTO.
 */
package com.selvania.core.network.wrapper

import com.selvania.core.network.model.CardProgramSubscriptionDTO
import com.google.gson.annotations.SerializedName

data class CardProgramSubscriptionResult(
    @field:SerializedName("statuses")
    val cardSubscriptions: List<CardProgramSubscriptionDTO>,
)
