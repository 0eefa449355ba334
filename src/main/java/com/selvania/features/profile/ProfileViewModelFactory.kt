/*
 * Supplies the profile screen's presenter for ViewModelProvider.
 */
package com.selvania.features.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.user.UserService
import com.selvania.core.domain.repository.CountryRepository

class ProfileViewModelFactory: ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Whatever class is requested, it returns a ProfilePresenter built from the shared
        // CountryRepository and UserService instances, so the unchecked cast is only correct when
        // ProfilePresenter is requested.
        @Suppress("UNCHECKED_CAST")
        return ProfilePresenter(
            CountryRepository.getInstance(),
            UserService.instance
        ) as T
    }

}
