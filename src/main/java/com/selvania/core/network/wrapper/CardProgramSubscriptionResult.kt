package com.selvania.core.network.wrapper

import com.selvania.core.network.model.CardProgramSubscriptionDTO
import j7.c_2

/**
 * The wire key is "statuses", although the property is named cardSubscriptions.
 */
data class CardProgramSubscriptionResult(
    @field:c_2("statuses")
    val cardSubscriptions: List<CardProgramSubscriptionDTO>,
)
