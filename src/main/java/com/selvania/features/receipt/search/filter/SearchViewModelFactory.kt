/*
 * Builds the filter view model from the shared receipt repository and the saved-state handle, and
 * calls triggerClear on each instance it creates. The unchecked cast assumes that the requested
 * class is ReceiptFilterViewModel.
 */
package com.selvania.features.receipt.search.filter

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.selvania.core.domain.repository.ReceiptRepository

internal class SearchViewModelFactory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        @Suppress("Unchecked_Cast") val suppressedVM =
            (ReceiptFilterViewModel(ReceiptRepository.instance, handle).apply {
                triggerClear()
            }) as T
        return suppressedVM
    }
}
