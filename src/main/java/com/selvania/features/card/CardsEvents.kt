package com.selvania.features.card

import z9.k_2

/**
 * Inputs the view exposes to the view model: add-card button clicks and pull-to-refresh.
 */
interface CardsEvents {
    val addCardClicks: k_2<Unit>
    val refreshes: k_2<Unit>
}
