/*
 * Hosts the merchant list screen. It inflates the binding, hands it to a renderer, and wires the
 * view model's state and effect streams to that renderer.
 */
package com.selvania.features.merchant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.MerchantsBinding
import app.ui2.BaseFragment

class MerchantsFragment : BaseFragment() {

    /**
     * The view model is created lazily by MerchantsViewModelFactory and is kept across view
     * recreation.
     */
    private val viewModel: MerchantListViewModel by viewModels { MerchantsViewModelFactory() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = MerchantsBinding.inflate(inflater, container, false)

        val viewRenderer = MerchantsViewRenderer(binding)
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed. Each
        // new view then gets a new renderer.
        viewModel.stateLiveData.observe(viewLifecycleOwner, viewRenderer.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, viewRenderer.effectObserver)

        return binding.root
    }
}
