/*
 * Request body for renaming a card, sent as its JSON name field.
 */
package com.selvania.core.network.wrapper

import com.google.gson.annotations.SerializedName

data class UpdateCardBody(
    @SerializedName("name")
    val cardName: String?
)
