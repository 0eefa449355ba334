/*
 * Builds the presenter used across the sign-up screens from shared user service, country
 * repository and settings instances.
 */
package com.selvania.features.welcome.signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.user.UserService
import com.selvania.common.AppSettings
import com.selvania.core.domain.repository.CountryRepository

class SignUpViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    /**
     * start() runs here, before any fragment receives the presenter.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SignupPresenter(UserService.instance, CountryRepository.getInstance(), AppSettings.getInstance())
            .apply { start() } as T
}
