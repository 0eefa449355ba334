package com.selvania.core.network.model

import j7.c_2

/**
 * Only accountNumber and expiry may be null and default to null; every other field must be given.
 */
data class CardDTO(
    @c_2("cardId") val cardId: String,
    @c_2("name") val name: String,
    @c_2("cardTypeId") val cardTypeId: Int,
    @c_2("truncatedCardNumber") val truncatedCardNumber: String,
    @c_2("accountNumber") val accountNumber: String? = null,
    @c_2("expiry") val expiry: ExpiryDTO? = null,
    @c_2("multipleCardNumbers") val multipleCardNumbers: Boolean,
    @c_2("externalCardId") val externalCardId: String,
    @c_2("status") val status: Int
)
