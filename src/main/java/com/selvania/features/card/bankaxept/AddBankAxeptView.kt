/*
 * Links the add-BankAxept form to its presenter in both directions. It feeds submitted card
 * numbers out through CardNumberSource. It also renders presenter output: state shows or hides the
 * progress view, and effects either close the screen or show a toast. A submission happens either
 * on the keyboard Done action while the field is not blank, or on a click of the Next button.
 */
package com.selvania.features.card.bankaxept

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.ui.binding.AddBankAxeptBinding
import com.selvania.features.card.bankaxept.BankAxeptPresenter.Model.State as ProcessingState
import com.selvania.features.card.bankaxept.BankAxeptPresenter.Model.Result
import dk.kvittering.R
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent as TextEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import io.reactivex.Observable
import app.ui2.StateEffectObserver

internal class AddBankAxeptView(
    private val viewBinding: AddBankAxeptBinding,
    activity: Activity,
    private val close: () -> Unit
) : StateEffectObserver<ProcessingState, Result>(), CardNumberSource {

    init {
        // Focus the card number field and show the keyboard after a short delay
        viewBinding.tlCardNumber.editText!!.postDelayed(
            ::focusCardNumberField,
            100
        )
    }

    private fun focusCardNumberField() {
        viewBinding.tlCardNumber.editText!!.requestFocus()
        inputMethodManager.showSoftInput(viewBinding.tlCardNumber.editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Properties initialise in declaration order, so this is set after the init block runs.
     * focusCardNumberField uses it only through the delayed post, which runs after construction.
     */
    private val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * Success calls the close callback supplied by the fragment. Both failures show a long toast,
     * one for an invalid format and one for a generic error.
     */
    override fun onEffect(effect: Result) {
        val context = viewBinding.root.context
        when (effect) {
            Result.Success -> close()
            Result.Failure.NotValid -> Toast.makeText(
                context,
                context.getString(R.string.account_number_invalid_format_text),
                Toast.LENGTH_LONG
            ).show()
            Result.Failure.Unexpected -> Toast.makeText(
                context,
                context.getString(R.string.error_generic),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onState(state: ProcessingState) {
        // The progress view is visible exactly while processingBankAxept is true.
        if (state.processingBankAxept) {
            viewBinding.progressView.visibility = View.VISIBLE
        } else {
            viewBinding.progressView.visibility = View.GONE
        }
    }

    private fun isDoneAction(event: TextEvent): Boolean {
        return event.actionId == EditorInfo.IME_ACTION_DONE
    }

    private fun isCardNumberFilled(event: TextEvent): Boolean {
        // A Done action on an empty or whitespace-only field is dropped, so nothing is emitted.
        return !viewBinding.tlCardNumber.editText!!.text.isBlank()
    }

    override fun cardNumbers(): Observable<String> {
       // The empty map turns editor events into Unit so both streams share a type for merge.
       // Button clicks skip the blank check, so Next can emit an empty string. The text is read
       // when each event fires, not when the stream is subscribed.
       return Observable.merge(
                viewBinding.tlCardNumber.editText!!.editorActionEvents()
                    .filter(::isDoneAction)
                    .filter(::isCardNumberFilled)
                    .map {},
                viewBinding.btnNext.clicks()
            )
                .map { viewBinding.tlCardNumber.editText!!.text.toString() }
    }
}
