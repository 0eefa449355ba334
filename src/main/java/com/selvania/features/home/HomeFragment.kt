package com.selvania.features.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.receipts.pager.ReceiptsLoyaltyPagerAdapter
import app.ui.binding.FragmentHomeBinding
import app.ui2.BaseFragment
import com.selvania.common.AppSettings
import dk.kvittering.R

class HomeFragment: BaseFragment() {
    /**
     * When no argument is passed, screenToShow defaults to 2, so the last opened tab is restored.
     */
    val args: HomeFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val binding = FragmentHomeBinding.inflate(inflater, container, false)

        // configure tab swipe adapter
        binding.viewPager.adapter = ReceiptsLoyaltyPagerAdapter(childFragmentManager)

        // setup tab layout with view pager - which will configure the actual tab controls
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // also set custom views for each tab
        binding.tabLayout.getTabAt(0)!!.setCustomView(R.layout.tab_home_receipt)
        // Both !! calls need the adapter to provide at least two pages. Tab index 0 and 1 match
        // pager items 0 and 1.
        binding.tabLayout.getTabAt(1)!!.setCustomView(R.layout.tab_home_loyalty)

        // show target tab: 0 = receipts, 1 = loyalty, 2 = last opened
        when(args.screenToShow)
        {
            // Values other than 0, 1 and 2 match no branch, so the pager stays on its default
            // page.
            0 -> {
                binding.viewPager.currentItem = 0
            }
            1 -> {
                binding.viewPager.currentItem = 1
            }
            2 -> {
                // With no recorded screen, or an unknown one, the pager also keeps its default
                // page.
                val lastOpenedScreen = AppSettings.getInstance().getLastScreenViewed()
                when(lastOpenedScreen)
                {
                    AppSettings.LastScreenViewed.RECEIPTS -> {
                        binding.viewPager.currentItem = 0
                    }
                    AppSettings.LastScreenViewed.LOYALTY -> {
                        binding.viewPager.currentItem = 1
                    }
                    else -> {
                        // shouldn't happen
                    }
                }
            }
        }

        return binding.root
    }
}
