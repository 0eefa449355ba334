/*
 * Creates the navigation view model around the shared UserService instance.
 */
package com.selvania.features.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.user.UserService

class NavigationViewModelFactory : ViewModelProvider.NewInstanceFactory() {

  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // The unchecked cast holds only when NavigationViewModel is the requested class.
    return NavigationViewModel(UserService.instance) as T
  }
}
