/*
 * Gson request body that wraps one string under the JSON key value.
 */
package com.selvania.core.network.wrapper

import com.google.gson.annotations.SerializedName

data class TagReceiptBody(
    @field:SerializedName("value")
    val value: String
)
