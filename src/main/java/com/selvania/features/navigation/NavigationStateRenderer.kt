/*
 * Applies the view model's state to the menu by showing the profile item's notification count or
 * hiding it.
 */
package com.selvania.features.navigation

import app.ui.binding.NavigationBinding
import app.ui2.StateEffectObserver

class NavigationStateRenderer constructor(
  private val binding: NavigationBinding
) : StateEffectObserver<NavigationViewModel.State, Unit>() {
  override fun onState(state: NavigationViewModel.State) {
    // A count of zero or less hides the badge.
    if (state.profileNotificationsCount > 0) {
      binding.profileMenuItem.showCount(state.profileNotificationsCount)
    }
    else {
      binding.profileMenuItem.hideCount()
    }
  }
}
