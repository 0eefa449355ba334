/*
 * Gson body for adding a card by number, with its type preset to "bankaxept".
 */
package com.selvania.core.network.model

import com.google.gson.annotations.SerializedName

data class BankAxeptCreationDTO(
    @SerializedName("cardNumber") val cardNumber: String,
    @SerializedName("cardNumberType") val cardNumberType: String = "bankaxept"
)
