/*
 * Hosts the email step of login. It inflates the layout, wraps it in a LoginEmailView with
 * navigation and error callbacks, and hands that view to the shared LoginPresenter. The
 * presenter's state and effect LiveData drive the view, which calls back here to go to the phone
 * or OTP screen, show the login-not-possible dialog, or toast a user-not-found message. Choosing
 * contact support in that dialog comes back through onActivityResult, which hides the keyboard and
 * opens the contact screen.
 */
package com.selvania.features.welcome.login.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.navigation.fragment.navGraphViewModels
import com.selvania.core.ui.components.MessageDialogFragment2
import com.selvania.features.welcome.login.LoginPresenter
import com.selvania.features.welcome.login.LoginViewModelFactory
import com.selvania.features.welcome.login.otp.LoginOTPFragment
import app.ui.binding.FragmentLoginEmailBinding
import dk.kvittering.R
import app.ui2.BaseFragment

class LoginEmailFragment : BaseFragment() {

    /**
     * Scoped to login_nav_graph, so all screens in that graph share one LoginPresenter and its
     * state.
     */
    private val viewModel by navGraphViewModels<LoginPresenter>(R.id.login_nav_graph) {
        LoginViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentLoginEmailBinding.inflate(inflater, container, false)

        val view = LoginEmailView(
            viewBinding = binding,
            moveToLoginPhoneScreen = {
                navigationListener.onNavigationSelected(R.id.action_loginEmailFragment_to_loginPhoneFragment)
            },
            moveToOTPScreen = ::moveToOTPScreen,
            loginNotPossible = ::loginNotPossible,
            userNotFound = ::userNotFound
        )
        // The Disposable returned by bindEmailView is kept in disposables so the subscription can
        // be disposed together with the fragment's other subscriptions.
        disposables.add(viewModel.bindEmailView(view))

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so a
        // recreated view gets fresh observers instead of piling up duplicates.
        viewModel.stateLiveData.observe(viewLifecycleOwner, view.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, view.effectObserver)

        return binding.root
    }

    /**
     * Both email variants pass sourceValue wrapped in the matching OTPSource, plus otpLength;
     * token and verificationId keep their null defaults, and any other OtpInput kind causes no
     * navigation.
     */
    private fun moveToOTPScreen(step: LoginPresenter.ViewState.Step.OtpInput) {
        when (step) {
            is LoginPresenter.ViewState.Step.OtpInput.ByEmail -> {
                navigationListener.onNavigationAttached(
                    LoginEmailDirections.toOtpScreen(
                        otpSource = LoginOTPFragment.OTPSource.Email(step.sourceValue),
                        otpLength = step.otpLength
                    )
                )
            }
            is LoginPresenter.ViewState.Step.OtpInput.ByMaskedEmail -> {
                navigationListener.onNavigationAttached(
                    LoginEmailDirections.toOtpScreen(
                        otpSource = LoginOTPFragment.OTPSource.MaskedEmail(step.sourceValue),
                        otpLength = step.otpLength
                    )
                )
            }
            else -> {}
        }
    }

    private fun loginNotPossible() {
        val fragment = MessageDialogFragment2(
            title = getString(R.string.login_login_not_possible_title),
            message = getString(R.string.login_login_not_possible_text),
            positiveBtnContent = getString(R.string.login_login_not_possible_contact_support_button),
            negativeBtnContent = getString(android.R.string.cancel)
        )
        // onActivityResult uses this target fragment and REQUEST_CONTACT_SUPPORT to recognise the
        // dialog's result; the tag names the dialog in the parent fragment manager.
        fragment.setTargetFragment(this, REQUEST_CONTACT_SUPPORT)
        fragment.show(parentFragmentManager, TAG_LOGIN_NOT_POSSIBLE)
    }

    private fun userNotFound() {
        Toast.makeText(
            requireActivity(),
            R.string.login_user_not_found_text,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Contact support was chosen in the dialog: hide the keyboard and open the contact screen
        if (requestCode == REQUEST_CONTACT_SUPPORT && resultCode == Activity.RESULT_OK) {
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                requireActivity().window.decorView.rootView.windowToken, 0
            )
            navigationListener.onNavigationAttached(LoginEmailDirections.toContactScreen())
        }
        // super runs for every result, including the one handled above, so other request codes
        // still reach the base handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val REQUEST_CONTACT_SUPPORT = 2
        private const val TAG_LOGIN_NOT_POSSIBLE = "TAG_LOGIN_NOT_POSSIBLE"
    }
}
