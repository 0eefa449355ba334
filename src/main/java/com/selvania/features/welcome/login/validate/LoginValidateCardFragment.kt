/*
 * Hosts the card-validation step of login. It inflates the layout, wraps it in an OtpView and
 * connects that view to a LoginPresenter scoped to the login navigation graph's back stack entry,
 * so the same presenter instance serves each login screen in that graph.
 */
package com.selvania.features.welcome.login.validate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ui.binding.FragmentLoginValidateCardBinding
import app.ui2.BaseFragment
import com.selvania.features.welcome.WelcomeActivity
import com.selvania.features.welcome.login.LoginPresenter
import com.selvania.features.welcome.login.LoginViewModelFactory
import dk.kvittering.R

class LoginValidateCardFragment : BaseFragment() {

  /**
   * This is lazy so the nav controller is looked up only when the view model is first accessed,
   * not when the fragment is constructed.
   */
  private val navGraphEntry = lazy { findNavController().getBackStackEntry(R.id.login_nav_graph) }

  // Shared with the other login screens through the login navigation graph
  private val viewModel by viewModels<LoginPresenter>(
    { navGraphEntry.value },
    { LoginViewModelFactory() }
  )

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = FragmentLoginValidateCardBinding.inflate(inflater, container, false)
    // The completion callback opens the main screen only when the host activity is a
    // WelcomeActivity; otherwise it does nothing.
    val otpView = OtpView(binding, requireActivity()) {
      with(requireActivity()) {
        if (this is WelcomeActivity) {
          openMain()
        }
      }
    }

    // The binding subscription is kept in the base fragment's disposables. The LiveData observers
    // follow the view lifecycle, so they stop when the view is destroyed.
    disposables.add(viewModel.bindValidateView(otpView))
    viewModel.stateLiveData.observe(viewLifecycleOwner, otpView.stateObserver)
    viewModel.effectLiveData.observe(viewLifecycleOwner, otpView.effectObserver)

    return binding.root
  }
}
