/*
 * Creates the detail view model for one program, using the shared BenefitCardsUseCase and
 * CardManager instances, and calls initialize() before returning it. The requested modelClass is
 * ignored and the result is cast unchecked.
 */
package com.selvania.features.benefit.program

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvania.features.benefit.model.ProgramUI
import app.user.BenefitCardsUseCase
import app.user.CardManager

class ProgramDetailViewModelFactory(private val programUI: ProgramUI) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = ProgramDetailViewModel(programUI, BenefitCardsUseCase.instance(), CardManager.getInstance())
        viewModel.initialize()
        return viewModel as T
    }
}
