/*
 * Gson request body for authentication that sends a username, a country and an AppInstanceDTO,
 * which is serialized as a nested JSON object.
 */
package com.selvania.core.network.wrapper

import com.selvania.core.network.model.AppInstanceDTO
import com.google.gson.annotations.SerializedName

data class AuthenticateBody(
    @field:SerializedName("username")
    val username: String,
    @field:SerializedName("country")
    val country: String,
    @field:SerializedName("appInstance")
    val appInstance: AppInstanceDTO,
)
