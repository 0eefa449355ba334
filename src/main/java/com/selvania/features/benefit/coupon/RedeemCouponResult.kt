/*
 * Final redeem screen: it shows the effects of the graph-scoped CouponPresenter, shared with the
 * earlier steps, in CouponLoadingView. After confirmation it is the only effect observer, because
 * the confirmation screen removes its own observers before navigating here.
 */
package com.selvania.features.benefit.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navGraphViewModels
import app.ui.binding.FragmentRedeemCouponResultBinding
import app.ui2.BaseFragment
import dk.kvittering.R

class RedeemCouponResult : BaseFragment() {

    val viewModel: CouponPresenter by navGraphViewModels(R.id.coupon_nav_graph)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = FragmentRedeemCouponResultBinding.inflate(inflater, container, false)

        val view = CouponLoadingView(
            viewBinding
        )
        viewModel.effectLiveData.observe(viewLifecycleOwner, view.effectObserver)

        return viewBinding.root
    }

}
