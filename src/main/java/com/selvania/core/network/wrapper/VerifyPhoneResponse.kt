package com.selvania.core.network.wrapper

import com.selvania.user.model.Address
import j7.c_2

/**
 * Every field except code is nullable but has no default, so each must be passed explicitly, even
 * when null.
 */
data class VerifyPhoneResponse(
    @field:c_2("code") val code: Int,
    @field:c_2("userId") val userId: String?,
    @field:c_2("name") val name: String?,
    @field:c_2("address") val address: Address?,
    @field:c_2("msisdn") val msisdn: Long?,
    @field:c_2("locale") val locale: String?,
    @field:c_2("greenProfile") val greenProfile: Boolean?,
    @field:c_2("marketingPermission") val marketingPermission: Boolean?,
    @field:c_2("smilStudyPermission") val smilStudyPermission: Boolean?,
    @field:c_2("admin") val admin: Boolean?
)
