package com.selvania.features.welcome.login.email

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.editorActionEvents
import com.selvania.features.welcome.login.LoginViewModel
import app.ui.binding.FragmentLoginEmailBinding
import dk.kvittering.R
import io.reactivex.rxjava3.core.Observable
import app.ui2.StateEffectObserver

internal class LoginEmailView(
    val viewBinding: FragmentLoginEmailBinding,
    private val moveToLoginPhoneScreen: () -> Unit,
    private val moveToOTPScreen: (step: LoginViewModel.UIModel.Effect.MoveToOTP) -> Unit,
    private val loginNotPossible: () -> Unit,
    private val userNotFound: () -> Unit
) : EmailFieldContract, StateEffectObserver<LoginViewModel.UIModel.State, LoginViewModel.UIModel.Effect>() {

    init {
        viewBinding.changeLoginButton.setOnClickListener { moveToLoginPhoneScreen() }
    }

    override fun onState(state: LoginViewModel.UIModel.State) {
        if (state.processingEmail) {
            viewBinding.progressView.visibility = View.VISIBLE
        } else {
            viewBinding.progressView.visibility = View.GONE
        }

        if (state.email != null) {
            // Only a non-null email is written back; a null email leaves the typed text alone.
            viewBinding.tlEmail.editText!!.setText(state.email.address)
        }
    }

    override fun emailChanges(): Observable<String> {
        // Only the Done editor action counts; other IME actions are dropped.
        val keyboardActions = viewBinding.tlEmail.editText!!
            .editorActionEvents()
            .filter { it.actionId == EditorInfo.IME_ACTION_DONE }
            .map { Unit }
        val nextClicks = viewBinding.btnNext.clicks()

        // Emits only on Done or the Next button, never per keystroke. Blank text is dropped, and
        // the text is read at the moment of the event, untrimmed.
        return Observable.merge(keyboardActions, nextClicks)
            .filter { !viewBinding.tlEmail.editText!!.text.isNullOrBlank() }
            .map { viewBinding.tlEmail.editText!!.text.toString() }
    }

    override fun getCountryName(): String = viewBinding.root.context.getString(R.string.country)

    override fun onEffect(effect: LoginViewModel.UIModel.Effect) {
        when (effect) {
            is LoginViewModel.UIModel.Effect.MoveToOTP -> {
                moveToOTPScreen(effect)
            }
            LoginViewModel.UIModel.Effect.Failure.LoginNotPossible -> {
                loginNotPossible()
            }
            LoginViewModel.UIModel.Effect.Failure.UserNotFound -> {
                userNotFound()
            }
            LoginViewModel.UIModel.Effect.Failure.UnknownFailure -> {
                Toast.makeText(
                    /* context = */ viewBinding.root.context,
                    /* resId = */ R.string.error_generic,
                    /* duration = */ Toast.LENGTH_LONG,
                ).show()
            }
        }
    }
}
