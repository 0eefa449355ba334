/*
 * Gson-mapped card carrying a display name, a masked card number and a nested ExpiryDTO.
 */
package com.selvania.core.network.model

import com.google.gson.annotations.SerializedName

data class MaskedCardDTO(
    @field:SerializedName("name") val name: String,
    @field:SerializedName("maskedCardNumber") val maskedCardNumber: String,
    @field:SerializedName("expiry") val expiry: ExpiryDTO
)
