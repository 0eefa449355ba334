/*
 * Supplies a CouponPresenter built from the given coupon widget and issued coupon, with its
 * benefitManager taken from BenefitCardsUseCase.instance(). create ignores modelClass and casts
 * the presenter to the requested type.
 */
package com.selvania.features.benefit.coupon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import app.user.BenefitCardsUseCase

class RedeemCouponViewModelFactory(
    private val couponWidgetUI: LoyaltyWidgetUI.CouponWidgetUI,
    private val issuedCoupon: LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI,
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CouponPresenter(
        benefitManager = BenefitCardsUseCase.instance(),
        couponWidgetUI = couponWidgetUI,
        issuedCoupon = issuedCoupon
    ) as T
}
