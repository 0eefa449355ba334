/*
 * Binds the program list screen. It shows programs in a RecyclerView, mirrors the loading flag on
 * the swipe-to-refresh indicator, shows an empty-state message, and shows a toast on error
 * results. Pull-to-refresh gestures are exposed through getEffects as a Unit stream, and taps on a
 * program go to onProgramSelected.
 */
package com.selvania.features.benefit.program

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvania.features.benefit.adapter.ProgramAdapter
import com.selvania.features.benefit.model.ProgramUI
import app.ui.binding.FragmentProgramsBinding
import dk.kvittering.R
import app.ui2.StateEffectObserver
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import io.reactivex.Observable

class ProgramListView(
    viewBinding: FragmentProgramsBinding,
    private val onProgramSelected: (programUI: ProgramUI) -> Unit
) : StateEffectObserver<ProgramsViewModel.State, ProgramsViewModel.Result>(),
    ProgramAdapter.OnProgramClickListener, EffectSource {

    val binding = viewBinding
    private val adapter = ProgramAdapter(this)

    init {
        binding.rvShops.adapter = adapter
        binding.rvShops.layoutManager = LinearLayoutManager(binding.root.context)
        binding.rvShops.setHasFixedSize(true)
    }

    /**
     * Each pull-to-refresh gesture emits one Unit, which the owner can map to a reload.
     */
    override fun getEffects(): Observable<Unit> {
        return binding.refreshList.refreshes()
    }

    override fun onProgramClick(programUI: ProgramUI) {
        onProgramSelected(programUI)
    }

    override fun onEffect(effect: ProgramsViewModel.Result) {
        // Only Error results produce any UI. Other Result types pass through with no effect.
        when (effect) {
            is ProgramsViewModel.Result.Error -> {
                with(binding.root.context) {
                    Toast.makeText(this, getString(R.string.error_generic), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onState(state: ProgramsViewModel.State) {
        if (binding.refreshList.isRefreshing != state.loading) {
            binding.refreshList.isRefreshing = state.loading
        }
        // The empty message appears only when loading has finished with a null or empty list, so
        // it stays hidden while a refresh is in progress.
        if (state.programs.isNullOrEmpty() && !state.loading) {
            binding.tvNoContent.text = binding.root.resources.getString(R.string.loyalty_no_programs_message_text)
            binding.tvNoContent.visibility = View.VISIBLE
        } else {
            binding.tvNoContent.visibility = View.GONE
        }

        // The list is submitted on every state, including while loading and when it is null.
        adapter.submitList(state.programs)
    }
}
