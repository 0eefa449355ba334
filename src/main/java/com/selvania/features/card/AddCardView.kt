/*
 * Binds the add-card layout and serves as the input side of AddCardViewModelApi. Text watchers on
 * the number, month and year fields reformat the number, move focus forward and push two-digit
 * month and year values into relays. A focus-loss relay, the Next button and the year field's Done
 * key are exposed as the API's observables. In the other direction, onState shows or hides the
 * progress view and onEffect clears fields, shows or hides errors, shows a toast or calls the
 * constructor callbacks that the host supplies.
 */
package com.selvania.features.card

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.ui.binding.AddCardBinding
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.selvania.features.card.AddCardViewModel.Action
import com.selvania.features.card.AddCardViewModel.Action.AuthRequired
import com.selvania.features.card.AddCardViewModel.Action.Dismiss
import com.selvania.features.card.AddCardViewModel.Action.Idle
import com.selvania.features.card.AddCardViewModel.Action.Invalid
import com.selvania.features.card.AddCardViewModel.Action.Loading
import com.selvania.features.card.AddCardViewModel.Action.MonthValid
import com.selvania.features.card.AddCardViewModel.Action.ShowBankAxeptAction
import com.selvania.features.card.AddCardViewModel.Action.Valid
import com.selvania.features.card.AddCardViewModel.Action.YearValid
import com.selvania.features.card.AddCardViewModel.State
import com.selvania.features.card.AddCardViewModelApi.CardIdValue
import com.selvania.features.card.AddCardViewModelApi.CardValues
import dk.kvittering.R
import com.jakewharton.rxbinding3.widget.editorActionEvents
import io.reactivex.Observable
import app.ui2.StateEffectObserver
import app.ui2.formatCardNumber
import ui.formatCardNumberAsPlain
import com.jakewharton.rxbinding3.view.clicks

/**
 * The host owns dialogs, closing, scanning and authorization navigation through these callbacks.
 * addNewCarRequestObservable is handed out unchanged as isSaving.
 */
