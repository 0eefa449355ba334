/*
 * Builds the search result view model from the shared ReceiptRepository instance and a
 * SavedStateHandle. AbstractSavedStateViewModelFactory seeds that handle from defaultArgs, so the
 * view model can read the screen's arguments.
 */
package com.selvania.features.receipt.search.result

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.selvania.core.domain.repository.ReceiptRepository

internal class ReceiptSearchResultViewModelFactory(owner: SavedStateRegistryOwner, defaultArgs: Bundle) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T = ReceiptSearchResultViewModel(ReceiptRepository.instance, handle) as T

}
