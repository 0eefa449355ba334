/*
 * Wraps a string map and parcels it by hand as its size followed by each key and value in turn.
 * createFromParcel reads the same sequence back into a LinkedHashMap, so entry order survives the
 * round trip.
 */
package com.selvania.features.benefit.model

import android.os.Parcel
import android.os.Parcelable

data class DetailsArgs(
    val details: Map<String, String>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(details.size)
        for ((key, value) in details) {
            writeString(key)
            writeString(value)
        }
    }

    companion object CREATOR : Parcelable.Creator<DetailsArgs> {
        override fun createFromParcel(parcel: Parcel): DetailsArgs = parcel.run {
            val size = readInt()
            val pairs = LinkedHashMap<String, String>(size)
            for (i in 0 until size) {
                // Kotlin evaluates the index before the assigned value, so the key is read first,
                // matching the write order.
                pairs[readString()] = readString()
            }

            DetailsArgs(
                details = pairs
            )
        }

        override fun newArray(size: Int): Array<DetailsArgs?> = arrayOfNulls(size)
    }
}
