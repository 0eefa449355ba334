/*
 * Hosts the phone step of sign-up and shares one SignupPresenter across sign_up_nav_graph with the
 * OTP step. onCreateView gives a PhoneNumberPresenter the binding, two callbacks for numbers
 * already in use, the relay and a navigation action to the OTP screen. It then binds that
 * presenter to the view model and observes state and effects. When a number is taken, a dialog is
 * shown with this fragment as its target. The dialog's answer comes back through onActivityResult,
 * which either navigates to login or pushes the number back through the relay.
 */
package com.selvania.features.welcome.signup.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navGraphViewModels
import app.ui.binding.FragmentAddPhoneBinding
import app.ui2.BaseFragment
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.selvania.features.welcome.signup.SignUpViewModelFactory
import com.selvania.features.welcome.signup.SignupPresenter
import dk.kvittering.R

class SignUpAddPhoneFragment : BaseFragment() {

    private val viewModel by navGraphViewModels<SignupPresenter>(R.id.sign_up_nav_graph) { SignUpViewModelFactory() }
    /**
     * Carries numbers returned by a cancelled dialog into PhoneNumberPresenter; as a PublishRelay,
     * it delivers only to subscribers present at that moment.
     */
    private val phoneNumberRelay: Relay<String> = PublishRelay.create()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            KEY_DIALOG_EXISTING_USER -> when (resultCode) {
                Activity.RESULT_OK -> with(navigationListener) {
                    onNavigationSelected(R.id.action_sign_up_nav_graph_login_nav_graph)
                }
                else -> phoneNumberRelay.accept(data!!.getStringExtra(KEY_PHONE_NUMBER)!!)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentAddPhoneBinding.inflate(inflater, container, false)
        val phoneNumberPresenter = PhoneNumberPresenter(
            binding,
            ::onUserTaken,
            ::onUserTakenByExternal,
            phoneNumberRelay
        ) { navigationListener.onNavigationSelected(R.id.action_signUpAddPhoneFragment_to_signUpSetOTPFragment) }

        // The returned subscription is kept in disposables alongside the fragment's other
        // subscriptions.
        disposables.add(viewModel.bindPhoneView(phoneNumberPresenter))

        // Observing with viewLifecycleOwner stops delivery when this view is destroyed, so a
        // recreated view does not pick up duplicate observers.
        viewModel.stateLiveData.observe(viewLifecycleOwner, phoneNumberPresenter.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, phoneNumberPresenter.effectObserver)

        return binding.root
    }

    private fun onUserTaken(phoneNumber: String) {
        val title = getString(R.string.sign_up_phone_already_taken_alert_title)
        val message = getString(R.string.sign_up_phone_already_taken_alert_text)
        val positiveBtnContent =
            getString(R.string.sign_up_phone_already_taken_alert_login_button)
        val negativeBtnContent = getString(R.string.sign_up_phone_already_taken_alert_continue_button)
        ExistingUserDialogFragment(phoneNumber, title, message, positiveBtnContent, negativeBtnContent)
            .apply { setTargetFragment(this@SignUpAddPhoneFragment, KEY_DIALOG_EXISTING_USER) }
            .show(parentFragmentManager, KEY_DIALOG_EXISTING_USER_TAG)
    }

    private fun onUserTakenByExternal(phoneNumber: String, phoneCountryCode: String) {
        val title = getString(R.string.sign_up_external_user_alert_title)
        // Every %@ in the string is replaced by hand with the country code; for example, code "45"
        // fills each %@.
        val message = getString(R.string.sign_up_external_user_alert_text)
            .replace("%@", phoneCountryCode)
        val positiveBtnContent = getString(R.string.sign_up_external_user_alert_login_button)
        val negativeBtnContent = getString(R.string.sign_up_external_user_alert_continue_button)
        ExistingUserDialogFragment(
            phoneNumber,
            title,
            message,
            positiveBtnContent,
            negativeBtnContent
        ).apply { setTargetFragment(this@SignUpAddPhoneFragment, KEY_DIALOG_EXISTING_USER) }
            .show(parentFragmentManager, KEY_DIALOG_EXISTING_USER_TAG)
    }

    companion object {
        /**
         * onActivityResult matches this request code to pick out answers from the existing-user
         * dialog.
         */
        private const val KEY_DIALOG_EXISTING_USER = 1
        private const val KEY_DIALOG_EXISTING_USER_TAG = "TAG_EXISTING_USER_DIALOG"
        private const val KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER"
    }
}
