/*
 * Gson response that carries one string read from the JSON key token.
 */
package com.selvania.core.network.wrapper

import com.google.gson.annotations.SerializedName

data class CreateCardTokenResponse(
    @field:SerializedName("token")
    val token: String,
)
