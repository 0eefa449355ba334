/*
 * Streams of the card list's user inputs: add-card taps and pull-to-refresh.
 */
package com.selvania.features.card

import io.reactivex.Observable

interface CardsEvents {
    val addCardClicks: Observable<Unit>
    val refreshes: Observable<Unit>
}
