/*
 * Draws MerchantListViewModel state onto the merchants binding. The progress view follows the
 * loading flag. When a merchant list is present, it is bound through a new adapter, and a
 * preselected merchant is opened by clicking its row. Error effects are received but not acted on.
 */
package com.selvania.features.merchant

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.merchant.list.MerchantListAdapter
import app.ui.binding.MerchantsBinding
import app.ui2.StateEffectObserver

class MerchantsViewRenderer(private val binding: MerchantsBinding) :
    StateEffectObserver<MerchantListViewModel.State, MerchantListViewModel.Error>() {

    override fun onState(state: MerchantListViewModel.State) {
        binding.progressView.visibility = if (state.loading) View.VISIBLE else View.GONE

        // A null list leaves the current adapter in place. Each non-null list replaces both the
        // adapter and the layout manager.
        state.merchantContainers?.let { merchants ->
            val adapter = MerchantListAdapter(merchants)
            adapter.setHasStableIds(false)

            binding.merchantsList.layoutManager = LinearLayoutManager(binding.root.context)
            binding.merchantsList.adapter = adapter

            state.merchantContainerSelected?.let { merchant ->
                // Opens the preselected merchant once the list has been laid out
                binding.merchantsList.post {
                    // The lookup runs in the posted block, after the new adapter has been set.
                    val index = adapter.indexOfMerchant(merchant)
                    // If no view holder exists at that position, the safe calls skip the click.
                    binding.merchantsList.findViewHolderForAdapterPosition(index)?.itemView?.performClick()
                }
            }
        }
    }

    /**
     * Errors produce no visible change on this screen.
     */
    override fun onEffect(effect: MerchantListViewModel.Error) {
    }

}
