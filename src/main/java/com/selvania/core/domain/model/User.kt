/*
 * Holds a user's profile, contact details and permission flags. Identity rests on id alone, so two
 * Users with the same id are equal even if every other field differs.
 */
package com.selvania.core.domain.model

import com.selvania.user.model.Address

class User(
    val id: String,
    val name: String?,
    val address: Address?,
    val msisdn: Long?,
    val plainPhone: PlainPhone?,
    val email: String?,
    val newEmailToConfirm: String?,
    val greenProfile: Boolean,
    val marketingPermission: Boolean,
    val smilStudyPermission: Boolean,
    val admin: Boolean,
    val showBankAxeptOption: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as User
        if (id != other.id) return false

        return true
    }

    /**
     * Hashes id alone to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
