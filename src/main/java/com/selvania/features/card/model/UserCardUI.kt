/*
 * Common contract for card UI models: parcelable, with a string identifier.
 */
package com.selvania.features.card.model

import android.os.Parcelable

interface UserCardUI : Parcelable {
    val identifier: String
}
