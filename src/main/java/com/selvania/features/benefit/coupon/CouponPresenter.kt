/*
 * Turns confirm clicks from a bound view into a coupon redemption and hands the resulting action
 * events to dispatchEffect. bind subscribes to the view's clicks, and each click pushes Unit into
 * the relay. The relay chain built in init then calls redeemCoupon with the provider and issued
 * coupon id given to the constructor.
 */
package com.selvania.features.benefit.coupon

import app.user.BenefitCardsUseCase
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import io.reactivex.disposables.CompositeDisposable
import app.ui2.StateViewModel
import io.reactivex.Single

class CouponPresenter(
    private val benefitManager: BenefitCardsUseCase,
    couponWidgetUI: LoyaltyWidgetUI.CouponWidgetUI,
    issuedCoupon: LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI
) : StateViewModel<CouponPresenter.CouponArgs, CouponPresenter.Action>(CouponArgs(couponWidgetUI, issuedCoupon)) {

    private val relay = PublishRelay.create<Unit>()

    init {
        val issue = relay
            .switchMap { issueCoupon(couponWidgetUI, issuedCoupon) }

        disposables.add(issue.subscribe(::dispatchEffect))
    }

    private fun issueCoupon(
        couponWidgetUI: LoyaltyWidgetUI.CouponWidgetUI,
        issuedCoupon: LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI
    ) = benefitManager.redeemCoupon(couponWidgetUI.provider, issuedCoupon.id)
        .andThen(Single.just(EffectEvent(Action.Loading)))
        .toObservable()
        .startWith(EffectEvent(Action.Loaded))
        .onErrorReturnItem(EffectEvent(Action.Failed))

    private fun onViewClick() {
        relay.accept(Unit)
    }

    /**
     * Click subscriptions go into the returned CompositeDisposable, not into disposables, so each
     * bind has its own.
     */
    fun bind(view: CouponConfirmEvents) = CompositeDisposable().apply {
        add(view.confirmClicks().subscribe { onViewClick() })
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
