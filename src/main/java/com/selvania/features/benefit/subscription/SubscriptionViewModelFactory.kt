/*
 * Builds SubscriptionViewModel with the BenefitCardsUseCase instance and calls initialize before
 * returning it, whatever modelClass is requested, so creating the view model also starts the first
 * fetch.
 */
package com.selvania.features.benefit.subscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.user.BenefitCardsUseCase

class SubscriptionViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = SubscriptionViewModel(BenefitCardsUseCase.instance())
        viewModel.initialize()
        return viewModel as T
    }
}
