/*
 * Holds the two required navigation arguments of the redeem coupon screen and rebuilds them from a
 * Bundle. fromBundle checks couponWidget fully before it looks at issuedCoupon, so a Bundle
 * missing both reports couponWidget first. equals, hashCode and toString all work from these two
 * values.
 */
package com.selvania.features.benefit.coupon

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import java.io.Serializable

class RedeemCouponFragmentArgs(
    val couponWidget: LoyaltyWidgetUI.CouponWidgetUI,
    val issuedCoupon: LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI,
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        other as RedeemCouponFragmentArgs

        if (couponWidget != other.couponWidget) {
            return false
        }
        return issuedCoupon == other.issuedCoupon
    }

    /**
     * Combines the two hashes with the factor 31. Hashes 2 and 3 give 31 * 2 + 3 = 65, while the
     * swapped values give 31 * 3 + 2 = 96, so the order of the fields matters.
     */
    override fun hashCode(): Int {
        var result = couponWidget.hashCode()
        result = 31 * result + issuedCoupon.hashCode()
        return result
    }

    override fun toString(): String =
        "RedeemCouponFragmentArgs(couponWidget=$couponWidget, issuedCoupon=$issuedCoupon)"

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): RedeemCouponFragmentArgs {
            // The Bundle needs the app's class loader to unmarshal the stored coupon classes.
            // Without it, reading a Parcelable of an app type can fail.
            bundle.classLoader = RedeemCouponFragmentArgs::class.java.classLoader
            // A missing key and an explicit null are told apart. A missing key fails here, while a
            // key stored with null passes this check and fails the null check below.
            if (!bundle.containsKey("couponWidget")) {
                throw IllegalArgumentException(
                    "Required argument \"couponWidget\" is missing and does not have an " +
                            "android:defaultValue",
                )
            }
            val couponWidget: LoyaltyWidgetUI.CouponWidgetUI?
            if (Parcelable::class.java.isAssignableFrom(LoyaltyWidgetUI.CouponWidgetUI::class.java) ||
                Serializable::class.java.isAssignableFrom(LoyaltyWidgetUI.CouponWidgetUI::class.java)
            ) {
                // The nullable cast lets a stored null through to the null check, while a value of
                // another type throws ClassCastException here.
                couponWidget = bundle.get("couponWidget") as LoyaltyWidgetUI.CouponWidgetUI?
            } else {
                throw UnsupportedOperationException(
                    LoyaltyWidgetUI.CouponWidgetUI::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                )
            }
            if (couponWidget == null) {
                throw IllegalArgumentException(
                    "Argument \"couponWidget\" is marked as non-null but was passed a null value.",
                )
            }
            val issuedCoupon: LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI?
            if (!bundle.containsKey("issuedCoupon")) {
                throw IllegalArgumentException(
                    "Required argument \"issuedCoupon\" is missing and does not have an " +
                            "android:defaultValue",
                )
            }
            if (Parcelable::class.java.isAssignableFrom(LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI::class.java) ||
                Serializable::class.java.isAssignableFrom(
                    LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI::class.java,
                )
            ) {
                issuedCoupon =
                    bundle.get("issuedCoupon") as LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI?
            } else {
                throw UnsupportedOperationException(
                    LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                )
            }
            if (issuedCoupon == null) {
                throw IllegalArgumentException(
                    "Argument \"issuedCoupon\" is marked as non-null but was passed a null value.",
                )
            }
            return RedeemCouponFragmentArgs(couponWidget, issuedCoupon)
        }
    }
}
