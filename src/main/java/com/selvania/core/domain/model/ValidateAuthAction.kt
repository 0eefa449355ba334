/*
 * Wraps one of two types: a logged-in User, or a token with a list of MaskedCards.
 */
package com.selvania.core.domain.model

data class ValidateAuthAction(
    val type: Type
) {
    sealed class Type {
        data class LoggedIn(val user: User) : Type()
        data class ValidateCards(val token: String, val cards: List<MaskedCard>) : Type()
    }
}
