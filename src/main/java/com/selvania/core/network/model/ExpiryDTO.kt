/*
 * Gson-mapped card expiry, holding month and year as plain integers.
 */
package com.selvania.core.network.model

import com.google.gson.annotations.SerializedName

data class ExpiryDTO(
    @field:SerializedName("month") val month: Int,
    @field:SerializedName("year") val year: Int
)
