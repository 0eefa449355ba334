/*
 * Shows the phone login screen and routes the user to the next login step. A LoginPresenter shared
 * across the login navigation graph is bound to a PhoneLoginView built over the inflated layout.
 * State and effect updates reach that view through LiveData observers tied to the view lifecycle.
 * The view calls back into this fragment to open the email screen, open the OTP screen, show a
 * login-not-possible dialog or show a user-not-found toast. When the arguments ask for email
 * login, the fragment forwards to the email screen while it is being attached, before any view is
 * created, and confirming the dialog comes back through onActivityResult to open the contact
 * screen.
 */
package com.selvania.features.welcome.login.phone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.navigation.NavOptions
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.navGraphViewModels
import app.ui2.BaseFragment
import app.ui.binding.FragmentLoginPhoneBinding
import com.selvania.common.AppSettings
import com.selvania.core.ui.components.MessageDialogFragment2
import com.selvania.features.welcome.login.LoginPresenter
import com.selvania.features.welcome.login.LoginViewModelFactory
import com.selvania.features.welcome.login.otp.LoginOTPFragment.OTPSource
import dk.kvittering.R

internal class LoginPhoneFragment : BaseFragment() {

    /**
     * Scoped to the login_nav_graph back stack entry, so every fragment in that graph that asks
     * for it the same way gets the same presenter; the factory runs only when no instance exists
     * yet.
     */
    private val viewModel: LoginPresenter by navGraphViewModels(R.id.login_nav_graph) {
        LoginViewModelFactory()
    }

    /**
     * Read lazily from the fragment arguments through LoginPhoneFragmentArgs.fromBundle; when no
     * loginMethod was passed, the value is PHONE.
     */
    private val args by navArgs<LoginPhoneFragmentArgs>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checked in onAttach, so the redirect is requested before onCreateView; only EMAIL leaves
        // this screen, and every other method keeps it.
        when (args.loginMethod) {
            AppSettings.LoginMethod.EMAIL -> {
                //We push the email login fragment right away
                val navOptions: NavOptions = NavOptions.Builder()
                    .setEnterAnim(R.anim.slide_in_right)
                    .setExitAnim(R.anim.slide_out_left)
                    .setPopEnterAnim(android.R.anim.slide_in_left)
                    .setPopExitAnim(android.R.anim.slide_out_right)
                    .setPopUpTo(R.id.loginPhoneFragment, true)
                    .build()

                // The options pop up to this fragment inclusively, so after the move the phone
                // screen is not left on the back stack under the email screen.
                navigationListener.onDestinationChanged(
                    LoginPhoneFragmentDirections.actionLoginPhoneFragmentToLoginEmailFragment(),
                    navOptions
                )
            }
            else -> {
                //No action, continuing to show this fragment.
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentLoginPhoneBinding.inflate(inflater, container, false)
        // The view holds no navigation itself; each callback here is how it asks the fragment to
        // leave the screen or show a message.
        val loginPhoneView = PhoneLoginView(
            viewBinding = binding,
            moveToLoginEmailScreen = {
                navigationListener.onNavigationSelected(R.id.action_loginPhoneFragment_to_loginEmailFragment)
            },
            moveToOTPScreen = ::moveToOTPScreen,
            loginNotPossible = ::loginNotPossible,
            userNotFound = ::userNotFound
        )
        // The subscription returned by the presenter is kept in the fragment's disposables so it
        // can be disposed together with the others.
        disposables.add(viewModel.bindPhoneView(loginPhoneView))
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not stack duplicate observers.
        viewModel.stateLiveData.observe(viewLifecycleOwner, loginPhoneView.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, loginPhoneView.effectObserver)

        return binding.root
    }

    private fun loginNotPossible() {
        val title = getString(R.string.login_login_not_possible_title)
        val text = getString(R.string.login_login_not_possible_text)
        val positiveString = getString(R.string.login_login_not_possible_contact_support_button)
        val negativeString = getString(android.R.string.cancel)

        val dialog = MessageDialogFragment2(
            title,
            text,
            positiveString,
            negativeString
        )

        // The target fragment and request code let the dialog report its result to
        // onActivityResult, where the same code 2 is checked.
        dialog.setTargetFragment(this,DIALOG_REQUEST_CODE)
        dialog.show(parentFragmentManager, TAG_LOGIN_NOT_POSSIBLE_DIALOG)
    }

    /**
     * ByPhone becomes OTPSource.Phone and ByMaskedEmail becomes OTPSource.MaskedEmail, each with
     * its sourceValue and otpLength, while token and verificationId keep their null defaults.
     */
    private fun moveToOTPScreen(currentState: LoginPresenter.ViewState.Step.OtpInput) {
        when (currentState) {
            is LoginPresenter.ViewState.Step.OtpInput.ByPhone -> {
                navigationListener.onNavigationAttached(
                    LoginPhoneFragmentDirections.actionLoginPhoneFragmentToLoginOTPFragment(
                        OTPSource.Phone(currentState.sourceValue),
                        currentState.otpLength
                    )
                )
            }
            is LoginPresenter.ViewState.Step.OtpInput.ByMaskedEmail -> {
                navigationListener.onNavigationAttached(
                    LoginPhoneFragmentDirections.actionLoginPhoneFragmentToLoginOTPFragment(
                        OTPSource.MaskedEmail(currentState.sourceValue),
                        currentState.otpLength
                    )
                )
            }
            is LoginPresenter.ViewState.Step.OtpInput.ByEmail -> {
                // No navigation for email OTP
            }
        }
    }

    private fun userNotFound() {
        // requireActivity throws if the fragment is not attached when the callback fires.
        Toast.makeText(requireActivity(), R.string.login_user_not_found_text, Toast.LENGTH_LONG)
            .show();
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a positive result for this dialog's request code acts here; cancel or other codes
        // go straight to super.
        if (requestCode == DIALOG_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //Dialog confirmed: hide the keyboard and open the contact screen.
            val inputMethodManager =
                requireActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
            // The decor view's window token hides the keyboard whichever view has focus.
            inputMethodManager.hideSoftInputFromWindow(
                requireActivity().window.decorView.rootView.windowToken,
                0
            )
            navigationListener.onNavigationAttached(LoginPhoneFragmentDirections.actionLoginPhoneFragmentToContactFragment())
        }
        // Called for every result, so results meant for other requests still reach the base class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG_LOGIN_NOT_POSSIBLE_DIALOG = "TAG_LOGIN_NOT_POSSIBLE"
        private const val DIALOG_REQUEST_CODE = 2
    }
}
