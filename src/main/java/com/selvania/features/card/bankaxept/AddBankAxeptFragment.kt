/*
 * Hosts the screen for adding a BankAxept card. It inflates the layout, wraps it in an
 * AddBankAxeptView, and connects that view to a BankAxeptPresenter built by
 * BankAxeptViewModelFactory. The presenter's state and effects are observed with the view
 * lifecycle owner.
 */
package com.selvania.features.card.bankaxept

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.AddBankAxeptBinding
import com.selvania.features.welcome.WelcomeActivity
import app.ui2.BaseFragment

class AddBankAxeptFragment : BaseFragment() {

    private val viewModel: BankAxeptPresenter by viewModels { BankAxeptViewModelFactory() }

    /**
     * Inside the welcome flow this opens the main screen and finishes the activity; anywhere else
     * it just navigates up.
     */
    private fun close() {
        requireActivity().let {
            if (it is WelcomeActivity) {
                it.openMainAndFinish()
            } else {
                navigationListener.onNavigationUp()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = AddBankAxeptBinding.inflate(inflater, container, false)

        val activity = requireActivity()
        val view = AddBankAxeptView(viewBinding, activity, ::close)
        // The Disposable from bindView is added to the disposables held by BaseFragment.
        disposables.add(viewModel.bindView(view))
        viewModel.stateLiveData.observe(viewLifecycleOwner, view.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, view.effectObserver)

        return viewBinding.root
    }

}
