/*
 * Hosts the coupon flow: it inflates the layout and sets the coupon navigation graph, passing the
 * launching intent's extras as the start arguments. The flow's fragments send navigation requests
 * through the NavigationListener callbacks, and each one is handed straight to the shared
 * NavController.
 */
package com.selvania.features.benefit.coupon

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import app.ui.binding.ActivityCouponBinding
import app.ui2.BaseActivity
import app.ui2.NavigationListener
import dk.kvittering.R

class CouponActivity: BaseActivity(), NavigationListener{

    /**
     * Resolved lazily because the nav host exists only after setContentView; a callback that runs
     * before onCreate completes could not find it.
     */
    private val navController: NavController by lazy { findNavController(R.id.nav_host_fragment) }

    override fun onNavigationAttached(navDirections: NavDirections) {
        navController.navigate(navDirections)
    }

    override fun onNavigationSelected(
        @IdRes navigationId: Int,
        args: Bundle?
    ) {
        navController.navigate(navigationId, args)
    }

    override fun onNavigationUp() {
        navController.navigateUp()
    }

    override fun onDestinationChanged(
        navDirections: NavDirections,
        navOptions: NavOptions
    ) {
        navController.navigate(navDirections, navOptions)
    }


    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityCouponBinding.inflate(layoutInflater)

        binding.ivBack.setOnClickListener { finish() }

        setContentView(binding.root)
        // Throws if the activity was started without extras; these extras become the start
        // destination's arguments.
        val hostArgs = intent.extras!!
        navController.setGraph(R.navigation.coupon_nav_graph, hostArgs)
    }
}
