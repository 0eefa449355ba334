/*
 * Hosts the code-entry step: it inflates the layout, wraps it in OtpScreen and connects that
 * screen to an AddPhoneViewModel. The view model is scoped to the updatePhoneGraph back stack
 * entry, the same scope UpdatePhoneFragment uses, so both steps share one instance and its state.
 */
package com.selvania.features.profile.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.ui.binding.FragmentSetOtpBinding
import app.ui2.BaseFragment
import dk.kvittering.R

class SetOTPFragment : BaseFragment() {

    private val backStackEntry by lazy { findNavController().getBackStackEntry(R.id.updatePhoneGraph) }
    private val viewModel: AddPhoneViewModel by createViewModelLazy(AddPhoneViewModel::class, { backStackEntry.viewModelStore },
        { PhoneViewModelFactory() })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val viewBinding = FragmentSetOtpBinding.inflate(inflater, container, false)

        // Runs after the confirmation animation and leaves for the profile screen.
        val stateEffectObserver = OtpScreen(viewBinding, requireActivity()) {
            navigationListener.onNavigationSelected(R.id.action_global_profileFragment)
        }
        disposables.add(viewModel.bindPhoneView(stateEffectObserver))
        viewModel.stateLiveData.observe(viewLifecycleOwner, stateEffectObserver.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, stateEffectObserver.effectObserver)

        return viewBinding.root
    }
}
