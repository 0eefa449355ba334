/*
 * Hosts the main navigation graph and forwards navigation calls from its screens to the nav
 * controller. The floating button opens the menu through an action specific to the current screen,
 * or leaves the menu when it is showing. One-time messages from MainViewModel are acknowledged and
 * shown as dialogs. API error dialogs are only subscribed between onStart and onStop. Results from
 * all these dialogs come back through onDialogResult, which sorts them by request code.
 */
package com.selvania.features.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.ActivityMainBinding
import app.ui2.ApiErrorDialogController
import app.ui2.ApiErrorHandler
import app.ui2.BaseActivity
import app.ui2.NavigationListener
import app.ui2.getStringResourceByName
import app.user.UserService
import com.selvania.api.model.ApiErrorType
import com.selvania.common.fragment.WebViewDirections
import com.selvania.core.domain.model.AppMessage
import com.selvania.core.ui.components.DialogResultListener
import com.selvania.core.ui.components.MessageDialogFragment
import com.selvania.core.ui.components.MessageDialogFragment2
import com.selvania.extra.fragment.ContactFragmentDirections
import com.selvania.features.card.CardsFragmentDirections
import com.selvania.features.home.HomeFragmentDirections
import com.selvania.features.merchant.MerchantsFragmentDirections
import com.selvania.features.profile.ProfileFragmentDirections
import com.selvania.features.welcome.WelcomeActivity
import com.selvania.user.fragment.ProfileSettingsFragmentDirections
import dk.kvittering.R
import io.reactivex.disposables.Disposable

/**
 * Hosts the main graph. The FAB opens the menu (navigationFragment) from the screen shown; app
 * messages from MainViewModel and API errors (permission, outdated app) become dialogs.
 */
class MainActivity : BaseActivity(), NavigationListener, DialogResultListener {

    /**
     * Looked up on every access rather than stored, so it reflects the fragment manager's current
     * host, including after recreation; the cast throws if the layout has no NavHostFragment with
     * that id.
     */
    private val navHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private val navController: NavController
        get() = navHostFragment.navController

