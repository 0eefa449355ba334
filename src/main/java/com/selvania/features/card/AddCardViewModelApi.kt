/*
 * Declares the add-card view model's outputs as RxJava streams: card ids, entered card fields,
 * error text and the saving flag.
 */
package com.selvania.features.card

import io.reactivex.Observable

interface AddCardViewModelApi {

    val args: Observable<CardIdValue>
    val cardValues: Observable<CardValues>
    val errorMessage: Observable<String>
    val isSaving: Observable<Boolean>
    val selectedCard: Observable<CardIdValue>

    class CardIdValue(val value: Int?)

    data class CardValues(
        val number: String,
        val month: String,
        val year: String
    )
}
