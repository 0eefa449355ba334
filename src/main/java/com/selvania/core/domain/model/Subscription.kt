/*
 * Wraps a LoyaltyProgram whose membership must be Member, throwing IllegalArgumentException at
 * construction otherwise. Equality and hash delegate to the wrapped program.
 */
package com.selvania.core.domain.model

import com.selvania.loyalty.model.UserProgress

class Subscription(
    val program: LoyaltyProgram
) {
    init {
        if (program.membership !is LoyaltyProgram.Membership.Member)
            throw IllegalArgumentException("The user is not a member of the program")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Subscription
        if (program != other.program) return false
        return true
    }

    /**
     * The cast relies on the init check and holds only while program.membership still returns a
     * Member.
     */
    val userProgress: UserProgress?
        get() = (program.membership as LoyaltyProgram.Membership.Member).userProgress

    override fun hashCode(): Int {
        return program.hashCode()
    }
}
