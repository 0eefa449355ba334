package com.selvania.core.network.wrapper

import com.selvania.user.model.Address
import j7.c_2

/**
 * smilStudyPermission is a non-null Boolean, so it is always sent, unlike name and address.
 */
data class SaveUserBody(
    @field:c_2("name")
    val name: String?,
    @field:c_2("address")
    val address: Address?,
    @field:c_2("smilStudyPermission")
    val smilStudyPermission: Boolean,
)
