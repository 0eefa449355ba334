/*
 * Gson request body that sends msisdn as a JSON number, not a string.
 */
package com.selvania.core.network.wrapper

import com.google.gson.annotations.SerializedName

data class CreateUserBody(
    @field:SerializedName("msisdn")
    val msisdn: Long
)
