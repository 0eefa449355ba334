/*
 * Creates the NavDirections used to leave the redeem coupon screen. One action carries DetailsArgs
 * to the details screen and the other has no arguments. Callers go through the companion
 * functions, and the action class stays private.
 */
package com.selvania.features.benefit.coupon

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selvania.features.benefit.model.DetailsArgs
import dk.kvittering.R
import java.io.Serializable

class CouponFragmentDirections {

    @Suppress("UNCHECKED_CAST")
    private class ToCouponDetailsAction(val details: DetailsArgs) : NavDirections {

        override fun getActionId(): Int = R.id.action_redeemCouponFragment_to_couponDetailsFragment

        /**
         * The branch depends only on the DetailsArgs type, so it is the same on every call, and
         * Parcelable is checked first, so it wins when both apply. The value goes under the key
         * "details", which the receiving destination reads by that name. A type with neither
         * interface throws only here, not when the action is built.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(DetailsArgs::class.java) -> {
                    result.putParcelable("details", this.details as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(DetailsArgs::class.java) -> {
                    result.putSerializable("details", this.details as Serializable)
                }
                else -> throw UnsupportedOperationException(DetailsArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToCouponDetailsAction) return false
            return details == other.details
        }

        override fun hashCode(): Int = details.hashCode()

        override fun toString(): String =
            "ActionRedeemCouponFragmentToCouponDetailsFragment(details=$details)"
    }

    companion object {
        fun toCouponDetails(details: DetailsArgs): NavDirections = ToCouponDetailsAction(details)
        fun toRedeemCouponConfirmation(): NavDirections =
            ActionOnlyNavDirections(R.id.action_redeemCouponFragment_to_redeemCouponConfirmationFragment)
    }
}
