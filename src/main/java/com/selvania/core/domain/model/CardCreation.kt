/*
 * Card details for creation; the type defaults to Unknown when omitted.
 */
package com.selvania.core.domain.model

data class CardCreation(
    val number: String,
    val expiryMonth: Int,
    val expiryYear: Int,
    val type: Card.Type = Card.Type.Unknown
)
