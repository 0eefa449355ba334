/*
 * Hosts the one-time-code step of sign-up and reuses the SignupPresenter scoped to
 * sign_up_nav_graph, so it sees the state left by the phone step. OtpInputView is bound to that
 * presenter and fed its state and effect LiveData. When the code step completes, it navigates to
 * the add-card screen.
 */
package com.selvania.features.welcome.signup.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navGraphViewModels
import app.ui.binding.FragmentSetOtpBinding
import app.ui2.BaseFragment
import com.selvania.features.welcome.signup.SignUpViewModelFactory
import com.selvania.features.welcome.signup.SignupPresenter
import dk.kvittering.R

class SignUpSetOTPFragment : BaseFragment() {

    /**
     * Uses the same graph scope and factory as the phone step, so both fragments get one instance.
     */
    private val viewModel by navGraphViewModels<SignupPresenter>(R.id.sign_up_nav_graph) { SignUpViewModelFactory() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSetOtpBinding.inflate(inflater, container, false)
        val otpInputPresenter = OtpInputView(binding, requireActivity()) {
            navigationListener.onNavigationSelected(R.id.action_global_signUpAddCardFragment)
        }

        // The OTP subscription joins disposables, like the phone step's.
        disposables.add(viewModel.bindOtpView(otpInputPresenter))

        viewModel.stateLiveData.observe(viewLifecycleOwner, otpInputPresenter.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, otpInputPresenter.effectObserver)

        return binding.root
    }

}
