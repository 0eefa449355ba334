package com.selvania.core.network.model

import j7.c_2

/**
 * Both fields are required; status is a plain Int, not an enum type.
 */
data class CardProgramSubscriptionDTO(
    @c_2("externalCardId") val externalCardId: String,
    @c_2("status") val status: Int
)
