/*
 * Acts as both sides of the view model's contract for the update-email layout. It emits a form
 * whenever the user submits, and it renders the loading state and one-off effects coming back.
 * Each submission reads both text fields at that moment, hides the keyboard and is pushed
 * downstream. The view model answers with effects that set or clear field errors, show a toast or
 * invoke the confirmation callback supplied by the fragment. The two field watchers validate on
 * focus change and are reused to refresh errors when the view model reports an invalid email.
 */
package com.selvania.features.profile.email

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.ui.binding.FragmentUpdateEmailBinding
import app.ui2.FieldValidator
import app.ui2.StateEffectObserver
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.selvania.core.ui.components.FieldValidationWatcher
import com.selvania.features.profile.email.UpdateEmailViewModel.UpdateEmailEffect
import com.selvania.features.profile.email.UpdateEmailViewModel.UpdateEmailForm
import com.selvania.features.profile.email.UpdateEmailViewModel.UpdateEmailState
import dk.kvittering.R
import io.reactivex.Observable

class UpdateEmailRenderer(
        private val viewBinding: FragmentUpdateEmailBinding,
        private val onEmailConfirmationSent: () -> Unit
) : StateEffectObserver<UpdateEmailState, UpdateEmailEffect>(), EmailFormView {

    private val inputMethodManager = viewBinding.root.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    private val emailWatcher = FieldValidationWatcher(viewBinding.tlEmail, FieldValidator.EmailValidator(), viewBinding.root.resources)
    private val confirmEmailWatcher = FieldValidationWatcher(viewBinding.tlConfirmEmail, FieldValidator.EmailValidator(), viewBinding.root.resources)

    init {
        // Both text input layouts are expected to wrap an EditText; each watcher validates its own
        // field when focus moves.
        viewBinding.tlEmail.editText!!.onFocusChangeListener = emailWatcher
        viewBinding.tlConfirmEmail.editText!!.onFocusChangeListener = confirmEmailWatcher
    }

    override fun onState(state: UpdateEmailState) {
        viewBinding.progressView.visibility = if (state.isLoading) View.VISIBLE else View.GONE
    }

    override fun onEffect(effect: UpdateEmailEffect) {
        when (effect) {
            UpdateEmailEffect.ConfirmationSent -> onEmailConfirmationSent()
            is UpdateEmailEffect.ValidationEffect.GenericError -> {
                Toast.makeText(viewBinding.root.context, R.string.error_generic, Toast.LENGTH_LONG).show()
            }
            UpdateEmailEffect.ValidationEffect.InvalidEmail -> {
                // Both watchers recompute their errors, because the effect does not say which of
                // the two fields failed.
                emailWatcher.updateError()
                confirmEmailWatcher.updateError()
            }
            UpdateEmailEffect.ValidationEffect.EmailMismatch -> {
                // Only the confirm field gets the mismatch message; any error on the first field
                // is left as it was.
                viewBinding.tlConfirmEmail.error = viewBinding.root.resources.getString(R.string.emails_not_equal_text)
            }
            // The view model emits UpdateFailed as the first step of a valid submission, so this
            // clears old field errors before the request runs.
            UpdateEmailEffect.UpdateFailed -> {
                viewBinding.tlEmail.error = null
                viewBinding.tlConfirmEmail.error = null
            }
        }
    }

    override fun formEvents(): Observable<UpdateEmailForm> {
        // Only the Done action from the confirm field counts as a submit, mapped to Unit so it can
        // merge with button clicks.
        val onKeyboardDone = viewBinding.tlConfirmEmail.editText!!
                .editorActionEvents()
                .filter { it.actionId == EditorInfo.IME_ACTION_DONE }
                .map { Unit }

        val onSendClick = viewBinding.btnNext.clicks()

        return Observable.merge(onKeyboardDone, onSendClick)
                .map {
                    // The text is read when the event fires, not when formEvents is called, so
                    // each submission reflects the current input.
                    UpdateEmailForm(
                            email = viewBinding.tlEmail.editText!!.text.toString(),
                            emailConfirmed = viewBinding.tlConfirmEmail.editText!!.text.toString()
                    )
                }.doOnNext(::hideKeyboard)
    }

    private fun hideKeyboard(form: UpdateEmailForm) {
        // The window token is shared by all views in the window, so this closes the keyboard
        // whichever field has focus.
        inputMethodManager.hideSoftInputFromWindow(viewBinding.tlEmail.windowToken, 0)
    }
}
