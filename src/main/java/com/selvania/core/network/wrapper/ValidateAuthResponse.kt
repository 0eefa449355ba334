/*
 * Gson model of the auth validation reply: a status code, an optional token and an optional nested
 * payload with the user's profile, saved masked cards and permission flags. Each property is bound
 * to its JSON key by an annotation on its backing field, so renaming a property keeps the wire
 * name.
 */
package com.selvania.core.network.wrapper

import com.selvania.core.network.model.MaskedCardDTO
import com.selvania.user.model.Address
import com.google.gson.annotations.SerializedName

/**
 * payload and token default to null, so a reply carrying only a code still builds an object.
 */
data class ValidateAuthResponse(
    @field:SerializedName("code") val code: Int,
    @field:SerializedName("payload") val payload: Payload? = null,
    @field:SerializedName("token") val token: String? = null
) {
    /**
     * Every field is nullable, so keys absent from the payload object simply stay null.
     */
    data class Payload(
        @field:SerializedName("userId") val userId: String?,
        @field:SerializedName("maskedCards") val maskedCards: List<MaskedCardDTO>?,
        @field:SerializedName("name") val name: String?,
        @field:SerializedName("address") val address: Address?,
        @field:SerializedName("msisdn") val msisdn: Long?,
        @field:SerializedName("locale") val locale: String?,
        @field:SerializedName("greenProfile") val greenProfile: Boolean?,
        @field:SerializedName("marketingPermission") val marketingPermission: Boolean?,
        @field:SerializedName("smilStudyPermission") val smilStudyPermission: Boolean?,
        @field:SerializedName("admin") val admin: Boolean?
    )
}
