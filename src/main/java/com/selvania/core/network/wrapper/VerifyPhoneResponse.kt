/*
 * Gson model of the phone verification reply: a status code plus the user's profile fields and
 * permission flags, kept flat instead of nested under a payload.
 */
package com.selvania.core.network.wrapper

import com.selvania.user.model.Address
import com.google.gson.annotations.SerializedName

/**
 * Only code is non-nullable; every other field stays null when its key is missing from the reply.
 */
data class VerifyPhoneResponse(
    @field:SerializedName("code") val code: Int,
    @field:SerializedName("userId") val userId: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("address") val address: Address?,
    @field:SerializedName("msisdn") val msisdn: Long?,
    @field:SerializedName("locale") val locale: String?,
    @field:SerializedName("greenProfile") val greenProfile: Boolean?,
    @field:SerializedName("marketingPermission") val marketingPermission: Boolean?,
    @field:SerializedName("smilStudyPermission") val smilStudyPermission: Boolean?,
    @field:SerializedName("admin") val admin: Boolean?
)
