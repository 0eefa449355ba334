/*
 * Binds the add-phone screen to signup state and effects, and feeds user input back as streams.
 * The country spinner is filled once from the loaded numbering plans, and its selected position is
 * exposed as messageResId. phoneNumber reads the field whenever DONE or the next button fires.
 * Effects show toasts, move on with nextScreen, or pass a taken number to the callbacks.
 */
package com.selvania.features.welcome.signup.phone

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Toast
import numbering.NumberingPlansData
import app.ui.binding.FragmentAddPhoneBinding
import app.ui2.StateEffectObserver
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.itemSelections
import com.selvania.features.welcome.signup.SignupPresenter
import dk.kvittering.R
import io.reactivex.Observable

class PhoneNumberPresenter(
    private val binding: FragmentAddPhoneBinding,
    private val onUserTaken: (String) -> Unit,
    private val onUserTakenByExternal: (String, String) -> Unit,
    private val takeUserObservable: Observable<String>,
    private val nextScreen: () -> Unit
) : StateEffectObserver<SignupPresenter.SignupModel.State, SignupPresenter.SignupModel.Effect>(),
    PhoneInputContract {

    /**
     * Emits spinner positions, not resource ids, and the filter drops the negative no-selection
     * value. Positions follow numberingPlansData.list order because the adapter is built from that
     * list.
     */
    override val messageResId: Observable<Int>
        get() {
            return binding.spinnerCountryCode.itemSelections().filter { it >= 0 }
        }

    override val phoneError: Observable<String>
        get() = takeUserObservable

    override val phoneNumber: Observable<String>
        get() {
            // Either trigger maps to the field's text at that moment, so a number is emitted only
            // on DONE or a button tap, not on every keystroke.
            return Observable.merge(
                binding.etPhone.editText!!.editorActionEvents()
                    .filter { it.actionId == EditorInfo.IME_ACTION_DONE }
                    .map { },
                binding.btnNext.clicks()
            )
                .map { binding.etPhone.editText!!.text.toString() }
        }


    override fun onEffect(effect: SignupPresenter.SignupModel.Effect) {
        val context = binding.root.context

        when (effect) {
            SignupPresenter.SignupModel.Effect.Error.PhoneNotValid -> Toast.makeText(
                context,
                context.getString(R.string.phone_invalid_format_text),
                Toast.LENGTH_LONG
            ).show()

            is SignupPresenter.SignupModel.Effect.MoveFromAddPhone -> nextScreen()

            SignupPresenter.SignupModel.Effect.Error.Unknown -> Toast.makeText(
                context,
                context.getString(R.string.error_generic),
                Toast.LENGTH_LONG
            ).show()

            is SignupPresenter.SignupModel.Effect.UserTaken -> onUserTaken(effect.phoneNumber)
            is SignupPresenter.SignupModel.Effect.UserTakenByExternal -> onUserTakenByExternal(effect.phoneNumber, effect.createdBy)
            else -> {}
        }
    }

    override fun onState(state: SignupPresenter.SignupModel.State) {
        val numberingPlansData = state.numberingPlansData

        // The adapter is created only once, the first time the plans are Loaded; later states
        // leave it and its selection alone.
        if (binding.spinnerCountryCode.adapter == null && numberingPlansData is NumberingPlansData.Loaded) {
            ArrayAdapter(
                binding.root.context,
                android.R.layout.simple_spinner_item,
                numberingPlansData.list.map { it.label }
            ).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.spinnerCountryCode.adapter = this
            }
        }

        // Progress stays visible while the number is being processed or the plans are not yet
        // Loaded.
        if (!state.processingMSISDN && state.numberingPlansData is NumberingPlansData.Loaded) {
            binding.progressView.visibility = View.GONE
        } else {
            binding.progressView.visibility = View.VISIBLE
        }

        // Prefills a previously added number only into an empty field, so it never overwrites what
        // the user typed.
        if (binding.etPhone.editText!!.text.isNullOrBlank() && state.phoneAdded != null) {
            binding.etPhone.editText!!.setText(state.phoneAdded!!.number)
        }
    }
}
