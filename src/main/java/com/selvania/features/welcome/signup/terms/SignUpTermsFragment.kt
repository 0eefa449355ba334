/*
 * Shows the sign-up terms screen. It inflates the layout, wraps it in a SignUpTermsPresenter and
 * connects that presenter to the SignupPresenter shared across the sign-up flow, both as the view
 * it reads input from and as an observer of its state.
 */
package com.selvania.features.welcome.signup.terms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navGraphViewModels
import app.ui.binding.FragmentSignUpTermsBinding
import app.ui2.BaseFragment
import com.selvania.features.welcome.signup.SignUpViewModelFactory
import com.selvania.features.welcome.signup.SignupPresenter
import dk.kvittering.R

class SignUpTermsFragment : BaseFragment() {

    /**
     * Scoped to sign_up_nav_graph, so screens in that graph share one instance while the graph is
     * on the back stack.
     */
    private val viewModel: SignupPresenter by navGraphViewModels(R.id.sign_up_nav_graph) { SignUpViewModelFactory() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSignUpTermsBinding
            .inflate(inflater, container, false)
        val presenter = SignUpTermsPresenter(binding) {
            navigationListener.onNavigationSelected(R.id.action_signUpTermsFragment_to_signUpAddPhoneFragment)
        }
        disposables.add(viewModel.bindTermsView(presenter))
        // Tied to viewLifecycleOwner, so state updates stop when this view is destroyed.
        viewModel.stateLiveData.observe(viewLifecycleOwner, presenter.stateObserver)
        return binding.root
    }
}
