/*
 * Builds an argument-free NavDirections for the
 * action_redeemCouponConfirmationFragment_to_redeemCouponResult navigation action.
 */
package com.selvania.features.benefit.coupon

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import dk.kvittering.R

class CouponConfirmationDirections {

    companion object {
        fun toRedeemCouponResult(): NavDirections =
            ActionOnlyNavDirections(R.id.action_redeemCouponConfirmationFragment_to_redeemCouponResult)
    }
}
