/*
 * First screen of the redeem flow. It creates the graph-scoped CouponPresenter from the coupon
 * widget and issued coupon in its arguments, so the confirmation and result screens share it. The
 * view renders presenter state and offers navigation to confirmation and to details.
 */
package com.selvania.features.benefit.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.navGraphViewModels
import app.ui.binding.FragmentRedeemCouponBinding
import app.ui2.BaseFragment
import com.selvania.features.benefit.model.DetailsArgs
import dk.kvittering.R

class RedeemCouponFragment : BaseFragment() {

    val args: RedeemCouponFragmentArgs by navArgs()
    val viewModel: CouponPresenter by navGraphViewModels(R.id.coupon_nav_graph) {
        RedeemCouponViewModelFactory(
            args.couponWidget,
            args.issuedCoupon
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = FragmentRedeemCouponBinding.inflate(inflater, container, false)

        val view = CouponRedeemView(
            viewBinding,
            { navigationListener.onNavigationAttached(CouponFragmentDirections.toRedeemCouponConfirmation()) },
            args.couponWidget.details?.isNotEmpty() == true,
            {
                // The flag passed above is true only when details is non-null and non-empty; the
                // !! here relies on this action being offered only in that case.
                navigationListener.onNavigationAttached(
                    CouponFragmentDirections.toCouponDetails(DetailsArgs(args.couponWidget.details!!))
                )
            }
        )

        viewModel.stateLiveData.observe(viewLifecycleOwner, view.stateObserver)

        return viewBinding.root
    }
}
