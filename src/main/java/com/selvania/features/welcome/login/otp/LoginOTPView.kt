/*
 * Builds a row of single-digit code fields from a count, chains them so typing moves forward and
 * backspace moves back, and emits the joined code once every field holds a digit. Each field
 * starts with a placeholder space, and a per-field OtpDigitWatcher rewrites the text after each
 * edit. The watcher calls back into the view's focusNext and collectOtp, and it reads the view's
 * shared field list and input method manager. Presenter state shows or hides the progress view,
 * and presenter steps finish the login, move to card validation, or reset the fields on a bad
 * code.
 */
package com.selvania.features.welcome.login.otp

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FragmentLoginOtpBinding
import app.ui2.StateEffectObserver
import app.ui2.resolveThemeAttribute
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.selvania.features.welcome.login.LoginPresenter
import dk.kvittering.R
import io.reactivex.Observable

/**
 * The view is the OtpStateSource: the entered code goes out through tokenState, and a deep-link
 * source is emitted once through deepLinkState.
 */
class LoginOTPView(
    private val binding: FragmentLoginOtpBinding,
    count: Int,
    private val otpSource: LoginOTPFragment.OTPSource,
    activity: Activity,
    private val moveToValidateCard: () -> Unit,
    private val completeLogin: () -> Unit
) : StateEffectObserver<LoginPresenter.ViewState.State, LoginPresenter.ViewState.Step>(), OtpStateSource {

    // region Properties
    private val otpRelay: Relay<String> = PublishRelay.create()
    /**
     * Holds the fields in index order; watchers look up neighbours by index here.
     */
    private val digitFields = ArrayList<TextInputEditText>(count)
    private val inputMethodManager =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // endregion

    // region Lifecycle
    init {
        val context = binding.root.context

        if (otpSource is LoginOTPFragment.OTPSource.DeepLink) {
            binding.header.setText(R.string.wait)
        }

        // The "%@" placeholder in the chosen string is replaced with the phone or email value;
        // deep links get no description.
        val description: String? = when (otpSource) {
            is LoginOTPFragment.OTPSource.Phone ->
                context.getString(R.string.login_phone_text).replace("%@", otpSource.value)
            is LoginOTPFragment.OTPSource.MaskedEmail ->
                context.getString(R.string.login_masked_email_text).replace("%@", otpSource.value)
            is LoginOTPFragment.OTPSource.Email ->
                context.getString(R.string.login_email_text).replace("%@", otpSource.value)
            is LoginOTPFragment.OTPSource.DeepLink -> null
        }
        binding.description.text = description

        val referenceIds = IntArray(count)
        for (i in 0 until count) {
            val layout = TextInputLayout(context)
            // Ids run from 1 to count (for count 4: 1, 2, 3, 4) and are passed to otpFlow so the
            // flow lays out these layouts.
            layout.id = i + 1
            layout.layoutParams =
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layout.minimumWidth = context.resources.getDimensionPixelSize(R.dimen.otp_min_width)
            layout.setBoxBackgroundColor(context.resolveThemeAttribute(android.R.attr.colorBackground))

            val field = TextInputEditText(context)
            field.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            field.maxLines = 1
            // A limit of two leaves room for the placeholder space plus one typed digit before the
            // watcher trims it back to one character.
            field.filters = arrayOf(InputFilter.LengthFilter(2))
            field.gravity = Gravity.CENTER_HORIZONTAL
            field.isCursorVisible = false
            field.inputType = InputType.TYPE_CLASS_NUMBER
            field.background = null
            // The placeholder space lets a backspace on an apparently empty field produce a
            // deletion that the watcher can react to.
            field.setText(" ")

            if (i == count - 1) {
                field.imeOptions = EditorInfo.IME_ACTION_DONE
            } else {
                field.imeOptions = EditorInfo.IME_ACTION_NEXT
            }

            field.addTextChangedListener(OtpDigitWatcher(field, i, this, count))
            // Only the first field starts enabled; focusNext enables each later one, so digits are
            // entered strictly in order.
            field.isEnabled = i == 0

            digitFields.add(field)
            layout.addView(field)
            binding.container.addView(layout)

            referenceIds[i] = layout.id
        }

        binding.otpFlow.referencedIds = referenceIds

        // Focus the first field and show the keyboard with a small delay
        if (digitFields.isNotEmpty()) {
            val firstField = digitFields[0]
            // The 100 ms delay posts focus and keyboard display to run after this setup, not
            // during construction.
            firstField.postDelayed({
                firstField.requestFocus()
                inputMethodManager.showSoftInput(firstField, InputMethodManager.SHOW_IMPLICIT)
            }, 100)
        }
    }
    // endregion

    // region Effects
    override fun onEffect(effect: LoginPresenter.ViewState.Step) {
        val context = binding.root.context
        when (effect) {
            LoginPresenter.ViewState.Step.LoggedIn -> completeLogin()
            LoginPresenter.ViewState.Step.ValidateCards -> moveToValidateCard()

            LoginPresenter.ViewState.Step.Failure.OtpNotValid -> {

                digitFields.forEach {
                    // Clearing the text makes each watcher see a zero-length change and put back
                    // the placeholder space.
                    it.text = null
                    it.isEnabled = false
                }

                if (digitFields.isNotEmpty()) {
                    val firstField = digitFields[0]
                    firstField.isEnabled = true
                    firstField.postDelayed({
                        firstField.requestFocus()
                        inputMethodManager.showSoftInput(firstField, InputMethodManager.SHOW_IMPLICIT)
                    }, 100)
                }

                Toast.makeText(context, "OTP not valid", Toast.LENGTH_LONG).show()
            }

            LoginPresenter.ViewState.Step.Failure.UnknownFailure ->
                Toast.makeText(context, R.string.error_generic, Toast.LENGTH_LONG).show()

            else -> {}
        }
    }
    // endregion

    // region ViewState.State
    override fun onState(state: LoginPresenter.ViewState.State) {
        if (state.processingOTP) {
            binding.progressView.visibility = View.VISIBLE
        } else {
            binding.progressView.visibility = View.GONE
        }
    }
    // endregion

    // region OtpStateSource
    override val tokenState: Observable<String>
        get() = otpRelay
    override val deepLinkState: Observable<LoginOTPFragment.OTPSource.DeepLink>
        get() = when (otpSource) {
            is LoginOTPFragment.OTPSource.DeepLink -> Observable.just(otpSource)
            else -> Observable.empty()
        }
    // endregion

    // region Actions
    private fun focusNext(current: Int) {
        // Callers only pass indices below the last one, so current + 1 stays in range.
        if (current >= digitFields.size) return

        val next = digitFields[current + 1]
        next.isEnabled = true
        // Placing the cursor after the placeholder space makes the next digit insert at position
        // 1, which onTextChanged then extracts.
        next.setSelection(1)
        next.requestFocus()
    }

    private fun collectOtp() {
        // True only when no field's text is blank, so a field still holding just the placeholder
        // space blocks emission.
        val token = digitFields
            .map { "${it.text}" }
            .firstOrNull { it.isBlank() } == null

        if (token) {
            otpRelay.accept(digitFields.joinToString(transform = OtpTextExtractor, separator = ""))
        }
    }
    // endregion

    // region OtpTextExtractor helper
    private object OtpTextExtractor : ((TextInputEditText) -> CharSequence) {
        /**
         * Trimming drops any leftover placeholder space so only the digit is joined.
         */
        override fun invoke(field: TextInputEditText) = field.text.toString().trim()
    }
    // endregion

    // region OtpDigitWatcher
    private class OtpDigitWatcher(
        private val field: TextInputEditText,
        private val index: Int,
        private val parent: LoginOTPView,
        private val count: Int
    ) : TextWatcher {
        /**
         * Set while this watcher calls setText on its own field, so the nested callbacks return at
         * once. The nested afterTextChanged then resets it to false.
         */
        private var ignoreChange = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            /* NOOP */
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (ignoreChange) return
            ignoreChange = true

            // One inserted character is a typed digit: typing "5" into " " gives " 5" with start
            // 1, and the field is rewritten to "5". Zero characters is a deletion.
            if (count == 1) {
                // "_" arrives only when the next field's backspace writes it here; it is turned
                // back into the placeholder, which clears this digit.
                if (s!!.toString() == "_") {
                    field.setText(" ")
                    // Skip the afterTextChanged of this "_" change as well, so focus stays here.
                    ignoreChange = true
                } else {
                    field.setText(s.subSequence(start, start + count).trim())
                }
            } else {
                // After a deletion the placeholder is restored. For a later field, this field is
                // then disabled and focus and the keyboard return to the previous field, whose
                // digit is cleared via the "_" path.
                field.setText(" ")

                if (index > 0) {
                    field.clearFocus()
                    field.isEnabled = false

                    val previous = parent.digitFields[index - 1]
                    previous.setText("_")
                    previous.setSelection(1)
                    previous.requestFocus()

                    parent.inputMethodManager.showSoftInput(previous, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // This consumes the flag left by the "_" branch, so focus stays on this field instead
            // of advancing.
            if (ignoreChange) {
                ignoreChange = false
                return
            }

            // A field that holds only the placeholder does not advance focus or submit.
            if (s.toString().isBlank()) return

            // The last field hides the keyboard and tries to submit; any other field passes focus
            // to the next one.
            if (index == count - 1) {
                parent.inputMethodManager.hideSoftInputFromWindow(field.windowToken, 0)
                parent.collectOtp()
            } else {
                parent.focusNext(index)
            }
        }
    }
    // endregion
}
