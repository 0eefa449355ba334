/*
 * Shows the list of programs by binding a ProgramListView to a ProgramsViewModel, and opens a
 * program's detail screen when the view reports a selection.
 */
package com.selvania.features.benefit.program

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.FragmentProgramsBinding
import app.ui2.BaseFragment
import com.selvania.features.home.HomeFragmentDirections

class ProgramListFragment : BaseFragment() {

    private val listViewModel: ProgramsViewModel by viewModels {
        ProgramViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentProgramsBinding.inflate(inflater, container, false)

        // The selected item becomes the navigation argument, using the home fragment's directions.
        val view = ProgramListView(binding) {
            val directions =
                HomeFragmentDirections.actionHomeFragmentToProgramDetailFragment(it)
            navigationListener.onNavigationAttached(directions)
        }

        // The bind disposable joins the fragment's disposables; both observers are tied to the
        // view lifecycle.
        disposables.add(listViewModel.bind(view))
        listViewModel.stateLiveData.observe(viewLifecycleOwner, view.stateObserver)
        listViewModel.effectLiveData.observe(viewLifecycleOwner, view.effectObserver)

        return binding.root
    }
}
