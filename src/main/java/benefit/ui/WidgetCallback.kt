/*
 * Receives taps on a whole widget or on one issued coupon within its coupon widget.
 */
package benefit.ui

import com.selvania.features.benefit.model.LoyaltyWidgetUI

interface WidgetCallback {

    fun onWidget(widget: LoyaltyWidgetUI)

    fun onIssuedCoupon(
        couponWidget: LoyaltyWidgetUI.CouponWidgetUI,
        issuedCoupon: LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI
    )
}
