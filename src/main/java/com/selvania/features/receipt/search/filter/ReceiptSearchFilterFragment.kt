/*
 * Shows the search filter screen and wires its presenter to the view model. The presenter's search
 * callback asks the hosting activity to open the results screen with the chosen query, so the host
 * must implement NavigationListener or the cast throws. State and effects are observed with the
 * view lifecycle, so observation stops when the view is destroyed.
 */
package com.selvania.features.receipt.search.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.FragmentReceiptSearchFilterBinding
import app.ui2.BaseFragment
import app.ui2.NavigationListener

class ReceiptSearchFilterFragment : BaseFragment() {

    val viewModel: ReceiptFilterViewModel by viewModels ({ this }) { SearchViewModelFactory(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentReceiptSearchFilterBinding.inflate(inflater, container, false)
        val presenter = SearchFilterPresenter(binding, requireActivity()) { query ->
            (requireActivity() as NavigationListener).onNavigationAttached(
                ReceiptSearchFilterDirections.toAction(query)
            )
        }
        disposables.add(viewModel.bind(presenter))
        viewModel.stateLiveData.observe(viewLifecycleOwner, presenter.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, presenter.effectObserver)
        return binding.root
    }
}
