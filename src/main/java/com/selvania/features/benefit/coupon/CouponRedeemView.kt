/*
 * Renders the redeem coupon screen. The constructor shapes the two cards and wires the clicks
 * once, while onState refills the logo and texts from each CouponArgs it receives. Redeeming and
 * opening details are reported through the constructor callbacks rather than handled here.
 */
package com.selvania.features.benefit.coupon

import androidx.core.view.isVisible
import com.google.android.material.shape.ShapeAppearanceModel
import com.selvania.core.ui.components.ArcEdgeTreatment
import com.selvania.core.utils.ImageLoader
import com.selvania.core.utils.createPlaceholder
import app.ui.binding.FragmentRedeemCouponBinding
import dk.kvittering.R
import app.ui2.StateEffectObserver
import app.ui2.expandIconTouchArea
import app.ui2.setDebouncedClickListener

class CouponRedeemView(
    private val viewBinding: FragmentRedeemCouponBinding,
    onRedeemCode: () -> Unit,
    showDetails: Boolean,
    onCheckDetailsClicked: () -> Unit,
) : StateEffectObserver<CouponPresenter.CouponArgs, CouponPresenter.Action>() {

    /**
     * Each call overwrites the same views, so repeated states leave nothing behind. An empty
     * program string makes first() throw NoSuchElementException before any view is updated.
     */
    override fun onState(state: CouponPresenter.CouponArgs) {
        val context = viewBinding.root.context
        val providerLogoSize = viewBinding.root.resources.getDimensionPixelSize(R.dimen.coupon_redeem_logo_size)
        // The logo is requested as a square of coupon_redeem_logo_size pixels, and that same size
        // is passed on as the width and height pair.
        val providerUrl = ImageLoader.providerUrl(state.couponWidgetUI.provider, providerLogoSize)
        val providerSize = Pair(providerLogoSize, providerLogoSize)
        // The placeholder text is the program name's first letter, uppercased.
        val placeholder = createPlaceholder(
            context,
            providerLogoSize,
            state.couponWidgetUI.program.first().uppercaseChar().toString(),
        )
        ImageLoader.loadWithPlaceholder(viewBinding.ivProviderLogo, providerUrl, providerSize, ImageLoader.Placeholder.DrawableResource(placeholder))
        // Both the description and the provider label show the program text, while the validity
        // text comes from the issued coupon.
        viewBinding.tvDescription.setText(state.couponWidgetUI.program)
        viewBinding.tvProvider.setText(state.couponWidgetUI.program)
        viewBinding.tvNext.setText(state.issuedCoupon.validity.getCouponValidityText(context))
    }

    init {
        val context = viewBinding.root.context
        val cornerSize = context.resources.getDimension(R.dimen.coupon_corner_radius)
        val concaveCorderSize = context.resources
            .getDimension(R.dimen.coupon_concave_corner_radius)
        // Rounded outer corners use coupon_corner_radius, and ArcEdgeTreatment at
        // coupon_concave_corner_radius goes on the edges where the top and bottom cards meet.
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

        // Tapping either the next icon or the whole bottom card redeems the code, both through
        // onRedeemCode.
        viewBinding.ivNext.setDebouncedClickListener(500) { onRedeemCode() }
        viewBinding.cardBottom.setDebouncedClickListener(500) { onRedeemCode() }

        // The click listener and the widened touch area are attached whether or not the details
        // icon is shown.
        viewBinding.ivDetails.isVisible = showDetails
        viewBinding.ivDetails.setDebouncedClickListener(500) { onCheckDetailsClicked() }
        viewBinding.ivDetails.expandIconTouchArea(R.dimen.xxlarge_spacing)
    }
}
