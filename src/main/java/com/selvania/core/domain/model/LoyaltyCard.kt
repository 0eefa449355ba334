/*
 * Models a loyalty card whose equality and hash depend only on its numeric id, so cards with
 * different reference or merchantId still compare equal.
 */
package com.selvania.core.domain.model

class LoyaltyCard(
    val id: Int,
    val reference: String,
    val merchantId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoyaltyCard
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id
    }
}
