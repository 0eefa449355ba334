/*
 * Shows the redemption confirmation screen and connects it to the presenter both ways. Confirm
 * taps go out as an Observable through CouponConfirmEvents, and a Loaded effect that comes back
 * through onEffect calls onRedeemingCoupon. Card shapes and the back button are set up once in the
 * constructor.
 */
package com.selvania.features.benefit.coupon

import com.google.android.material.shape.ShapeAppearanceModel
import com.selvania.core.ui.components.ArcEdgeTreatment
import app.ui.binding.FragmentRedeemCouponConfirmationBinding
import dk.kvittering.R
import java.util.concurrent.TimeUnit
import app.ui2.StateEffectObserver
import app.ui2.setDebouncedClickListener
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable

class RedeemCouponConfirmationView(
    private val viewBinding: FragmentRedeemCouponConfirmationBinding,
    private val onBackPressed: () -> Unit,
    private val onRedeemingCoupon: () -> Unit,
) : StateEffectObserver<CouponPresenter.CouponArgs, CouponPresenter.Action>(),
    CouponConfirmEvents {

    /**
     * Only Loaded is acted on, and every other effect returns without doing anything.
     */
    override fun onEffect(effect: CouponPresenter.Action) {
        when (effect) {
            CouponPresenter.Action.Loaded -> onRedeemingCoupon()
            else -> return
        }
    }

    /**
     * throttleFirst passes the first tap and drops any further taps within the next 500 ms, so a
     * double tap sends one confirm. Each call builds a new stream. Because clicks() installs the
     * button's single click listener on subscription, only the most recent subscriber receives
     * taps.
     */
    override fun confirmClicks(): Observable<Unit> = viewBinding.btnConfirm.clicks()
        .throttleFirst(500, TimeUnit.MILLISECONDS)

    init {
        val cornerSize = viewBinding.root.resources.getDimension(R.dimen.coupon_corner_radius)
        val concaveCorderSize = viewBinding.root.resources
            .getDimension(R.dimen.coupon_concave_corner_radius)
        val topShapeModel = ShapeAppearanceModel.builder()
            .setTopLeftCornerSize(cornerSize)
            .setTopRightCornerSize(cornerSize)
            .setBottomRightCorner(ArcEdgeTreatment())
            .setBottomLeftCorner(ArcEdgeTreatment())
            .setBottomRightCornerSize(concaveCorderSize)
            .setBottomLeftCornerSize(concaveCorderSize)
        viewBinding.cardTop.shapeAppearanceModel = topShapeModel.build()
        val bottomShapeModel = ShapeAppearanceModel.builder()
            .setTopLeftCornerSize(concaveCorderSize)
            .setTopRightCornerSize(concaveCorderSize)
            .setTopRightCorner(ArcEdgeTreatment())
            .setTopLeftCorner(ArcEdgeTreatment())
            .setBottomRightCornerSize(cornerSize)
            .setBottomLeftCornerSize(cornerSize)
        viewBinding.cardBottom.shapeAppearanceModel = bottomShapeModel.build()

        viewBinding.btnBack.setDebouncedClickListener(500) { onBackPressed() }
    }
}
