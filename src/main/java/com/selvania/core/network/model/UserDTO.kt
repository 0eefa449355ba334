/*
 * Gson-mapped user profile holding a required userId, optional contact data, and several
 * permission and role flags.
 */
package com.selvania.core.network.model

import com.selvania.user.model.Address
import com.google.gson.annotations.SerializedName

/**
 * Address comes from the user model package, and the phone appears both as a bare msisdn Long and
 * as a PlainPhoneDTO. The null and false defaults apply when the object is constructed from Kotlin
 * code.
 */
data class UserDTO(
    @field:SerializedName("userId") val userId: String,
    @field:SerializedName("name") val name: String? = null,
    @field:SerializedName("address") val address: Address? = null,
    @field:SerializedName("msisdn") val msisdn: Long? = null,
    @field:SerializedName("phone") val phone: PlainPhoneDTO? = null,
    @field:SerializedName("email") val email: String? = null,
    @field:SerializedName("newEmail") val newEmail: String? = null,
    @field:SerializedName("greenProfile") val greenProfile: Boolean,
    @field:SerializedName("marketingPermission") val marketingPermission: Boolean,
    @field:SerializedName("smilStudyPermission") val smilStudyPermission: Boolean,
    @field:SerializedName("admin") val admin: Boolean,
    @field:SerializedName("showBankAxeptOption") val showBankAxeptOption: Boolean = false,
)
