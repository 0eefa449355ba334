/*
 * Builds AddCardViewModel from the shared CardManager, the current-year provider and the current
 * user's BankAxept flag.
 */
package com.selvania.features.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvania.core.utils.CurrentYearProvider
import app.user.CardManager
import app.user.UserService

class AddCardViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws if getCurrentUser returns null; whichever modelClass is requested, an
        // AddCardViewModel is returned.
        return AddCardViewModel(
            cardManager = CardManager.getInstance(),
            dateProvider = CurrentYearProvider.instance,
            showBankAxept = UserService.instance.getCurrentUser()!!.showBankAxeptOption
        ) as T
    }
}
