/*
 * Gson request body with an optional name and Address and a required boolean; by default Gson
 * leaves out null fields unless serializeNulls is enabled.
 */
package com.selvania.core.network.wrapper

import com.selvania.user.model.Address
import com.google.gson.annotations.SerializedName

data class SaveUserBody(
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("address")
    val address: Address?,
    @field:SerializedName("smilStudyPermission")
    val smilStudyPermission: Boolean,
)
