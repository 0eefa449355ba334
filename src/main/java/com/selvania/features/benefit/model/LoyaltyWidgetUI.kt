/*
 * Models the loyalty widgets a screen can show as a closed set of variants, each with an optional
 * title and an optional string-to-string details map. Coupon widgets hold issued coupons. Each
 * coupon's validity state turns into display text through string resources and a short date
 * format.
 */
package com.selvania.features.benefit.model

import android.content.Context
import android.os.Parcelable
import dk.kvittering.R
import java.util.Date
import kotlinx.parcelize.Parcelize
import app.common.DateHelper

/**
 * Title and details are open so each variant can override them. CardsWidgetUI and
 * NoActiveCampaigns pass null for both.
 */
sealed class LoyaltyWidgetUI(open val title: String?, open val details: Map<String, String>?) {

    @Parcelize
    data class CouponWidgetUI(
        val provider: String,
        val program: String,
        override val title: String,
        val issuedCoupons: List<IssuedCouponUI>,
        override val details: Map<String, String>?
    ) : LoyaltyWidgetUI(title, details), Parcelable {
        @Parcelize
        data class IssuedCouponUI(
            val id: String,
            val validity: Validity,
            ) : Parcelable

        /**
         * A coupon is in exactly one of four validity states. Each state maps to its own string
         * resource in getCouponValidityText.
         */
        sealed class Validity : Parcelable {
            @Parcelize
            object Expired : Validity()

            @Parcelize
            data class DaysOfValidity(val days: Int) : Validity()

            @Parcelize
            data class DayOfValidity(val day: Date) : Validity()

            @Parcelize
            data class NotValidYet(val startDate: Date) : Validity()

            /**
             * Fills the text by replacing the literal "%@" placeholder rather than using Android
             * format arguments, so the resources must contain "%@". For example, DaysOfValidity(5)
             * takes the plural text and puts "5" in place of "%@".
             */
            fun getCouponValidityText(context: Context): String = when(this) {
                is Expired -> context.getString(R.string.loyalty_coupon_expired_text)
                is DayOfValidity -> context.getString(R.string.loyalty_coupon_expires_on_text).replace(
                        "%@", DateHelper.formatShortDate(day)
                )
                is NotValidYet -> context.getString(R.string.loyalty_coupon_valid_from_text).replace(
                        "%@", DateHelper.formatShortDate(startDate)
                )
                is DaysOfValidity -> when (days) {
                    // Zero days left gets its own "today" text, with no number inserted.
                    0 -> context.getString(R.string.loyalty_coupon_valid_left_today_text)
                    // One day uses the singular wording, with a fixed "1" rather than
                    // days.toString().
                    1 -> context.getString(R.string.loyalty_coupon_valid_left_singular_text).replace("%@", "1")
                    else -> context.getString(R.string.loyalty_coupon_valid_left_plural_text)
                        .replace("%@", days.toString())
                }
            }
        }
    }

    /**
     * Always passes null details to the base, so details on a link widget is null.
     */
    @Parcelize
    data class LinkWidgetUI(
        override val title: String,
        val links: List<Pair<String, String>>,
        ) : LoyaltyWidgetUI(title, null), Parcelable

    /**
     * Unlike the coupon and link widgets, this variant and the ones after it are not Parcelable.
     */
    data class TextWidgetUI(
        override val title: String,
        val description: String,
        override val details: Map<String, String>?
    ) : LoyaltyWidgetUI(title, details)

    data class LevelWidgetUI(
        override val title: String,
        val description: String,
        val level: String,
        override val details: Map<String, String>?
    ) : LoyaltyWidgetUI(title, details)

    data class NextLevelWidgetUI(
        override val title: String,
        val description: String,
        val nextLevelDescription: String,
        val points: Int,
        val progressForNextLevel: Float,
        val pointsRequired: Int,
        override val details: Map<String, String>?
    ) : LoyaltyWidgetUI(title, details)

    data class PointWidgetUI(
        override val title: String,
        val description: String,
        val point: Int,
        override val details: Map<String, String>?
    ) : LoyaltyWidgetUI(title, details)

    data class StampCardWidgetUI(
        override val title: String,
        val description: String,
        val stampsRequired: Int,
        val stampsObtained: Int,
        override val details: Map<String, String>?
    ) : LoyaltyWidgetUI(title, details)

    data class RewardWidgetUI(
        override val title: String,
        val description: String,
        val progressDescription: String,
        val progress: Float,
        override val details: Map<String, String>?
    ) : LoyaltyWidgetUI(title, details)

    /**
     * Has no title or details and holds only a list of description strings.
     */
    data class CardsWidgetUI(
        val cardsDescription: List<String>
    ) : LoyaltyWidgetUI(null, null)

    /**
     * A single shared instance for the state with no campaigns; it has no title and no details.
     */
    object NoActiveCampaigns : LoyaltyWidgetUI(null, null)
}
