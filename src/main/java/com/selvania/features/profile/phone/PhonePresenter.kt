/*
 * Binds the add-phone screen to its view model's state and one-off actions, and turns widget
 * events into the PhoneInputs streams. Phone text is read only when the user presses the
 * keyboard's done key or the next button, so each emission is a submit rather than a keystroke.
 * onState fills the country spinner once, on the first state that carries loaded numbering plans.
 * It also shows the progress view while plans load or a number is being processed, and restores a
 * saved number into an empty field. onEffect turns actions into navigation to the OTP screen or
 * error toasts.
 */
package com.selvania.features.profile.phone

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Toast
import numberingplan.NumberingPlansData
import app.ui.binding.FragmentAddPhoneBinding
import app.ui2.StateEffectObserver
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.itemSelections
import com.selvania.features.profile.phone.AddPhoneViewModel.State as AddPhoneState
import com.selvania.features.profile.phone.AddPhoneViewModel.PhoneAction
import dk.kvittering.R
import io.reactivex.Observable

class PhonePresenter(
    private val viewBinding: FragmentAddPhoneBinding,
    private val moveToOTPScreen: () -> Unit
) : StateEffectObserver<AddPhoneState, PhoneAction>(), PhoneInputs {

    /**
     * Both submit triggers are merged as Unit events, and each one reads the field's text at that
     * moment, so a done press and a button click yield the same string.
     */
    override fun phoneTextChanges(): Observable<String> = with(viewBinding) {
        Observable.merge(
            etPhone.editText!!.editorActionEvents()
                .filter { it.actionId == EditorInfo.IME_ACTION_DONE }
                .map { Unit },
            btnNext.clicks()
        )
            .map { etPhone.editText!!.text.toString() }
    }

    /**
     * RxBinding reports "nothing selected" as AdapterView.INVALID_POSITION (-1), and the filter
     * passes only indices of 0 or more.
     */
    override fun countryCodeSelections(): Observable<Int> =
        viewBinding.spinnerCountryCode.itemSelections()
            .filter(::isValidCountryIndex)


    override fun onEffect(effect: PhoneAction) = with(viewBinding) {
        val ctx = this.root.context

        // PhoneAdded navigates, the two failures show a long toast, and any other action is
        // ignored.
        when (effect) {
            PhoneAction.PhoneAdded -> moveToOTPScreen.invoke()
            PhoneAction.ActionFailure.PhoneNotValid -> {
                Toast.makeText(
                    ctx,
                    ctx.getString(R.string.phone_invalid_format_text),
                    Toast.LENGTH_LONG
                ).show()
            }
            PhoneAction.ActionFailure.AvailabilityUnknown -> {
                Toast.makeText(
                    ctx,
                    ctx.getString(R.string.error_generic),
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> Unit
        }
    }

    override fun onState(state: AddPhoneState) {
        val numberingPlans = state.numberingPlansData

        with(viewBinding) {

            // The null-adapter check builds the adapter only once, so later states do not replace
            // it and reset the user's spinner choice.
            if (spinnerCountryCode.adapter == null && numberingPlans is NumberingPlansData.Loaded) {
                val countryCodes = numberingPlans.plans
                val ctx = this.root.context
                val adapter = ArrayAdapter(
                    ctx,
                    android.R.layout.simple_spinner_item,
                    countryCodes.map { it.label }
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinnerCountryCode.adapter = adapter
                state.numberingPlanSelected?.let {
                    // getPosition finds the label by equality in the adapter's label list, so the
                    // selected plan's label must match one of the loaded plan labels.
                    spinnerCountryCode.setSelection(adapter.getPosition(it.label))
                }
            }

            // The progress view shows while a number is in flight or plans are not loaded, and any
            // other combination hides it.
            if (state.processingMSISDN || numberingPlans is NumberingPlansData.NotLoaded) {
                progressView.visibility = View.VISIBLE
            } else {
                progressView.visibility = View.GONE
            }

            // Only an empty or blank field is filled from state, so later state emissions never
            // overwrite what the user has typed.
            if (etPhone.editText!!.text.isNullOrBlank()) {
                state.phoneAdded?.let {
                    etPhone.editText!!.setText(it.number)
                }
            }
        }
    }

    private fun isValidCountryIndex(index: Int): Boolean {
        return index >= 0
    }

}
