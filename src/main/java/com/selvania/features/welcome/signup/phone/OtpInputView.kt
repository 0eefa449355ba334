/*
 * Builds a row of four single-digit code boxes at runtime and turns typing in them into one code
 * string. Init creates each box, wires an OtpFieldWatcher to it and enables only the first box.
 * The watcher moves focus forward on a digit and back on a delete, and the last box calls
 * emitOtpIfFilled, which pushes the joined digits to otpRelay, read through otpCodes. Presenter
 * state toggles the progress view, and effects either play the check animation before nextScreen,
 * or reset the boxes and show a toast. Throughout, a box holding a single space counts as empty.
 */
package com.selvania.features.welcome.signup.phone

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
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
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.ui.binding.FragmentSetOtpBinding
import app.ui2.StateEffectObserver
import app.ui2.resolveThemeAttribute
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.selvania.features.welcome.signup.SignupPresenter
import dk.kvittering.R
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class OtpInputView(
    private val binding: FragmentSetOtpBinding,
    activity: Activity,
    private val nextScreen: () -> Unit
) : StateEffectObserver<SignupPresenter.SignupModel.State, SignupPresenter.SignupModel.Effect>(),
    OtpScreen {

    /**
     * A publish relay, so a code reaches only the subscribers present when the last box is filled.
     */
    private val otpRelay: Relay<String> = PublishRelay.create()
    /**
     * Filled in init in box order, so index i here matches the index each OtpFieldWatcher is
     * given.
     */
    private val otpFields: MutableList<TextInputEditText>
    /**
     * Drives how many boxes are created, which box gets the DONE action, and when the code is
     * emitted.
     */
    private val otpLength = 4

    private val inputMethodManager: InputMethodManager =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    init {
        otpFields = ArrayList(otpLength)

        val context = binding.root.context
        // Each pass creates one box and returns its view id, so the array ends as 1, 2, 3, 4 for
        // the Flow to arrange.
        val fieldIds = IntArray(otpLength) {
            val fieldId = it + 1
            val layout = TextInputLayout(context).apply {
                id = fieldId

                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                minimumWidth = context.resources.getDimensionPixelSize(R.dimen.otp_min_width)

                setBoxBackgroundColor(
                    context.resolveThemeAttribute(
                        android.R.attr.colorBackground
                    )
                )
            }

            val editText = TextInputEditText(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )

                val isFirst = it == 0

                maxLines = 1
                // Two characters: the " " placeholder plus the newly typed digit, which the
                // watcher then trims to one.
                filters = arrayOf(InputFilter.LengthFilter(2))
                gravity = Gravity.CENTER_HORIZONTAL
                isCursorVisible = false
                inputType = InputType.TYPE_CLASS_NUMBER

                background = null
                // Starts with a space, so the caret can sit at index 1 where a typed digit lands,
                // and a backspace in an otherwise empty box still removes a character and reaches
                // the watcher's delete branch.
                setText(" ")

                if (it == otpLength - 1) {
                    imeOptions = EditorInfo.IME_ACTION_DONE
                } else {
                    imeOptions = EditorInfo.IME_ACTION_NEXT
                }

                addTextChangedListener(OtpFieldWatcher(this, it, this@OtpInputView))
                // Only the first box starts enabled; focusNextField enables each later box as
                // digits are entered.
                isEnabled = isFirst
            }

            otpFields.add(editText)

            layout.addView(editText)

            binding.mainLayout.addView(layout)

            fieldId
        }

        // Hands the created boxes to the Flow helper, which positions them by these ids.
        binding.otpContainerFlow.referencedIds = fieldIds

        val firstDigit = otpFields.first()

        // Deferred by 100 ms, so focus and the keyboard are requested after init has returned
        // rather than while the boxes have only just been added.
        firstDigit.postDelayed(
            {
                requestFocusWithKeyboard(firstDigit)
            },
            100L
        )
    }

    /**
     * A watcher for one box that cuts the text down to at most one digit and moves focus between
     * boxes; field and index identify its box in parent.otpFields.
     */
    private class OtpFieldWatcher(
        private val field: TextInputEditText,
        private val index: Int,
        private val parent: OtpInputView
    ) : TextWatcher {

        // Set while the watcher rewrites the field itself, so that change is skipped
        private var ignoreChange = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //no-op
        }

        /**
         * A setText here fires this same watcher again synchronously. ignoreChange makes that
         * nested onTextChanged return early, and the nested afterTextChanged resets the flag to
         * false.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (ignoreChange) return

            ignoreChange = true

            //user added char
            if (count == 1) {
                // "_" is the placeholder left in a field when focus moves back to it
                if (s!!.toString() == "_") {
                    // This is reached through the delete branch of the next box: the "_" written
                    // there is replaced here by the " " placeholder, which clears this box.
                    field.setText(" ")
                    // Skip the afterTextChanged of this "_" change as well, so focus stays here.
                    ignoreChange = true
                } else {
                    // Keeps only the inserted character: with " " in the box and 5 typed at start
                    // 1, subSequence(1, 2) gives "5". The flag is false again after this setText,
                    // so this change's afterTextChanged moves focus on.
                    field.setText(s.subSequence(start, start + count).trim())
                }
            } else {
                //user deleted char
                field.setText(" ")

                // Box 0 has no previous box, so it just stays on the placeholder.
                if (index > 0) {
                    field.clearFocus()
                    field.isEnabled = false

                    val previousField = parent.otpFields[index - 1]
                    // Writing "_" makes the previous box's own watcher see a one-character insert
                    // and reset that box to " ", so going back also clears its digit.
                    // setSelection(1) then puts the caret after the placeholder.
                    previousField.setText("_")
                    previousField.setSelection(1)
                    previousField.requestFocus()
                    parent.inputMethodManager.showSoftInput(
                        previousField,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }
            }
        }

        /**
         * Acts only when ignoreChange is false and the text is not blank, which in practice means
         * a digit was just kept. The "_" path leaves the flag true, and in that case this call
         * only clears it.
         */
        override fun afterTextChanged(s: Editable?) {

            if (!ignoreChange) {
                if (!s.toString().isBlank()) {
                    // The last box hides the keyboard and tries to emit; earlier boxes pass focus
                    // to the next one.
                    if (index == parent.otpLength - 1) {
                        parent.inputMethodManager.hideSoftInputFromWindow(field.windowToken, 0)
                        parent.emitOtpIfFilled()
                    } else {
                        parent.focusNextField(index)
                    }
                }
            } else {
                ignoreChange = false
            }
        }
    }

    private fun requestFocusWithKeyboard(view: TextInputEditText) {
        view.requestFocus()
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Enables box index + 1 and puts the caret at 1, after its " " placeholder, so the next digit
     * arrives at start 1 as onTextChanged expects. It is called only from the watchers of boxes
     * before the last.
     */
    private fun focusNextField(index: Int) {
        if (index >= otpFields.size) return

        val nextField = otpFields[index + 1]
        nextField.isEnabled = true
        nextField.setSelection(1)
        nextField.requestFocus()
    }

    /**
     * The placeholder " " is blank, so a box counts as filled only once it holds a digit; for
     * boxes "1", "2", "3", "4" this emits "1234".
     */
    private fun emitOtpIfFilled() {
        val allFilled = otpFields.map { it.text.toString() }
            .firstOrNull { it.isBlank() } == null

        if (allFilled) {
            otpRelay.accept(
                otpFields.joinToString(separator = "") {
                    it.text.toString().trim()
                }
            )
        }
    }

    private fun requestFocusWithKeyboardAfterError(view: TextInputEditText) {
        view.requestFocus()
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Plays the animated check drawable and calls nextScreen when it ends; the compat and platform
     * types need separate callback classes. With any other drawable type nothing starts and
     * nextScreen is not called.
     */
    @SuppressLint("NewApi")
    private fun animateRetryIcon() {
        val check = binding.ivCheck

        when (val drawable = check.drawable) {
            is AnimatedVectorDrawableCompat -> {
                drawable.registerAnimationCallback(object :
                    Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(endedDrawable: Drawable?) {
                        // Unregistered first, so a later start of the same drawable does not call
                        // nextScreen again.
                        drawable.unregisterAnimationCallback(this)
                        nextScreen()

                    }
                })

                drawable.start()
            }

            is AnimatedVectorDrawable -> {
                drawable.registerAnimationCallback(object :
                    Animatable2.AnimationCallback() {
                    override fun onAnimationEnd(endedDrawable: Drawable?) {
                        drawable.unregisterAnimationCallback(this)
                        nextScreen()
                    }
                })

                drawable.start()
            }
        }
    }

    override fun onEffect(effect: SignupPresenter.SignupModel.Effect) {
        val context = binding.root.context
        when (effect) {
            SignupPresenter.SignupModel.Effect.OtpValidated -> {
                animateRetryIcon()
            }

            // Each setText(null) goes through the watcher's delete branch, so the boxes end on the
            // " " placeholder. All boxes are then disabled and only the first is enabled again, so
            // entry restarts at box 0.
            SignupPresenter.SignupModel.Effect.Error.OtpNotValid -> {
                otpFields.forEach { field ->
                    field.setText(null)
                    field.isEnabled = false
                }

                val firstDigit = otpFields.first()
                firstDigit.isEnabled = true

                firstDigit.postDelayed(
                    {
                        requestFocusWithKeyboardAfterError(firstDigit)
                    },
                    100L
                )

                Toast.makeText(context, "OTP not valid", Toast.LENGTH_LONG).show()
            }

            SignupPresenter.SignupModel.Effect.Error.Unknown -> Toast.makeText(
                context,
                context.getString(R.string.error_generic),
                Toast.LENGTH_LONG
            ).show()

            SignupPresenter.SignupModel.Effect.Error.OTPFailed -> Toast.makeText(
                context,
                context.getString(R.string.profile_change_phone_otp_send_error_text),
                Toast.LENGTH_LONG
            ).show()

            else -> {
                //no-op
            }
        }
    }

    override val otpCodes: Observable<String>
        get() = otpRelay

    override fun onState(state: SignupPresenter.SignupModel.State) {
        if (state.processingOTP) {
            binding.progressView.visibility = View.VISIBLE
        } else {
            binding.progressView.visibility = View.GONE
        }
    }

    /**
     * Built anew on each read; throttleFirst lets the first tap through and drops further taps for
     * 10 seconds.
     */
    override val retryClicks: Observable<Unit>
        get() {
            return binding.btnRetry.clicks().throttleFirst(10L, TimeUnit.SECONDS)
        }

    /**
     * Read from R.string.locale, so the value depends on which resource set the context resolves.
     */
    override val locale: String
        get() {
            return binding.root.context.getString(R.string.locale)
        }


}
