package com.selvania.core.network.model

import j7.c_2

/**
 * Expiry is a required nested object, and unlike LoyaltyCardDTO this class is not Serializable.
 */
data class MaskedCardDTO(
    @field:c_2("name") val name: String,
    @field:c_2("maskedCardNumber") val maskedCardNumber: String,
    @field:c_2("expiry") val expiry: ExpiryDTO
)
