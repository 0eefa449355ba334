/*
 * Gson response that exposes only the userId string from the JSON.
 */
package com.selvania.core.network.wrapper

import com.google.gson.annotations.SerializedName

data class CreateUserResponse(
    @field:SerializedName("userId")
    val userId: String,
)
