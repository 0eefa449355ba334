/*
 * Turns SubscriptionViewModel output into changes on the programs layout and exposes the swipe
 * gesture as the refresh stream the view model binds to. The constructor attaches the adapter and
 * a vertical LinearLayoutManager to the list. onState syncs the spinner, empty message and list
 * contents, and onEffect shows errors as a long toast.
 */
package com.selvania.features.benefit.subscription

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentProgramsBinding
import app.ui2.StateEffectObserver
import benefit.ui.WidgetCallback
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.selvania.features.benefit.adapter.SubscriptionAdapter
import com.selvania.features.benefit.model.ProgramUI
import dk.kvittering.R
import io.reactivex.Observable

class SubscriptionRenderer(
    private val viewBinding: FragmentProgramsBinding,
    listener: WidgetCallback,
    onProgramSelected: (ProgramUI) -> Unit
) : StateEffectObserver<SubscriptionViewModel.State, SubscriptionViewModel.SubscriptionEffect>(),
    RefreshView {

    private val adapter = SubscriptionAdapter(listener, onProgramSelected)

    init {
        viewBinding.rvShops.adapter = adapter
        viewBinding.rvShops.layoutManager = LinearLayoutManager(viewBinding.root.context)
    }

    override fun onState(state: SubscriptionViewModel.State) {
        // The spinner is written only when its value differs from state.loading, so repeated
        // states with the same flag leave it untouched.
        viewBinding.refreshList.takeIf {
            it.isRefreshing != state.loading
        }?.let {
            viewBinding.refreshList.isRefreshing = state.loading
        }

        // The empty message appears only once loading is done: loading=false with a null or empty
        // list shows it, while loading=true with an empty list hides it.
        if (state.subscriptions.isNullOrEmpty() && !state.loading) {
            viewBinding.tvNoContent.text = viewBinding.root.resources.getString(R.string.loyalty_no_member_programs_text)
            viewBinding.tvNoContent.visibility = View.VISIBLE
        } else {
            viewBinding.tvNoContent.visibility = View.GONE
        }

        adapter.submitList(state.subscriptions)
    }

    /**
     * With Error as the only subtype, this when covers every case as an expression.
     */
    override fun onEffect(effect: SubscriptionViewModel.SubscriptionEffect) {
        return when (effect) {
            is SubscriptionViewModel.SubscriptionEffect.Error -> {
                val ctx = viewBinding.root.context
                Toast.makeText(ctx, ctx.getString(R.string.error_generic), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun refreshes(): Observable<Unit> = viewBinding.refreshList.refreshes()

}
