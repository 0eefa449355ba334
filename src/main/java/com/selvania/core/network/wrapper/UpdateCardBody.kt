package com.selvania.core.network.wrapper

import m7.c_2

/**
 * Body carrying a card's new name; cardName may be null.
 */
data class UpdateCardBody(
    @c_2("name")
    val cardName: String?
)
