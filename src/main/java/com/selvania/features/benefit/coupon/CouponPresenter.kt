package com.selvania.features.benefit.coupon

import app.user.BenefitCardsUseCase
import com.jakewharton.rxrelay2.c_2
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import da.a_2
import app.ui2.StateViewModel
import z9.r_2

class CouponPresenter(
    private val benefitManager: BenefitCardsUseCase,
    couponWidgetUI: LoyaltyWidgetUI.CouponWidgetUI,
    issuedCoupon: LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI
) : StateViewModel<CouponArgs, Action>(CouponArgs(couponWidgetUI, issuedCoupon)) {

    /**
     * Carries each confirm click into the issue chain built in init.
     */
    private val relay = c_2.B0<Unit>()

    init {
        val issue = relay
            .n0 { issueCoupon(couponWidgetUI, issuedCoupon) }

        // Kept in disposables so that issuing outlives any one bound view.
        disposables.c(issue.h0(::dispatchEffect))
    }

    /**
     * Redeems by the coupon widget's provider and the issued coupon's id.
     */
    private fun issueCoupon(
        couponWidgetUI: LoyaltyWidgetUI.CouponWidgetUI,
        issuedCoupon: LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI
    ) = benefitManager.redeemCoupon(couponWidgetUI.provider, issuedCoupon.id)
        .e(r_2.q(EffectEvent(Action.Loading)))
        .E()
        .f0(EffectEvent(Action.Loaded))

    private fun onViewClick() {
        relay.accept(Unit)
    }

    /**
     * Click subscriptions go into the returned a_2, not into disposables, so each bind has its
     * own.
     */
    fun bind(view: CouponView) = a_2().apply {
        c(view.confirmClicks().h0 { onViewClick() })
    }

    class CouponArgs(
        val couponWidgetUI: LoyaltyWidgetUI.CouponWidgetUI,
        val issuedCoupon: LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI
    )

    sealed class Action {
        object Loading : Action()
        object Failed : Action()
        object Loaded : Action()
    }
}
