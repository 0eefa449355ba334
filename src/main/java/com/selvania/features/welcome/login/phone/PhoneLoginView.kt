/*
 * Adapts the phone login screen to a state and effect stream: onState fills the country spinner
 * once the plan data has loaded, toggles the progress view and writes back a stored phone number,
 * while onEffect routes OTP and failure steps to constructor callbacks or a toast. getToken and
 * getOtpLength turn widget events into Observables for a subscriber. Both read the binding's
 * views, so the binding must outlive those subscriptions.
 */
package com.selvania.features.welcome.login.phone

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Toast
import numbering.NumberingPlansData
import app.ui.binding.FragmentLoginPhoneBinding
import app.ui2.StateEffectObserver
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.itemSelections
import com.selvania.features.welcome.login.LoginPresenter.ViewState.State
import com.selvania.features.welcome.login.LoginPresenter.ViewState.Step
import dk.kvittering.R
import io.reactivex.Observable

class PhoneLoginView(
  private val viewBinding: FragmentLoginPhoneBinding,
  private val moveToLoginEmailScreen: () -> Unit,
  private val moveToOTPScreen: (Step.OtpInput) -> Unit,
  private val loginNotPossible: () -> Unit,
  private val userNotFound: () -> Unit
) : StateEffectObserver<State, Step>(), LoginPhoneOtpData {

  init {
    // The change-login button opens the email screen; the clicked view passed to openLoginEmail is
    // not read.
    viewBinding.changeLoginButton.setOnClickListener { openLoginEmail(it) }
  }

  private fun openLoginEmail(view: View) {
    moveToLoginEmailScreen.invoke()
  }

  /**
   * itemSelections reports -1 when nothing is selected, and this predicate drops that value.
   */
  private val isValidPosition: (Int) -> Boolean = { it >= 0 }
  private val isCompleteNumber: (TextViewEditorActionEvent) -> Boolean = { it.actionId == EditorInfo.IME_ACTION_DONE }
  private val toUnit: (TextViewEditorActionEvent) -> Unit = {}
  /**
   * These lambdas take the Unit from the merged stream only so they fit filter and map; they read
   * the phone field's text at the moment of the event.
   */
  private val isPhoneNotEmpty: (Unit) -> Boolean = { viewBinding.etPhone.editText!!.text.isNullOrBlank() == false }
  private val getPhoneText: (Unit) -> String = { viewBinding.etPhone.editText!!.text.toString() }

  override fun onEffect(effect: Step) {
    // Steps not listed here fall to the empty else branch, so this view ignores them.
    when (effect) {
      is Step.OtpInput -> moveToOTPScreen.invoke(effect)
      Step.Failure.LoginNotPossible -> loginNotPossible.invoke()
      Step.Failure.UserNotFound -> userNotFound.invoke()
      Step.Failure.UnknownFailure -> Toast.makeText(viewBinding.root.context, R.string.error_generic, Toast.LENGTH_LONG).show()
      else -> {}
    }
  }

  override fun onState(state: State) {
    // The country list is only filled in once, when the numbering plans have loaded
    if (viewBinding.spinnerCountryCode.adapter == null) {
      // Until the plans are Loaded the adapter stays null, so a later state retries this block.
      if (state.numberingPlansData is NumberingPlansData.Loaded) {
        with(state.numberingPlansData.list) {
          // Labels are mapped in list order, so a spinner position equals the index into
          // numberingPlansData.list.
          val adapter = ArrayAdapter(
            viewBinding.root.context,
            android.R.layout.simple_spinner_item,
            this.map { it.label }
          )
          adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
          viewBinding.spinnerCountryCode.adapter = adapter

          // indexOf depends on the selected plan being equal to an entry of the list. It runs only
          // on the first fill, so a later change of numberingPlanSelected does not move the
          // spinner.
          state.numberingPlanSelected?.let { plan ->
            val position = indexOf(plan)
            viewBinding.spinnerCountryCode.setSelection(position)
          }
        }
      }
    }

    // The view is shown while the MSISDN request runs or while plans are missing; for example,
    // processingMSISDN false with plans not Loaded still gives VISIBLE.
    viewBinding.progressView.visibility = when {
      state.processingMSISDN -> View.VISIBLE
      state.numberingPlansData !is NumberingPlansData.Loaded -> View.VISIBLE
      else -> View.GONE
    }

    // This runs on every state that carries phoneAdded and replaces whatever the user has typed
    // with that number.
    if (state.phoneAdded != null) {
      viewBinding.etPhone.editText!!.setText(state.phoneAdded.number)
    }
  }

  /**
   * Emits the typed number once per submit. Other IME actions are dropped, both sources become
   * Unit, and a blank field emits nothing; for example, pressing next with only spaces typed
   * yields no value.
   */
  override fun getToken(): Observable<String> {
    // Submit on the keyboard's "done" action or on the next button
    return Observable.merge(
      viewBinding.etPhone.editText!!.editorActionEvents()
        .filter { isCompleteNumber(it) }
        .map { toUnit(it) },
      viewBinding.nextButton.clicks()
    )
      .filter { isPhoneNotEmpty(it) }
      .map { getPhoneText(it) }
  }

  /**
   * Emits each non-negative selected position of the country spinner as an index, not as a plan
   * object.
   */
  override fun getOtpLength(): Observable<Int> {
    return viewBinding.spinnerCountryCode
      .itemSelections()
      .filter { isValidPosition(it) }
  }
}
