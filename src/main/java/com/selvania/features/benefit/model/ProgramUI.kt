/*
 * Describes a benefit program with its per-language configurations and parcels it by hand, nested
 * types included. Each writeToParcel writes fields in a fixed sequence, and the matching
 * createFromParcel reads them back in exactly that sequence because a Parcel is read positionally.
 * Lists are written as a count followed by each element, and nullable parts get a 0 or 1 flag
 * ahead of their content. ProgramUI delegates to ConfigurationUI, which delegates to BenefitUI and
 * to LinkWidgetUI.
 */
package com.selvania.features.benefit.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ProgramUI(
    val id: Int,
    val provider: String,
    val configurations: List<ConfigurationUI>,
    val termsUrl: String,
    val member: Boolean,
    val activeCampaigns: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(id)
        writeString(provider)
        writeInt(configurations.size)
        // Configurations are written inline between the count and termsUrl, so the reader must
        // consume all of them before reading termsUrl.
        configurations.forEach { it.writeToParcel(this, flags) }
        writeString(termsUrl)
        // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true.
        writeInt(if (member) 1 else 0)
        writeInt(activeCampaigns)
    }

    companion object CREATOR : Parcelable.Creator<ProgramUI> {
        override fun createFromParcel(parcel: Parcel): ProgramUI = parcel.run {
            val id = readInt()
            val code = readString()
            val size = readInt()
            val configurations = ArrayList<ConfigurationUI>(size)

            for (i in 0 until size) {
                configurations.add(ConfigurationUI.createFromParcel(this))
            }

            ProgramUI(
                id = id,
                provider = code,
                configurations = configurations,
                termsUrl = readString(),
                member = readInt() != 0,
                activeCampaigns = readInt()
            )
        }

        override fun newArray(size: Int): Array<ProgramUI?> = arrayOfNulls(size)
    }

    data class BenefitUI(
        val title: String,
        val description: String,
        val details: Map<String, String>?
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            writeString(title)
            writeString(description)
            // A leading 0 marks a null map. Otherwise the writer puts 1, the size, then the
            // key-value pairs, for example 1, 2, k1, v1, k2, v2 for a two-entry map.
            if (details == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(details.size)

                for ((key, value) in details) {
                    writeString(key)
                    writeString(value)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<BenefitUI> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                val title = readString()
                val description = readString()
                val details = if (readInt() == 0) {
                    null
                } else {
                    val size = readInt()
                    val pairs = LinkedHashMap<String, String>(size)
                    for (i in 0 until size) {
                        pairs[readString()] = readString()
                    }
                    pairs
                }

                BenefitUI(
                    title = title,
                    description = description,
                    details = details
                )
            }

            override fun newArray(size: Int): Array<BenefitUI?> = arrayOfNulls(size)
        }
    }

    data class ConfigurationUI(
        val language: String,
        val title: String,
        val description: String,
        val category: String?,
        val benefits: List<BenefitUI>?,
        val linkWidget: LoyaltyWidgetUI.LinkWidgetUI?
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            writeString(language)
            writeString(title)
            writeString(description)
            writeString(category)

            // Uses the same flag scheme as details: 0 for null, else 1, the count and each
            // BenefitUI. An empty list is written as 1 then 0 and comes back empty, not null.
            if (benefits == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(benefits.size)
                for (benefit in benefits) {
                    benefit.writeToParcel(out, flags)
                }
            }

            if (linkWidget == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Written with LinkWidgetUI's own writeToParcel and read back with
                // parcelableCreator, so both must use the same layout.
                linkWidget.writeToParcel(out, flags)
            }

            // Makes the run block's result Unit, matching writeToParcel's return type, rather than
            // the value of the preceding if.
            Unit
        }

        companion object CREATOR : Parcelable.Creator<ConfigurationUI> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                val language = readString()
                val title = readString()
                val description = readString()
                val category = readString()
                val benefits = if (readInt() == 0) {
                    null
                } else {
                    val size = readInt()
                    val buff = ArrayList<BenefitUI>(size)

                    for (i in 0 until size) {
                        buff.add(BenefitUI.createFromParcel(this))
                    }
                    buff
                }
                val linkWidget = if (readInt() == 0) {
                    null
                } else {
                    parcelableCreator<LoyaltyWidgetUI.LinkWidgetUI>().createFromParcel(this)
                }

                ConfigurationUI(
                    language = language,
                    title = title,
                    description = description,
                    category = category,
                    benefits = benefits,
                    linkWidget = linkWidget
                )
            }

            override fun newArray(size: Int): Array<ConfigurationUI?> = arrayOfNulls(size)
        }
    }
}
