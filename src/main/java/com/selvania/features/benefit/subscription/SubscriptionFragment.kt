/*
 * Hosts the subscription list screen by building a SubscriptionRenderer around the inflated layout
 * and wiring it to a fragment-scoped SubscriptionViewModel. Swipe-to-refresh events go from the
 * renderer into the view model through bind. State and one-off effects come back through the two
 * LiveData streams. Coupon taps open CouponActivity, and program taps navigate to the program
 * detail destination.
 */
package com.selvania.features.benefit.subscription

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.FragmentProgramsBinding
import app.ui2.BaseFragment
import benefit.ui.WidgetCallback
import com.selvania.features.benefit.coupon.CouponActivity
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import com.selvania.features.home.HomeFragmentDirections

class SubscriptionFragment : BaseFragment() {

    /**
     * Scoped to this fragment via ownerProducer; the factory also starts the first fetch, so
     * loading begins as soon as the view model is first created.
     */
    val viewModel by viewModels<SubscriptionViewModel>(
        ownerProducer = { this },
        factoryProducer = { SubscriptionViewModelFactory() }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBinding = FragmentProgramsBinding.inflate(inflater, container, false)

        val subscriptionRenderer = SubscriptionRenderer(
            viewBinding,
            object : WidgetCallback {
                override fun onIssuedCoupon(couponWidget: LoyaltyWidgetUI.CouponWidgetUI, issuedCoupon: LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI) {
                    val couponIntent = Intent(activity, CouponActivity::class.java)
                    val bundle = Bundle()
                    // CouponActivity has to read the widget and the issued coupon back under these
                    // same two keys.
                    bundle.putParcelable("couponWidget", couponWidget)
                    bundle.putParcelable("issuedCoupon", issuedCoupon)
                    couponIntent.putExtras(bundle)
                    startActivity(couponIntent)
                }

                override fun onWidget(widget: LoyaltyWidgetUI) {
                }

            }, { programUI ->
                navigationListener.onNavigationAttached(HomeFragmentDirections.actionHomeFragmentToProgramDetailFragment(programUI))
            }
        )

        // bind returns the subscription to the swipe gesture stream, so it is kept with the
        // fragment's disposables rather than the view model's.
        disposables.add(viewModel.bind(subscriptionRenderer))

        viewModel.stateLiveData.observe(viewLifecycleOwner, subscriptionRenderer.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, subscriptionRenderer.effectObserver)

        return viewBinding.root
    }

}
