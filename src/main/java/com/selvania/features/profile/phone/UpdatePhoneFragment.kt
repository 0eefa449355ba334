/*
 * Hosts the phone-number step: PhonePresenter wraps the inflated layout and is bound to
 * AddPhoneViewModel through bindNumberingPlanView, while state and effect LiveData are observed
 * for the view's lifetime.
 */
package com.selvania.features.profile.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.ui.binding.FragmentAddPhoneBinding
import app.ui2.BaseFragment
import dk.kvittering.R

class UpdatePhoneFragment : BaseFragment() {

    /**
     * The nav graph's back stack entry scopes the view model, so SetOTPFragment gets this same
     * instance after navigation.
     */
    private val backStackEntry by lazy { findNavController().getBackStackEntry(R.id.updatePhoneGraph) }

    private val viewModel: AddPhoneViewModel by createViewModelLazy(
        AddPhoneViewModel::class, { backStackEntry.viewModelStore },
        { PhoneViewModelFactory() })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewBinding = FragmentAddPhoneBinding.inflate(inflater, container, false)

        // The lambda moves on to code entry through the action-only direction from
        // PhoneNavDirections.
        val stateEffectObserver = PhonePresenter(viewBinding) {
            navigationListener.onNavigationAttached(PhoneNavDirections.toSetOtpAction())
        }
        disposables.add(viewModel.bindNumberingPlanView(stateEffectObserver))
        viewModel.stateLiveData.observe(viewLifecycleOwner, stateEffectObserver.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, stateEffectObserver.effectObserver)
        return viewBinding.root
    }

}
