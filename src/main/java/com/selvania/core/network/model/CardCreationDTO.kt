package com.selvania.core.network.model

import j7.c_2

/**
 * Expiry is required here, while CardDTO allows it to be null.
 */
data class CardCreationDTO(
    @c_2("cardNumber") val cardNumber: String,
    @c_2("expiry") val expiry: ExpiryDTO
)
