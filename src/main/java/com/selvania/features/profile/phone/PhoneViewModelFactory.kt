/*
 * Builds AddPhoneViewModel from the shared UserService and CountryRepository instances and returns
 * it as the requested type without consulting modelClass.
 */
package com.selvania.features.profile.phone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.user.UserService
import com.selvania.core.domain.repository.CountryRepository

class PhoneViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddPhoneViewModel(
            UserService.instance,
            CountryRepository.getInstance()
        ) as T
    }
}
