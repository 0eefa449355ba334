/*
 * Gson response with an integer status and an enrollment URL that stays null when the JSON omits
 * it.
 */
package com.selvania.core.network.wrapper

import com.google.gson.annotations.SerializedName

data class AddCardVaultResponse(
    @field:SerializedName("status")
    val status: Int,
    @field:SerializedName("enrollmentUrl")
    val enrollmentUrl: String? = null,
)
