/*
 * Pairs an external card id with the copy-card result code for that card.
 */
package com.selvania.core.domain.model

import com.selvania.user.model.CopyCardResult

class CardNotSubscribed(val externalCardId: String, val errorCode: CopyCardResult) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class. It then compares only externalCardId and ignores
        // errorCode, so two entries for one card are equal; hashCode matches this.
        if (javaClass != other?.javaClass) return false

        other as CardNotSubscribed

        if (externalCardId != other.externalCardId) return false

        return true
    }

    override fun hashCode(): Int {
        return externalCardId.hashCode()
    }
}
