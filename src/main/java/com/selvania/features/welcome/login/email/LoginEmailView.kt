/*
 * Renders the shared login presenter's state on the email screen and turns user input into a
 * stream of submitted email addresses. The fragment builds it with callbacks for navigation and
 * failures and passes it to the presenter through bindEmailView. onState and onEffect receive the
 * state and the one-off steps from the presenter's LiveData. State only toggles the progress
 * indicator and fills in the email field. Steps go to the fragment's callbacks or, for an unknown
 * failure, to a generic toast.
 */
package com.selvania.features.welcome.login.email

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.selvania.features.welcome.login.LoginPresenter
import app.ui.binding.FragmentLoginEmailBinding
import dk.kvittering.R
import io.reactivex.Observable
import app.ui2.StateEffectObserver

internal class LoginEmailView(
    val viewBinding: FragmentLoginEmailBinding,
    private val moveToLoginPhoneScreen: () -> Unit,
    private val moveToOTPScreen: (step: LoginPresenter.ViewState.Step.OtpInput) -> Unit,
    private val loginNotPossible: () -> Unit,
    private val userNotFound: () -> Unit
) : EmailFieldContract, StateEffectObserver<LoginPresenter.ViewState.State, LoginPresenter.ViewState.Step>() {

    init {
        viewBinding.changeLoginButton.setOnClickListener { moveToLoginPhoneScreen() }
    }

    override fun onState(state: LoginPresenter.ViewState.State) {
        if (state.processingEmail) {
            viewBinding.progressView.visibility = View.VISIBLE
        } else {
            viewBinding.progressView.visibility = View.GONE
        }

        // Only a non-null emailAdded touches the field, and then its address replaces whatever the
        // user has typed; a null leaves the input as it is.
        if (state.emailAdded != null) {
            viewBinding.tlEmail.editText!!.setText(state.emailAdded.address)
        }
    }

    override fun emailChanges(): Observable<String> {
        val keyboardActions = viewBinding.tlEmail.editText!!
            .editorActionEvents()
            .filter { it.actionId == EditorInfo.IME_ACTION_DONE }
            .map { Unit }
        val nextClicks = viewBinding.nextButton.clicks()

        return Observable.merge(keyboardActions, nextClicks)
            .filter { !viewBinding.tlEmail.editText!!.text.isNullOrBlank() }
            .map { viewBinding.tlEmail.editText!!.text.toString() }
    }

    override fun getCountryName(): String = viewBinding.root.context.getString(R.string.country)

    /**
     * Steps that are neither OtpInput nor one of the three listed failures get no reaction here.
     */
    override fun onEffect(effect: LoginPresenter.ViewState.Step) {
        when (effect) {
            is LoginPresenter.ViewState.Step.OtpInput -> {
                moveToOTPScreen(effect)
            }
            LoginPresenter.ViewState.Step.Failure.LoginNotPossible -> {
                loginNotPossible()
            }
            LoginPresenter.ViewState.Step.Failure.UserNotFound -> {
                userNotFound()
            }
            LoginPresenter.ViewState.Step.Failure.UnknownFailure -> {
                Toast.makeText(
                    /* context = */ viewBinding.root.context,
                    /* resId = */ R.string.error_generic,
                    /* duration = */ Toast.LENGTH_LONG,
                ).show()
            }
            else -> {}
        }
    }
}
