/*
 * Hosts the receipt search navigation graph and sends the navigation requests from its fragments
 * to one NavController. The toolbar's navigation button closes the activity on the filter screen
 * and navigates up on any other screen. A destination listener keeps the icon in step with that
 * choice: a close icon on the filter screen, a back arrow elsewhere. The controller is looked up
 * lazily, so it is first resolved after setContentView has installed the nav host.
 */
package com.selvania.features.receipt.search

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import app.ui.binding.ActivityReceiptSearchBinding
import app.ui2.BaseActivity
import app.ui2.NavigationListener
import dk.kvittering.R

@Suppress("DEPRECATION")
class ReceiptSearchActivity : BaseActivity(), NavigationListener {

    /**
     * Lazy because the nav host view exists only after setContentView in onCreate, and a lookup
     * before then would not find it.
     */
    private val navController: NavController by lazy {
        findNavController(R.id.nav_host_fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityReceiptSearchBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        setSupportActionBar(binding.toolbar)
        // The !! relies on setSupportActionBar, just above, having installed the toolbar.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        // Uses the same filter-screen check as onNavigationClick, so the icon shown matches what a
        // tap does.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            updateNavigationIcon(binding, controller, destination, arguments)
        }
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

    private fun onNavigationClick(view: View) {
        val currentDestinationId = navController.currentDestination?.id
        // A null current destination falls through to navigateUp.
        if (currentDestinationId == R.id.receiptSearchFilterFragment) {
            finish()
        } else {
            navController.navigateUp()
        }
    }

    private fun updateNavigationIcon(
        binding: ActivityReceiptSearchBinding,
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        if (destination.id == R.id.receiptSearchFilterFragment) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_close_24dp)
        } else {
            binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        }
    }

    override fun onNavigationAttached(navDirections: NavDirections) {
        navController.navigate(navDirections)
    }

    override fun onNavigationSelected(destinationId: Int, opts: Bundle?) {
        navController.navigate(destinationId, opts)
    }
}
