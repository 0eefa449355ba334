/*
 * Shows the redeem confirmation step, using the CouponPresenter scoped to the coupon navigation
 * graph and shared with the other redeem screens. The presenter is bound to the view, with the
 * subscription kept in disposables, and the view observes effects until the user confirms. On
 * confirm, this screen stops observing effects and navigates to the result screen, which observes
 * the same presenter's effects from then on.
 */
package com.selvania.features.benefit.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navGraphViewModels
import app.ui.binding.FragmentRedeemCouponConfirmationBinding
import app.ui2.BaseFragment
import io.reactivex.rxkotlin.plusAssign
import dk.kvittering.R

class RedeemCouponConfirmationFragment : BaseFragment() {

    val viewModel: CouponPresenter by navGraphViewModels(R.id.coupon_nav_graph)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding =
            FragmentRedeemCouponConfirmationBinding.inflate(inflater, container, false)

        // The back action uses the activity's back press, not navigateUp.
        val view = RedeemCouponConfirmationView(
            viewBinding,
            { requireActivity().onBackPressed() },
            {
                // the result screen takes the effects from here on (Loading or Failed may come at once)
                viewModel.effectLiveData.removeObservers(viewLifecycleOwner)
                navigationListener.onNavigationAttached(CouponConfirmationDirections.toRedeemCouponResult())
            }
        )
        disposables += viewModel.bind(view)

        viewModel.effectLiveData.observe(viewLifecycleOwner, view.effectObserver)

        return viewBinding.root
    }
}