    /**
     * The factory builds MainViewModel with the shared user service; ViewModelProvider calls it
     * only when it holds no instance for this activity, so the view model outlives configuration
     * changes.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MainViewModel(UserService.instance) as T
        }).get(MainViewModel::class.java)
    }

    /**
     * Created on first use and kept for the activity's life, so onDialogResult reaches the same
     * controller that showed the dialog.
     */
    private val apiErrorDialogController by lazy {
        ApiErrorDialogController(this, listOf(ApiErrorType.PERMISSION, ApiErrorType.APP_OUTDATED))
    }
    /**
     * Holds the subscription made in onStart so onStop can end it; each start replaces it.
     */
    private var apiErrors: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // navController resolves the host fragment from the inflated layout, so the graph can only
        // be set after setContentView.
        navController.setGraph(R.navigation.main_nav_graph)
        binding.fabMenu.setOnClickListener { openNavigation() }
        binding.ivBack.setOnClickListener { onBackPressed() }
        // Only events for which getContentIfNotHandled still yields content are shown; a null
        // result shows nothing.
        viewModel.effectLiveData.observe(this) { event ->
            event.getContentIfNotHandled()?.let(::showMessage)
        }
    }

    // Dialogs may only be shown while the activity is started.
    override fun onStart() {
        super.onStart()
        // Each start makes a new subscription; the previous one was disposed in onStop.
        apiErrors = ApiErrorHandler.instance.subscribeErrorDialog(apiErrorDialogController)
    }

    override fun onStop() {
        // Disposed before super.onStop, so no error dialog is started while the activity stops.
        apiErrors?.dispose()
        super.onStop()
    }

    /**
     * The menu is opened through the current screen's own action, which carries its id so the menu
     * can mark it; on the menu itself the FAB closes it again.
     */
    private fun openNavigation() {
        // With no current destination there is nothing to open the menu from, so the click does
        // nothing.
        val id = navController.currentDestination?.id ?: return
        // Only these eight screens can open the menu; on any other destination the button does
        // nothing.
        val directions = when (id) {
            R.id.homeFragment -> HomeFragmentDirections.actionHomeFragmentToNavigationFragment(id)
            R.id.cardsFragment -> CardsFragmentDirections.actionToNavigation(id)
            R.id.merchantsFragment -> MerchantsFragmentDirections.actionMerchantsFragmentToNavigationFragment(id)
            R.id.profileFragment -> ProfileFragmentDirections.actionProfileFragmentToNavigationFragment(id)
            R.id.contactFragment -> ContactFragmentDirections.create(id)
            R.id.profileSettingsFragment -> ProfileSettingsFragmentDirections.actionToNavigationFragment(id)
            R.id.webViewFAQFragment -> WebViewDirections.webViewFaqToNavigation(id)
            R.id.webViewTermsFragment -> WebViewDirections.webViewTermsToNavigation(id)
            R.id.navigationFragment -> {
                // Returns early, so navigate is never called without directions.
                navController.navigateUp()
                return
            }
            else -> return
        }
        navController.navigate(directions)
    }

    private fun showMessage(effect: MainViewModel.Effect) {
        when (effect) {
            is MainViewModel.Effect.GenericMessage -> {
                // The message is acknowledged when its dialog is shown, whatever the user then
                // does with it.
                viewModel.acknowledgeMessage(effect.notification)
                // A key with no matching string resource falls back to an empty title or text
                // rather than failing.
                MessageDialogFragment(
                    getStringResourceByName(effect.notification.titleKey) ?: "",
                    getStringResourceByName(effect.notification.contentKey) ?: "",
                    REQUEST_APP_MESSAGE
                ).show(supportFragmentManager, TAG_APP_MESSAGE)
            }
            MainViewModel.Effect.SmilStudy -> {
                viewModel.acknowledgeMessage(AppMessage.SmilStudy)
                // Its result comes back under REQUEST_SMIL_STUDY, where only RESULT_OK makes the
                // view model reload.
                MessageDialogFragment2(
                    getString(R.string.login_status_smil_study_title),
                    getString(R.string.login_status_smil_study_text),
                    getString(R.string.yes),
                    getString(R.string.no),
                    null,
                    true,
                    true,
                    null,
                    REQUEST_SMIL_STUDY
                ).show(supportFragmentManager, TAG_APP_MESSAGE)
            }
            MainViewModel.Effect.MineIndkoeb -> {
                viewModel.acknowledgeMessage(AppMessage.MineIndkoeb)
                MessageDialogFragment(
                    getString(R.string.mine_indkoeb_title),
                    getString(R.string.mine_indkoeb_text),
                    REQUEST_APP_MESSAGE
                ).show(supportFragmentManager, TAG_APP_MESSAGE)
            }
        }
    }

    /**
     * Starts the welcome screen in a cleared new task and finishes this activity, so back cannot
     * return here.
     */
    fun navigateToWelcome() {
        startActivity(
            Intent(this, WelcomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    /**
     * Screens call these four methods through NavigationListener; each passes its arguments
     * straight to the nav controller.
     */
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
     * Routes results by request code. The two API error codes go back to the controller, and an OK
     * on the SmilStudy dialog reloads the view model. App message results are ignored. Any other
     * code goes to the screen currently on top of the nav host.
     */
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_API_ERROR_LOGIN, REQUEST_API_ERROR_OUTDATED ->
                apiErrorDialogController.onDialogResult(requestCode, resultCode, data)
            REQUEST_SMIL_STUDY -> if (resultCode == Activity.RESULT_OK) viewModel.reload()
            REQUEST_APP_MESSAGE -> Unit
            else -> navHostFragment.childFragmentManager.primaryNavigationFragment
                ?.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        // 100 and 101 are the request codes ApiErrorDialogController gives its dialogs.
        private const val REQUEST_API_ERROR_LOGIN = 100
        private const val REQUEST_API_ERROR_OUTDATED = 101
        /**
         * 200 and 201 are this activity's own codes and must differ from 100 and 101, or
         * onDialogResult would send a result to the wrong handler.
         */
        private const val REQUEST_APP_MESSAGE = 200
        private const val REQUEST_SMIL_STUDY = 201
        /**
         * All three message dialogs share this tag.
         */
        private const val TAG_APP_MESSAGE = "TAG_APP_MESSAGE"
    }
}
