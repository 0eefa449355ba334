/*
 * Gson model of a stored card as returned by the API. It shows only a truncated card number.
 * Account number and expiry may be null, while every other field is required. The type and status
 * are raw integers.
 */
package com.selvania.core.network.model

import com.google.gson.annotations.SerializedName

data class CardDTO(
    @SerializedName("cardId") val cardId: String,
    @SerializedName("name") val name: String,
    @SerializedName("cardTypeId") val cardTypeId: Int,
    @SerializedName("truncatedCardNumber") val truncatedCardNumber: String,
    @SerializedName("accountNumber") val accountNumber: String? = null,
    @SerializedName("expiry") val expiry: ExpiryDTO? = null,
    @SerializedName("multipleCardNumbers") val multipleCardNumbers: Boolean,
    @SerializedName("externalCardId") val externalCardId: String,
    @SerializedName("status") val status: Int
)
