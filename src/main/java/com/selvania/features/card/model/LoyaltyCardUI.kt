/*
 * Holds a loyalty card for the UI and parcels it by hand; the reads in createFromParcel follow the
 * write order: id, reference, merchantId.
 */
package com.selvania.features.card.model

import android.os.Parcel
import android.os.Parcelable

data class LoyaltyCardUI(
    val id: Int,
    val reference: String,
    val merchantId: String
) : UserCardUI {

    /**
     * The int id is exposed as its decimal text, so 42 becomes "42".
     */
    override val identifier: String
        get() = id.toString()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(id)
            writeString(reference)
            writeString(merchantId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyCardUI> {
        override fun createFromParcel(parcel: Parcel): LoyaltyCardUI {
            return LoyaltyCardUI(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoyaltyCardUI?> {
            return arrayOfNulls(size)
        }
    }

}
