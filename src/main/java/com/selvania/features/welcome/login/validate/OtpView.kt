/*
 * Drives the four-field one-time-code screen. Text watchers chain the digit fields so that each
 * filled digit unlocks the next, and the last field hides the keyboard and pushes the joined code
 * through a relay exposed by otpCodes. onState redraws the list of masked cards and the progress
 * indicator. onEffect reacts to login results by clearing the fields after a rejected code, or by
 * playing a check animation whose end callback calls completeLogin.
 */
package com.selvania.features.welcome.login.validate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.ui.binding.FragmentLoginValidateCardBinding
import app.ui2.StateEffectObserver
import app.ui2.formatMaskedCardNumber
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.selvania.features.welcome.login.LoginPresenter.ViewState.State
import com.selvania.features.welcome.login.LoginPresenter.ViewState.Step
import dk.kvittering.R
import io.reactivex.Observable

class OtpView(
  private val viewBinding: FragmentLoginValidateCardBinding,
  activity: Activity,
  private val completeLogin: () -> Unit
) : StateEffectObserver<State, Step>(), OtpCodeSource {

  /**
   * PublishRelay replays nothing, so a code submitted before anyone subscribes to otpCodes is
   * lost; a relay cannot carry an error, so the stream never terminates that way.
   */
  private val otpSubject: Relay<String> = PublishRelay.create()

  init {
    // Each filled digit enables and focuses the next digit field
    viewBinding.tlOtp1.editText!!.addTextChangedListener(object : TextWatcher {
      // Only a length of exactly 1 advances focus; clearing the field to length 0, or pasting
      // several characters, does not.
      override fun afterTextChanged(editable: Editable?) {
        if (editable?.length == 1) {
          viewBinding.tlOtp2.apply {
            isEnabled = true
            requestFocus()
          }
        }
      }

      override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })

    viewBinding.tlOtp2.editText!!.addTextChangedListener(object : TextWatcher {
      // Same rule for the second field, which unlocks the third.
      override fun afterTextChanged(editable: Editable?) {
        if (editable?.length == 1) {
          viewBinding.tlOtp3.apply {
            isEnabled = true
            requestFocus()
          }
        }
      }

      override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })

    viewBinding.tlOtp3.editText!!.addTextChangedListener(object : TextWatcher {
      // Same rule for the third field, which unlocks the fourth.
      override fun afterTextChanged(editable: Editable?) {
        if (editable?.length == 1) {
          viewBinding.tlOtp4.apply {
            isEnabled = true
            requestFocus()
          }
        }
      }

      override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })

    val inputMethodManager =
      activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // The fourth field gets its own watcher, which submits the code instead of moving focus on.
    viewBinding.tlOtp4.editText!!.addTextChangedListener(OtpAutoSubmitWatcher(inputMethodManager))

    // This is posted to run 100 ms later on the view's message queue instead of during
    // construction; it then focuses the first field and asks for the soft keyboard.
    viewBinding.tlOtp1.editText!!.postDelayed({
      showKeyboardAndFocus(inputMethodManager)
    }, 100)
  }

  private fun showKeyboardAndFocus(imm: InputMethodManager) {
    viewBinding.tlOtp1.editText!!.requestFocus()
    // SHOW_IMPLICIT is a hint that the input method may decline.
    imm.showSoftInput(viewBinding.tlOtp1.editText, InputMethodManager.SHOW_IMPLICIT)
  }

  // Plays the check animation and completes the login when it ends
  @SuppressLint("NewApi")
  private fun startIconAnimation() {
    // Both type checks run, so the drawable gets the callback that matches its class. A drawable
    // of neither type plays nothing, and then completeLogin is never called.
    with(viewBinding.checkIcon.drawable) {
      if (this is AnimatedVectorDrawableCompat) {
        registerAnimationCallback(VectorAnimationCallback(this))
        start()
      }

      if (this is AnimatedVectorDrawable) {
        registerAnimationCallback(AnimatedVectorCallback(this))
        start()
      }
    }
  }

  /**
   * Joins the digits in field order, so 4, 0, 7, 1 becomes "4071", and emits only when all four
   * fields are non-blank.
   */
  private fun submitOtp() {
    val digit1 = viewBinding.tlOtp1.editText!!.text.toString()
    val digit2 = viewBinding.tlOtp2.editText!!.text.toString()
    val digit3 = viewBinding.tlOtp3.editText!!.text.toString()
    val digit4 = viewBinding.tlOtp4.editText!!.text.toString()

    if (digit1.isNotBlank() && digit2.isNotBlank() && digit3.isNotBlank() && digit4.isNotBlank()) {
      otpSubject.accept(digit1 + digit2 + digit3 + digit4)
    }
  }

  override fun onEffect(effect: Step) {
    when {
      // Success is not passed on until the animation ends, through the callbacks below.
      effect == Step.LoggedIn -> startIconAnimation()
      effect == Step.Failure.OtpNotValid -> {
        // Clearing sets each length to 0, which the watchers ignore, so no field is re-enabled and
        // nothing is resubmitted. Fields two to four are then disabled so entry restarts at the
        // first.
        viewBinding.tlOtp1.apply { editText!!.setText(null) }
        viewBinding.tlOtp2.editText!!.apply {
          setText(null)
          isEnabled = false
        }
        viewBinding.tlOtp3.editText!!.apply {
          setText(null)
          isEnabled = false
        }
        viewBinding.tlOtp4.editText!!.apply {
          setText(null)
          isEnabled = false
        }
        viewBinding.tlOtp1.requestFocus()
        Toast.makeText(viewBinding.root.context, R.string.error, Toast.LENGTH_LONG).show()
      }
      // An unknown failure only shows a toast and keeps the entered digits; any other step matches
      // no branch and is ignored.
      effect == Step.Failure.UnknownFailure -> Toast.makeText(viewBinding.root.context, R.string.error_generic, Toast.LENGTH_LONG).show()
    }
  }

  override fun onState(state: State) {
    // maskedCards must be non-null in every state this view receives, or the !! throws.
    val cards = state.maskedCards!!
    with(viewBinding.root.context) {
      // The medium spacing becomes a top margin above every card row, and all rows share one
      // LayoutParams instance.
      val topMargin = resources.getDimensionPixelSize(R.dimen.medium_spacing)
      val layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      ).apply {
        setMargins(0, topMargin, 0, 0)
      }

      // The container is emptied first, so each state rebuilds the list instead of appending to
      // it; two states with three cards still show three rows.
      viewBinding.cardsContainer.removeAllViews()
      cards.forEach {
        viewBinding.cardsContainer.addView(
          TextView(
            this,
            null,
            0,
            R.style.Widget_App_Text_Body_ColorStrong
          )
            .apply { text = it.formatMaskedCardNumber() },
          layoutParams
        )
      }
    }

    viewBinding.progressView.visibility = when {
      state.processingOTP -> View.VISIBLE
      else -> View.GONE
    }
  }

  /**
   * Returns the relay itself, typed as an Observable, so callers see only the reading side.
   */
  override fun otpCodes(): Observable<String> {
    return otpSubject
  }

  private inner class VectorAnimationCallback(private val drawable: Drawable) :
    Animatable2Compat.AnimationCallback() {

    /**
     * The callback removes itself before completing, so each start leads to one completeLogin
     * call. It uses the stored drawable rather than the argument.
     */
    override fun onAnimationEnd(drawable: Drawable?) {
      (this.drawable as AnimatedVectorDrawableCompat).unregisterAnimationCallback(this)
      completeLogin()
    }
  }

  private inner class AnimatedVectorCallback(private val drawable: Drawable) :
    Animatable2.AnimationCallback() {

    /**
     * Platform counterpart of the callback above, with the same order of steps.
     */
    override fun onAnimationEnd(drawable: Drawable?) {
      (this.drawable as AnimatedVectorDrawable).unregisterAnimationCallback(this)
      completeLogin()
    }
  }

  // The last digit hides the keyboard and submits the code
  private inner class OtpAutoSubmitWatcher(
    private val manager: InputMethodManager
  ) : TextWatcher {

    /**
     * Fires when the fourth field reaches one character. It hides the keyboard from that field's
     * window and submits, and the code is emitted only if the first three fields are also filled.
     */
    override fun afterTextChanged(editable: Editable?) {
      if (editable?.length == 1) {
        manager.hideSoftInputFromWindow(viewBinding.tlOtp4.editText!!.windowToken, 0)
        submitOtp()
      }
    }

    override fun beforeTextChanged(
      sequence: CharSequence?,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    override fun onTextChanged(
      sequence: CharSequence?,
      start: Int,
      before: Int,
      count: Int
    ) {
    }
  }
}
