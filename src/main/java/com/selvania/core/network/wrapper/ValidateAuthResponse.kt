package com.selvania.core.network.wrapper

import com.selvania.core.network.model.MaskedCardDTO
import com.selvania.user.model.Address
import j7.c_2

/**
 * Only code is required. Payload and token default to null, so callers must null-check both before
 * using them.
 */
data class ValidateAuthResponse(
    @field:c_2("code") val code: Int,
    @field:c_2("payload") val payload: Payload? = null,
    @field:c_2("token") val token: String? = null
) {
    /**
     * Every field is nullable, so any of them may be absent.
     */
    data class Payload(
        @field:c_2("userId") val userId: String?,
        @field:c_2("maskedCards") val maskedCards: List<MaskedCardDTO>?,
        @field:c_2("name") val name: String?,
        @field:c_2("address") val address: Address?,
        @field:c_2("msisdn") val msisdn: Long?,
        @field:c_2("locale") val locale: String?,
        @field:c_2("greenProfile") val greenProfile: Boolean?,
        @field:c_2("marketingPermission") val marketingPermission: Boolean?,
        @field:c_2("smilStudyPermission") val smilStudyPermission: Boolean?,
        @field:c_2("admin") val admin: Boolean?
    )
}
