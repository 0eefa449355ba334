/*
 * Gson request body that sends card data, a user id and two SCA redirect URLs, each under the JSON
 * key named in its annotation.
 */
package com.selvania.core.network.wrapper

import com.google.gson.annotations.SerializedName

data class AddCardVaultBody(
    @field:SerializedName("data")
    val data: String,
    @field:SerializedName("userId")
    val userId: String,
    @field:SerializedName("scaAcceptURL")
    val scaAcceptURL: String,
    @field:SerializedName("scaDeclineURL")
    val scaDeclineURL: String,
)
