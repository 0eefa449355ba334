/*
 * Immutable card summary holding a name, a number and an Expiry, compared by all three fields.
 */
package com.selvania.core.domain.model

data class MaskedCard(
    val name: String,
    val number: String,
    val expiry: Expiry
)