class AddCardView(
    private val viewBinding: AddCardBinding,
    activity: Activity,
    private val addNewCarRequestObservable: Observable<Boolean>,
    private val onShowingAddSecondCardDialog: () -> Unit,
    private val onShowingBankAxeptDialog: () -> Unit,
    private val close: () -> Unit,
    private val showSkipButton: Boolean,
    private val onScanCardClicked: () -> Unit,
    private val onAuthorizationRequired: (String) -> Unit
) : StateEffectObserver<State, Action>(), AddCardViewModelApi {

    /**
     * Shows the soft keyboard when the number field is focused and hides it on skip.
     */
    private val inputMethodManager =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    /**
     * Carries the raw number-field text each time that field loses focus; errorMessage exposes it
     * in plain form.
     */
    private val cardNumberFocusRemovedRelay: Relay<String> = PublishRelay.create()
    /**
     * Exposed as selectedCard; holds the parsed month, or CardIdValue(null) when toIntOrNull
     * fails, e.g. "1a".
     */
    private val monthRelay: Relay<CardIdValue> = PublishRelay.create()
    /**
     * Exposed as args; holds the parsed two-digit year, null when not numeric.
     */
    private val yearRelay: Relay<CardIdValue> = PublishRelay.create()

    override fun onEffect(effect: Action) {
        val context = viewBinding.root.context
        @Suppress("REDUNDANT_ELSE_IN_WHEN")
        when (effect) {
            is Loading -> onShowingAddSecondCardDialog()
            ShowBankAxeptAction -> onShowingBankAxeptDialog()
            // Clearing the number field runs its watcher, which also clears its error. Empty month
            // and year texts are not two characters long, so they push nothing to the relays.
            Idle -> {
                viewBinding.cardNumberLayout.editText!!.setText(null)
                viewBinding.tlExpiryYear.editText!!.setText(null)
                viewBinding.expiryMonthLayout.editText!!.setText(null)
                // Refocuses through the view's message queue 100 ms after the fields are cleared.
                viewBinding.cardNumberLayout.editText!!.postDelayed(
                    { focusCardNumberFieldAfterClear() },
                    100
                )
            }
            Dismiss -> close()
            Invalid.DuplicateCard -> Toast.makeText(
                context,
                context.getString(R.string.add_card_status_2_text),
                Toast.LENGTH_LONG
            ).show()
            Invalid.InvalidMonth ->
                viewBinding.errorMonthLabel.apply {
                    text = context.getString(R.string.card_expire_invalid_month_text)
                    visibility = View.VISIBLE
                }
            // The expired-card text is shown for any InvalidYear effect.
            Invalid.InvalidYear ->
                viewBinding.errorYearLabel.apply {
                    text = context.getString(R.string.card_expire_card_expired_text)
                    visibility = View.VISIBLE
                }
            Invalid.InvalidCardNumber ->
                viewBinding.cardNumberLayout.error =
                    context.getString(R.string.card_number_invalid_format_text)
            // GenericError deliberately changes nothing on screen.
            Invalid.GenericError -> {
                /* no op */
            }
            is AuthRequired -> onAuthorizationRequired(effect.enrollmentUrl)
            Valid -> viewBinding.cardNumberLayout.error = null
            MonthValid -> viewBinding.errorMonthLabel.apply {
                text = null
                visibility = View.GONE
            }
            YearValid -> viewBinding.errorYearLabel.apply {
                text = null
                visibility = View.GONE
            }
            else -> Unit
        }
    }

    /**
     * Only processingCard is read; the progress view is hidden with GONE, so it takes no space
     * while idle.
     */
    override fun onState(state: State) {
        if (state.processingCard) {
            viewBinding.progressView.visibility = View.VISIBLE
        } else {
            viewBinding.progressView.visibility = View.GONE
        }
    }

    init {
        // Focus and the keyboard are requested 100 ms later rather than during construction.
        viewBinding.cardNumberLayout.editText!!.postDelayed({ focusCardNumberField() }, 100)
        if (showSkipButton) {
            viewBinding.btnSkip.setOnClickListener { onSkipClicked(activity) }
        } else {
            viewBinding.btnSkip.visibility = View.GONE
        }

        viewBinding.btnScanCard.setOnClickListener { onScanClicked() }

        // With the icon removed, the card-number error is shown as text only.
        viewBinding.cardNumberLayout.errorIconDrawable = null

        viewBinding.errorMonthLabel.apply {
            text = null
            visibility = View.GONE
        }

        viewBinding.errorYearLabel.apply {
            text = null
            visibility = View.GONE
        }

        viewBinding.cardNumberLayout.editText!!.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Reformatting happens only while the user is in this field, so setText from
                    // fillScannedValues or a clear done while unfocused is left unformatted.
                    // setText below re-enters this method, and the check on the next line ends
                    // that loop once the text equals its formatted form.
                    if (activity.currentFocus == viewBinding.cardNumberLayout.editText) {
                        val formatted = s!!.toString().formatCardNumber()
                        if (formatted != s.toString()) {
                            viewBinding.cardNumberLayout.editText!!.let {
                                // clearFocus also fires the focus listener below, so each reformat
                                // pushes the current text into cardNumberFocusRemovedRelay. Focus
                                // is then restored with the cursor at the end.
                                it.clearFocus()
                                it.setText(formatted)
                                it.setSelection(formatted.length)
                                it.requestFocus()
                            }
                        }
                    }

                    // Once the plain form of the number is 16 characters long, focus jumps to the
                    // month field.
                    if (s?.toString()?.formatCardNumberAsPlain()?.length == 16) {
                        viewBinding.expiryMonthLayout.requestFocus()
                    }

                    // Any edit, including a programmatic one, removes the invalid-number error.
                    viewBinding.cardNumberLayout.error = null
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // no-op
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // no-op
                }
            }
        )

        viewBinding.cardNumberLayout.editText!!.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                cardNumberFocusRemovedRelay.accept(viewBinding.cardNumberLayout.editText!!.text.toString())
            }
        }

        viewBinding.expiryMonthLayout.editText!!.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Only exactly two characters trigger this step: "5" does nothing, while "05"
                    // moves focus to the year field and emits 5.
                    if (s?.length == 2) {
                        viewBinding.tlExpiryYear.requestFocus()
                        monthRelay.accept(CardIdValue(s.toString().toIntOrNull()))
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // no-op
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // no-op
                }
            }
        )

        viewBinding.tlExpiryYear.editText!!.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // As with the month, a year is emitted only at two characters; focus stays in
                    // this field.
                    if (s?.length == 2) {
                        yearRelay.accept(CardIdValue(s.toString().toIntOrNull()))
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // no-op
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // no-op
                }
            }
        )
    }

    /**
     * Each access builds a new stream. Done in the year field counts only when that field is not
     * blank, and map {} turns the editor event into Unit so it can merge with button clicks. The
     * field values are read when the event fires: the number is trimmed, while month and year are
     * passed as typed.
     */
    override val cardValues: Observable<CardValues>
        get() = Observable.merge(
            viewBinding.tlExpiryYear.editText!!.editorActionEvents()
                .filter { it.actionId == EditorInfo.IME_ACTION_DONE }
                .filter { viewBinding.tlExpiryYear.editText!!.text.isNotBlank() }
                .map {},
            viewBinding.btnNext.clicks()
        ).map {
            CardValues(
                number = viewBinding.cardNumberLayout.editText!!.text.toString().trim(),
                month = viewBinding.expiryMonthLayout.editText!!.text.toString(),
                year = viewBinding.tlExpiryYear.editText!!.text.toString()
            )
        }

    override val errorMessage: Observable<String>
        get() = cardNumberFocusRemovedRelay.map { it.formatCardNumberAsPlain() }

    /**
     * Set in this order, a focused number field may be reformatted and hand focus to month. A
     * two-character month then moves focus to year, and each two-character value is emitted to its
     * relay.
     */
    fun fillScannedValues(valuesScanned: Triple<String, String, String>) {
        viewBinding.cardNumberLayout.editText!!.setText(valuesScanned.first)
        viewBinding.expiryMonthLayout.editText!!.setText(valuesScanned.second)
        viewBinding.tlExpiryYear.editText!!.setText(valuesScanned.third)
    }

    private fun focusCardNumberField() {
        viewBinding.cardNumberLayout.editText!!.requestFocus()
        inputMethodManager.showSoftInput(
            viewBinding.cardNumberLayout.editText,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    /**
     * The keyboard is hidden using the decor view's window token before close runs, so it does not
     * linger after the screen goes.
     */
    private fun onSkipClicked(activity: Activity) {
        inputMethodManager.hideSoftInputFromWindow(
            activity.window.decorView.rootView.windowToken, 0
        )
        close()
    }

    private fun onScanClicked() {
        onScanCardClicked()
    }

    override val isSaving: Observable<Boolean>
        get() = addNewCarRequestObservable

    override val selectedCard: Observable<CardIdValue>
        get() = monthRelay

    override val args: Observable<CardIdValue>
        get() = yearRelay

    /**
     * Called only from the Idle effect; it requests focus and the keyboard exactly as
     * focusCardNumberField does.
     */
    private fun focusCardNumberFieldAfterClear() {
        viewBinding.cardNumberLayout.editText!!.requestFocus()
        inputMethodManager.showSoftInput(
            viewBinding.cardNumberLayout.editText,
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}
