/*
 * Shows coupon detail content. It reads the details from the navigation arguments, gives them to
 * CouponDetailsView with the binding, and routes the view's close action to
 * navigationListener.onNavigationUp, so the host pops back.
 */
package com.selvania.features.benefit.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.ui.binding.FragmentCouponDetailsBinding
import app.ui2.BaseFragment

class CouponDetailsFragment : BaseFragment() {

    val args: CouponDetailsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = FragmentCouponDetailsBinding.inflate(inflater, container, false)

        CouponDetailsView(
            viewBinding,
            args.details.details,
            { navigationListener.onNavigationUp() }
        )

        return viewBinding.root
    }
}
