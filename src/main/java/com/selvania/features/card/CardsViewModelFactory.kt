/*
 * Builds CardListViewModel from the shared CardManager and the current user's BankAxept flag, and
 * calls ensureReset on it before returning it.
 */
package com.selvania.features.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.user.CardManager
import app.user.UserService

class CardsViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Fails with a NullPointerException when getCurrentUser returns null.
        return CardListViewModel(
            cardManager = CardManager.getInstance(),
            includeBankAxept = UserService.instance.getCurrentUser()!!.showBankAxeptOption
        ).also { it.ensureReset() } as T
    }
}
