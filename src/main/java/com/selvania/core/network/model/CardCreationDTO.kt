/*
 * Gson body for adding a card from its number and expiry.
 */
package com.selvania.core.network.model

import com.google.gson.annotations.SerializedName

data class CardCreationDTO(
    @SerializedName("cardNumber") val cardNumber: String,
    @SerializedName("expiry") val expiry: ExpiryDTO
)
