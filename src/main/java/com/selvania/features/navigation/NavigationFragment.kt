/*
 * Shows a side menu of destinations and routes taps to the navigation controller. The fragment
 * reads from its arguments which destination opened it and marks the matching menu item as
 * selected. Tapping an item either navigates to that destination with the shared options or, when
 * it is already the current one, navigates up to close the menu. NavigationStateRenderer turns the
 * view model's state into the profile notification count. Logout opens a confirmation dialog that
 * answers through onActivityResult with request code 1. A confirmed answer clears the session and
 * sends MainActivity to its welcome screen.
 */
package com.selvania.features.navigation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.selvania.common.AppSettings
import com.selvania.core.ui.components.MessageDialogFragment2
import com.selvania.features.main.MainActivity
import app.ui.binding.NavigationBinding
import dk.kvittering.R
import java.util.Locale
import app.ui2.BaseFragment
import app.ui2.setDebouncedClickListener
import app.user.UserService

class NavigationFragment : BaseFragment() {
  /**
   * Looked up on first use, inside a click handler, after the fragment is already placed in its
   * navigation host.
   */
  private val navController by lazy { findNavController() }
  private val navArgs by navArgs<NavigationFragmentArgs>()
  /**
   * NavigationViewModelFactory builds the view model and hands it the shared UserService instance.
   */
  private val viewModel by viewModels<NavigationViewModel> { NavigationViewModelFactory() }

  companion object

  @SuppressLint("CheckResult")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Request code 1 belongs to the logout confirmation dialog
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      UserService.instance.clearUserSession().subscribe({
        // Runs only after the session clear completes; the nullable cast yields null once the
        // fragment has no activity, and then nothing happens.
        val mainActivity = activity as MainActivity?
        mainActivity?.navigateToWelcome()
      }, {
        // A failed clear leaves the user on this screen.
      })
    }

    // The superclass still receives every result, including the logout one.
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = NavigationBinding.inflate(inflater, container, false)
    val stateRenderer = NavigationStateRenderer(binding)

    // Observing with viewLifecycleOwner ties updates to this view's lifetime, so a recreated view
    // gets a fresh renderer and observer.
    viewModel.stateLiveData.observe(viewLifecycleOwner, stateRenderer.stateObserver)

    // At most one item is highlighted; a destination id not listed here leaves every item
    // unselected.
    when (navArgs.currentDestination) {
      R.id.cardsFragment -> binding.cardMenuItem.isSelected = true
      R.id.contactFragment -> binding.contactMenuItem.isSelected = true
      R.id.homeFragment -> binding.homeMenuItem.isSelected = true
      R.id.merchantsFragment -> binding.shopMenuItem.isSelected = true
      R.id.profileFragment -> binding.profileMenuItem.isSelected = true
      R.id.profileSettingsFragment -> binding.settingsMenuItem.isSelected = true
      R.id.webViewFAQFragment -> binding.faqMenuItem.isSelected = true
      R.id.webViewTermsFragment -> binding.termsMenuItem.isSelected = true
    }

    // One options instance is shared by all the handlers below.
    val options = createNavOptions()

    // Every item follows the same pattern with a debounce value of 500: a different destination is
    // opened, while the item for the screen the menu came from only navigates up, back to that
    // screen, instead of stacking a duplicate.
    binding.homeMenuItem.setDebouncedClickListener(500) {
      if (navArgs.currentDestination != R.id.homeFragment) {
        // toHomeFragment is called without an argument, so home receives its default screenToShow
        // of 2.
        navController.navigate(NavigationFragmentDirections.toHomeFragment(), options)
      }
      else {
        navController.navigateUp()
      }
    }
    binding.cardMenuItem.setDebouncedClickListener(500) {
      if (navArgs.currentDestination != R.id.cardsFragment) {
        navController.navigate(NavigationFragmentDirections.toCardsFragment(), options)
      }
      else {
        navController.navigateUp()
      }
    }
    binding.profileMenuItem.setDebouncedClickListener(500) {
      // No email validation id is given, so the profile destination receives null under that key.
      if (navArgs.currentDestination != R.id.profileFragment) {
        navController.navigate(NavigationFragmentDirections.toProfileFragment(), options)
      }
      else {
        navController.navigateUp()
      }
    }
    binding.settingsMenuItem.setDebouncedClickListener(500) {
      if (navArgs.currentDestination != R.id.profileSettingsFragment) {
        navController.navigate(NavigationFragmentDirections.toProfileSettingsFragment(), options)
      }
      else {
        navController.navigateUp()
      }
    }
    binding.shopMenuItem.setDebouncedClickListener(500) {
      if (navArgs.currentDestination != R.id.merchantsFragment) {
        navController.navigate(NavigationFragmentDirections.toMerchantsFragment(), options)
      }
      else {
        navController.navigateUp()
      }
    }
    binding.contactMenuItem.setDebouncedClickListener(500) {
      if (navArgs.currentDestination != R.id.contactFragment) {
        navController.navigate(NavigationFragmentDirections.toContactFragment(), options)
      }
      else {
        navController.navigateUp()
      }
    }
    binding.faqMenuItem.setDebouncedClickListener(500) {
      if (navArgs.currentDestination != R.id.webViewFAQFragment) {
        // The web screens take their address under PARAM_URL, resolved by AppSettings from the
        // device's language code, such as "en".
        val bundle = Bundle()
        bundle.putString(
          "PARAM_URL",
          AppSettings.getInstance().getEnvironmentUrl(Locale.getDefault().language)
        )
        // Navigates by raw action id with the bundle, because NavigationFragmentDirections has no
        // entries for the web screens.
        navController.navigate(R.id.action_navigationFragment_to_webViewFAQFragment, bundle, options)
      }
      else {
        navController.navigateUp()
      }
    }
    binding.termsMenuItem.setDebouncedClickListener(500) {
      if (navArgs.currentDestination != R.id.webViewTermsFragment) {
        val bundle = Bundle()
        // Terms get their address from resolveUrl, while the FAQ item uses getEnvironmentUrl.
        bundle.putString(
          "PARAM_URL",
          AppSettings.getInstance().resolveUrl(Locale.getDefault().language)
        )
        navController.navigate(R.id.action_navigationFragment_to_webViewTermsFragment, bundle, options)
      }
      else {
        navController.navigateUp()
      }
    }
    binding.logoutMenuItem.setDebouncedClickListener(500) {
      MessageDialogFragment2(
        title = getString(R.string.profile_logout_alert_title),
        message = getString(R.string.profile_logout_alert_text),
        positiveBtnContent = getString(R.string.yes),
        negativeBtnContent = getString(android.R.string.cancel)
      ).apply {
        // The target fragment and request code 1 route the dialog's answer back to
        // onActivityResult above; TAG_LOGOUT names the dialog in the parent fragment manager.
        setTargetFragment(this@NavigationFragment, 1)
      }.show(parentFragmentManager, "TAG_LOGOUT")
    }

    return binding.root
  }
}
