/*
 * Holds a payment card for the UI and parcels it by hand. writeToParcel and createFromParcel must
 * keep the same field order and encoding, or fields are read into the wrong slots.
 */
package com.selvania.features.card.model

import android.os.Parcel
import android.os.Parcelable

data class CardUI(
    val id: String,
    val name: String,
    val brand: Brand,
    val cardNumber: String,
    val expireMonth: Int?,
    val expireYear: Int?,
    val bankAxeptIncluded: Boolean
) : UserCardUI {

    override val identifier: String
        get() = id

    enum class Brand {
        BankAxept,
        Dankort,
        Maestro,
        MasterCard,
        Visa,
        VisaDankort,
        JCB,
        Diners,
        AmericanExpress,
        FORBRUGSFORENINGEN,
        Unknown
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(name)
            // Stored by constant name and restored with valueOf, which throws on a name that has
            // no matching constant.
            writeString(brand.name)
            writeString(cardNumber)
            // Each nullable int is written as a presence flag and then the value: null writes just
            // 0, while 12 writes 1 then 12.
            if (expireMonth == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(expireMonth)
            }
            if (expireYear == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(expireYear)
            }
            // Stored as 1 or 0 and read back as any nonzero value meaning true.
            writeInt(if (bankAxeptIncluded) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardUI> {
        override fun createFromParcel(parcel: Parcel): CardUI {
            return CardUI(
                parcel.readString()!!,
                parcel.readString()!!,
                Brand.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CardUI?> {
            return arrayOfNulls(size)
        }
    }

}
