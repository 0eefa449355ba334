/*
 * Builds a BankAxeptPresenter with the CardManager instance for any requested class, using an
 * unchecked cast to T.
 */
package com.selvania.features.card.bankaxept

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.user.CardManager

class BankAxeptViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return BankAxeptPresenter(
            cardManager = CardManager.getInstance(),
        ) as T
    }
}
