/*
 * Gson model pairing an app instance's id with its display name.
 */
package com.selvania.core.network.model

import com.google.gson.annotations.SerializedName

data class AppInstanceDTO(
    @SerializedName("appInstanceId") val appInstanceId: String,
    @SerializedName("appInstanceName") val appInstanceName: String
)
