package com.selvania.features.welcome

import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.WelcomeActivityBinding
import app.ui2.BaseActivity
import app.ui2.NavigationListener
import com.selvania.core.ui.components.DialogResultListener
import com.selvania.features.main.MainActivity
import dk.kvittering.R

/**
 * Hosts the welcome graph (login and sign-up) and leaves for MainActivity once the user is in.
 */
class WelcomeActivity : BaseActivity(), NavigationListener, DialogResultListener {

    private val navHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private val navController: NavController
        get() = navHostFragment.navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WelcomeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backScreen.setOnClickListener { onBackPressed() }
        navController.setGraph(R.navigation.welcome_nav_graph)
    }

    /**
     * Opens the main screen as the only activity of a new task, so back does not return to login.
     */
    fun openMain() {
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    fun openMainAndFinish() {
        openMain()
        finish()
    }

    override fun onNavigationAttached(navDirections: NavDirections) {
        navController.navigate(navDirections)
    }

    override fun onNavigationSelected(destinationId: Int, args: Bundle?) {
        navController.navigate(destinationId, args)
    }

    override fun onNavigationUp() {
        navController.navigateUp()
    }

    override fun onDestinationChanged(navDirections: NavDirections, navOptions: NavOptions) {
        navController.navigate(navDirections, navOptions)
    }

    /**
     * Dialogs shown without a target fragment report here; the result goes to the screen on top.
     */
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        navHostFragment.childFragmentManager.primaryNavigationFragment
            ?.onActivityResult(requestCode, resultCode, data)
    }
}
