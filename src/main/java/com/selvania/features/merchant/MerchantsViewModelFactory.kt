/*
 * Builds MerchantListViewModel from the shared CountryRegistry and UserService instances, whatever
 * class is requested.
 */
package com.selvania.features.merchant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.model.CountryRegistry
import app.user.UserService

class MerchantsViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    /**
     * The cast is unchecked because every request returns a MerchantListViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MerchantListViewModel(
            CountryRegistry.getInstance(),
            UserService.instance
        ) as T
}
