/*
 * Drives the result screen's progress animation and error message from presenter effects. The
 * constructor starts an endlessly repeating animation over progress 0 to 0.6 and hides the title.
 * onEffect then reacts to Loading and Failed and ignores every other effect.
 */
package com.selvania.features.benefit.coupon

import android.animation.ValueAnimator
import android.widget.Toast
import app.ui.binding.FragmentRedeemCouponResultBinding
import dk.kvittering.R
import app.ui2.StateEffectObserver

class CouponLoadingView(
    private val viewBinding: FragmentRedeemCouponResultBinding,
) : StateEffectObserver<CouponPresenter.CouponArgs, CouponPresenter.Action>() {

    override fun onEffect(effect: CouponPresenter.Action) {
        val context = viewBinding.root.context
        when (effect) {
            // A repeat count of 0 and a max progress of 1 end the 0 to 0.6 loop and open the range
            // to the animation's end. The title then fades in after a 1000 ms delay.
            CouponPresenter.Action.Loading -> {
                viewBinding.lottieProgress.repeatCount = 0
                viewBinding.lottieProgress.setMaxProgress(1f)
                viewBinding.tvTitle.animate()
                    .setStartDelay(1000)
                    .alpha(1f)
            }
            CouponPresenter.Action.Failed -> {
                Toast.makeText(
                    context,
                    context.getString(R.string.error_generic),
                    Toast.LENGTH_LONG,
                ).show()
            }
            else -> return
        }
    }

    init {
        viewBinding.lottieProgress.repeatCount = ValueAnimator.INFINITE
        viewBinding.lottieProgress.setMinAndMaxProgress(0f, 0.6f)
        viewBinding.lottieProgress.playAnimation()
        viewBinding.tvTitle.alpha = 0f
    }
}
