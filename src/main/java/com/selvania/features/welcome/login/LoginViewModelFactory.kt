package com.selvania.features.welcome.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvania.core.domain.repository.CountryRepository
import app.user.UserService

internal class LoginViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored: this always builds a LoginPresenter, reads isProcessing (which starts
     * its one-time load), then casts unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) = LoginPresenter(
        userManager = UserService.instance,
        configurationRepository = CountryRepository.getInstance()
    ).also { it.isProcessing } as T
}
