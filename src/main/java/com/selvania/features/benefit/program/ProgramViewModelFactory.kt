/*
 * Creates the programs view model with BenefitCardsUseCase.instance() and starts its first fetch.
 */
package com.selvania.features.benefit.program

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.user.BenefitCardsUseCase

class ProgramViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored, so this factory suits only ProgramsViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = ProgramsViewModel(
            benefitManager = BenefitCardsUseCase.instance()
        )
        viewModel.ensureFetched()
        return viewModel as T
    }
}
