/*
 * Builds the view model with the shared UserService instance for any requested class, so it suits
 * only UpdateEmailViewModel.
 */
package com.selvania.features.profile.email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.user.UserService

class UpdateEmailViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UpdateEmailViewModel(UserService.instance) as T
    }
}
