/*
 * Runs the one-time-password login screen. It reads the navigation arguments, works out where the
 * code came from, and builds a LoginOTPView with two callbacks: one goes to card validation, the
 * other opens the main screen. The view is then bound to the LoginPresenter, and the presenter's
 * state and effect streams are observed for the lifetime of the view.
 */
package com.selvania.features.welcome.login.otp

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.navGraphViewModels
import app.ui2.BaseFragment
import com.selvania.features.welcome.WelcomeActivity
import com.selvania.features.welcome.login.LoginPresenter
import com.selvania.features.welcome.login.LoginViewModelFactory
import app.ui.binding.FragmentLoginOtpBinding
import dk.kvittering.R
import kotlinx.parcelize.Parcelize
import logging.Logger

class LoginOTPFragment : BaseFragment() {

    /**
     * Tells where the code was delivered. DeepLink passes an empty value to the base class and
     * carries its token and verification id in its own fields.
     */
    sealed class OTPSource(open val value: String) : Parcelable {

        @Parcelize
        data class Phone(override val value: String) : OTPSource(value)

        @Parcelize
        data class MaskedEmail(override val value: String) : OTPSource(value)

        @Parcelize
        data class Email(override val value: String) : OTPSource(value)

        @Parcelize
        data class DeepLink(val token: String, val verificationId: String) : OTPSource("")
    }


    private val args: LoginOTPFragmentArgs by navArgs()
    /**
     * Scoped to login_nav_graph, so every fragment in that graph shares one presenter instance.
     */
    private val loginViewModel: LoginPresenter by navGraphViewModels(R.id.login_nav_graph) { LoginViewModelFactory() }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        Logger.debug("otp length: ${args.otpLength}. otp source: ${args.otpSource}")
        Logger.debug("token present: ${args.token != null}. verificationId: ${args.verificationId}")

        val binding = FragmentLoginOtpBinding.inflate(inflater, container, false)

        val otpLength = args.otpLength
        // Without an explicit source the OTP arrives through a deep link carrying token and verification id
        val otpSource = args.otpSource ?: OTPSource.DeepLink(args.token!!, args.verificationId!!)
        val activity = requireActivity()
        val toLoginValidateCard = { navigationListener.onNavigationAttached(LoginOTPFragmentDirections.toLoginValidateCardFragment()) }
        // Opens main only when the host is WelcomeActivity. Under any other activity the callback
        // does nothing.
        val openMain = {
            val context = requireActivity()
            if (context is WelcomeActivity) context.openMain()
        }

        val view = LoginOTPView(binding, otpLength, otpSource, activity, toLoginValidateCard, openMain)

        disposables.add(loginViewModel.bindOtpView(view))
        // Observing with viewLifecycleOwner stops updates when this view is destroyed, so a
        // recreated view never gets callbacks aimed at the old one.
        loginViewModel.stateLiveData.observe(viewLifecycleOwner, view.stateObserver)
        loginViewModel.effectLiveData.observe(viewLifecycleOwner, view.effectObserver)

        return binding.root
    }


}
