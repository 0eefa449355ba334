package com.selvania.features.card

import z9.k_2

interface AddCardViewModelApi {

    val args: k_2<CardIdValue>
    val cardValues: k_2<CardValues>
    val errorMessage: k_2<String>
    val isSaving: k_2<Boolean>
    val selectedCard: k_2<CardIdValue>

    /**
     * Wraps a possibly null id in a holder that is itself never null.
     */
    class CardIdValue(val value: Int?)

    /**
     * Card number and expiry month and year are all held as strings.
     */
    data class CardValues(
        val number: String,
        val month: String,
        val year: String
    )
}
