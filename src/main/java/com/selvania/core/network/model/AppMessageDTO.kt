/*
 * Gson model for an app message: a required code, plus optional title and content keys that
 * default to null.
 */
package com.selvania.core.network.model

import com.google.gson.annotations.SerializedName

data class AppMessageDTO(
    @SerializedName("code") val code: String,
    @SerializedName("messageTitleKey") val messageTitleKey: String? = null,
    @SerializedName("messageContentKey") val messageContentKey: String? = null
)
