package com.selvania.core.network.model

import com.selvania.user.model.Address
import j7.c_2

/**
 * Only showBankAxeptOption and the nullable fields have defaults, so callers must pass userId and
 * the four other Boolean flags. msisdn is a Long separate from phone.
 */
data class UserDTO(
    @field:c_2("userId") val userId: String,
    @field:c_2("name") val name: String? = null,
    @field:c_2("address") val address: Address? = null,
    @field:c_2("msisdn") val msisdn: Long? = null,
    @field:c_2("phone") val phone: PlainPhoneDTO? = null,
    @field:c_2("email") val email: String? = null,
    @field:c_2("newEmail") val newEmail: String? = null,
    @field:c_2("greenProfile") val greenProfile: Boolean,
    @field:c_2("marketingPermission") val marketingPermission: Boolean,
    @field:c_2("smilStudyPermission") val smilStudyPermission: Boolean,
    @field:c_2("admin") val admin: Boolean,
    @field:c_2("showBankAxeptOption") val showBankAxeptOption: Boolean = false,
)
