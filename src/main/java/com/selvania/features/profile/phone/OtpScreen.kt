/*
 * Builds a four-field entry for a one-time code inside the bound layout. It moves focus between
 * the fields as digits are typed or deleted, and reports the finished code. Each field holds a
 * single space as a placeholder, so typing produces a space plus a digit, and backspace produces a
 * deletion that the text watcher turns into a move to the previous field. Once the last field gets
 * a digit and every field is filled, the joined code is pushed into otpSubject, which otpValues
 * exposes. The view model answers through onEffect and onState: a confirmation plays the check
 * icon animation and then calls otpInserted, a rejection resets the fields, and processingOTP
 * toggles the progress view.
 */
package com.selvania.features.profile.phone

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
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.ui.binding.FragmentSetOtpBinding
import app.ui2.StateEffectObserver
import app.ui2.resolveThemeAttribute
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.features.profile.phone.AddPhoneViewModel.PhoneAction
import dk.kvittering.R
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * otpInserted runs only after the confirmation animation on ivCheck finishes; activity is used
 * only to look up the input method service.
 */
class OtpScreen(
    private val viewBinding: FragmentSetOtpBinding,
    activity: Activity,
    private val otpInserted: () -> Unit
) : StateEffectObserver<AddPhoneViewModel.State, AddPhoneViewModel.PhoneAction>(), OtpView {

    /**
     * Written only by submitOtp.
     */
    private val otpSubject: Relay<String> = PublishRelay.create()
    /**
     * Sets how many fields are built, which index counts as the last one (3, the field that
     * submits) and the capacity of otpFields.
     */
    private val otpLength = 4
    /**
     * Indexed by position: the watchers reach into this list to move focus, so fields must be
     * added in order from 0 to 3, as the loop does.
     */
    private val otpFields = ArrayList<TextInputEditText>(otpLength)
    private val inputMethodManager: InputMethodManager =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    init {
        // Create and add otp fields.
        viewBinding.apply {
            with(viewBinding.root.context) {
                // Collects the layout ids in field order for otpContainerFlow, the Flow helper
                // that positions the referenced views.
                val referencedIds = IntArray(otpLength)

                for (index in 0 until otpLength) {

                    val textInputLayout = TextInputLayout(this).apply {
                        // Ids 1 through 4 are assigned by hand because a view built in code has
                        // none, and the Flow can reference views only by id.
                        id = index + 1
                        layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                        minimumWidth = resources.getDimensionPixelSize(R.dimen.otp_min_width)
                        boxBackgroundColor = resolveThemeAttribute(android.R.attr.colorBackground)
                    }

                    val inputEditText = TextInputEditText(this).apply {

                        // TextInputLayout is a LinearLayout, hence LinearLayout params for its
                        // child.
                        layoutParams = LinearLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                        )

                        maxLines = 1
                        // Two characters fit the space placeholder plus one new digit; the watcher
                        // then cuts the text back to the digit alone.
                        filters = arrayOf(InputFilter.LengthFilter(2))
                        gravity = Gravity.CENTER_HORIZONTAL
                        isCursorVisible = false
                        inputType = InputType.TYPE_CLASS_NUMBER

                        background = null
                        // The placeholder space gives backspace something to delete, so a field
                        // that looks empty still reports a change and can hand focus back.
                        setText(" ")
                        if (index == otpLength - 1) {
                            imeOptions = EditorInfo.IME_ACTION_DONE
                        } else {
                            imeOptions = EditorInfo.IME_ACTION_NEXT
                        }

                        addTextChangedListener(object : TextWatcher {

                            // Raised before the watcher calls setText on its own field, so the
                            // nested onTextChanged is ignored; the nested afterTextChanged then
                            // clears it, leaving the outer afterTextChanged to act.
                            private var suppressFirstCall: Boolean = false

                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                                // Example: typing 5 into " " gives " 5" with start 1 and count 1;
                                // the digit is cut out and set alone, so the field reads "5".
                                if (!suppressFirstCall) {
                                    suppressFirstCall = true
                                    if (count == 1) {
                                        // "_" is written here only by the next field's backspace
                                        // handling; it replaces the old digit and is turned back
                                        // into the placeholder.
                                        if (s!!.toString() == "_") {
                                            setText(" ")
                                            // The afterTextChanged of this "_" change is skipped
                                            // as well, so focus stays here.
                                            suppressFirstCall = true
                                        } else {
                                            setText(s.subSequence(start, start + count).trim())
                                        }

                                    } else {
                                        // Any count other than 1, such as a backspace removing the
                                        // placeholder (count 0), restores the space; on a field
                                        // after the first, this one is disabled and focus moves to
                                        // the previous field, whose digit is cleared through the
                                        // "_" marker.
                                        setText(" ")
                                        if (index > 0) {
                                            clearFocus()
                                            isEnabled = false
                                            otpFields[index - 1].apply {
                                                setText("_")
                                                // By now the previous field's watcher has already
                                                // swapped "_" for the one-space placeholder, so
                                                // position 1 is its end.
                                                setSelection(1)
                                                requestFocus()
                                                inputMethodManager.showSoftInput(
                                                    this,
                                                    InputMethodManager.SHOW_IMPLICIT
                                                )
                                            }
                                        }

                                    }
                                }
                            }

                            override fun afterTextChanged(s: Editable?) {
                                if (!suppressFirstCall) {
                                    // A blank result means the change was a deletion already
                                    // handled in onTextChanged, so focus stays put.
                                    if (!s.toString().isBlank()) {
                                        if (index == otpLength - 1) {
                                            // Hide keyboard and send otp
                                            inputMethodManager.hideSoftInputFromWindow(
                                                windowToken,
                                                0
                                            )

                                            // submitOtp checks every field again, so a blank
                                            // earlier field stops the emission.
                                            submitOtp()
                                        } else {
                                            focusNextField(index)
                                        }
                                    }
                                } else {
                                    // Consumes the flag raised for the nested setText change.
                                    suppressFirstCall = false
                                }
                            }

                        })

                        // Disable all the fields except the first one.
                        isEnabled = index == 0
                    }
                    otpFields.add(inputEditText)

                    textInputLayout.addView(inputEditText)

                    viewBinding.mainLayout.addView(textInputLayout)

                    referencedIds[index] = textInputLayout.id
                }

                viewBinding.otpContainerFlow.referencedIds = referencedIds

                // Focus on first field and show keyboard
                val firstField = otpFields[0]
                firstField.apply {

                    // Focus and keyboard are requested 100 ms later through the field's post
                    // queue, not during construction.
                    postDelayed({
                        requestFocus()
                        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                    }, 100)
                }

            }
        }
    }

    private fun submitOtp() {
        // Holds the first blank field text, or null when all four fields contain a non-space
        // character.
        val hasEmpty =
            otpFields.map { textInputEditText -> textInputEditText.text.toString() }
                .firstOrNull { it.isBlank() }

        if (hasEmpty == null) {
            // Example: fields "1", "2", "3", "4" join to "1234".
            val otp = otpFields.joinToString("") { textInputEditText ->
                textInputEditText.text.toString().trim()
            }
            otpSubject.accept(otp)
        }
    }

    /**
     * Enables the field after index and puts the cursor after its placeholder; the watcher calls
     * it only for indexes below the last, so index + 1 stays in range.
     */
    private fun focusNextField(index: Int) {
        if (index >= otpFields.size) return
        otpFields[index + 1].apply {
            isEnabled = true
            setSelection(1)
            requestFocus()
        }
    }

    /**
     * Handles both the compat and the platform animated vector drawables; for any other drawable
     * type nothing starts and otpInserted is never called.
     */
    @SuppressLint("NewApi")
    private fun startIconAnimation() {
        viewBinding.ivCheck.drawable.apply {
            when (this) {
                is AnimatedVectorDrawableCompat -> {
                    registerAnimationCallback(object :
                        Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable?) {
                            // The callback removes itself so that a later start does not call
                            // otpInserted a second time.
                            unregisterAnimationCallback(this)
                            otpInserted()
                        }
                    })
                    start()
                }
                is AnimatedVectorDrawable -> {
                    registerAnimationCallback(object :
                        Animatable2.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable?) {
                            unregisterAnimationCallback(this)
                            otpInserted()
                        }
                    })
                    start()
                }
            }
        }
    }

    /**
     * Effects not listed here are ignored; with(context) supplies the Context that Toast and
     * getString need.
     */
    override fun onEffect(effect: AddPhoneViewModel.PhoneAction) {
        with(viewBinding.root.context) {
            when (effect) {
                PhoneAction.OtpConfirmed -> {
                    startIconAnimation()
                }
                PhoneAction.ActionFailure.OtpNotValid -> {
                    // Reset the otp fields
                    otpFields.forEach {
                        it.setText(null)
                        it.isEnabled = false
                    }

                    // Focus on first field and show keyboard
                    val firstField = otpFields[0]
                    firstField.apply {
                        // Only the first field is re-enabled, so entry restarts at position 0.
                        isEnabled = true
                        postDelayed({
                            requestFocus()
                            inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                        }, 100)
                    }
                    Toast.makeText(this, "OTP not valid", Toast.LENGTH_LONG).show()
                }
                PhoneAction.ActionFailure.AvailabilityUnknown -> {
                    Toast.makeText(this, getString(R.string.error_generic), Toast.LENGTH_LONG).show()
                }
                PhoneAction.ActionFailure.OTPFailed -> {

                    Toast.makeText(
                        this,
                        getString(R.string.profile_change_phone_otp_send_error_text),
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {}
            }
        }
    }

    /**
     * Returns the relay itself, typed as Observable; a PublishRelay does not replay, so
     * subscribers receive only codes submitted after they subscribe.
     */
    override fun otpValues(): Observable<String> = otpSubject

    override fun onState(state: AddPhoneViewModel.State) {
        viewBinding.apply {
            if (state.processingOTP) {
                progressView.visibility = View.VISIBLE
            } else {
                progressView.visibility = View.GONE
            }
        }
    }

    /**
     * throttleFirst passes the first click and drops any further clicks for 10 seconds, limiting
     * retry requests.
     */
    override fun retryClicks(): Observable<Unit> =
        viewBinding.btnRetry.clicks().throttleFirst(10, TimeUnit.SECONDS)

}
