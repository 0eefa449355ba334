/*
 * Shows a Material alert for a phone number that already belongs to a user and reports the user's
 * choice back to the fragment that opened it. The secondary constructor packs the number, title,
 * message and button labels into the arguments Bundle. onCreateDialog reads them back, fills the
 * inflated layout and wires both buttons. Each button sends targetRequestCode, a result code and
 * the phone number to targetFragment and then dismisses, so the caller must call setTargetFragment
 * before show.
 */
package com.selvania.features.welcome.signup.phone

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogExistingUserBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ExistingUserDialogFragment() : DialogFragment() {

    /**
     * Holds the inflated layout once onCreateDialog has run and is null before that.
     */
    private var binding: DialogExistingUserBinding? = null

    /**
     * Values go into arguments rather than fields, so the framework can rebuild the dialog through
     * the no-argument constructor and still find them.
     */
    constructor(
        phoneNumber: String,
        title: String,
        message: String,
        positiveBtnContent: String,
        negativeBtnContent: String
    ) : this() {
        arguments = Bundle().apply {
            putString(KEY_PHONE_NUMBER, phoneNumber)
            putString(KEY_TITLE, title)
            putString(KEY_MESSAGE, message)
            putString(KEY_BTN_POSITIVE_CONTENT, positiveBtnContent)
            putString(KEY_BTN_NEGATIVE_CONTENT, negativeBtnContent)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the dialog was built with the empty constructor and never
        // given arguments.
        val arguments = requireArguments()
        val title = arguments.getString(KEY_TITLE)
        val message = arguments.getString(KEY_MESSAGE)
        val positiveBtnContent = arguments.getString(KEY_BTN_POSITIVE_CONTENT)
        val negativeBtnContent = arguments.getString(KEY_BTN_NEGATIVE_CONTENT)

        DialogExistingUserBinding
            .inflate(LayoutInflater.from(requireContext()), null, false)
            .apply { tvTitle.text = title }
            .apply { tvMessage.text = message }
            .apply { btnPositive.text = positiveBtnContent }
            .apply {
                // The positive choice answers RESULT_OK, and the number travels in the Intent
                // under KEY_PHONE_NUMBER.
                btnPositive.setOnClickListener {
                    targetFragment!!.onActivityResult(
                        targetRequestCode,
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra(KEY_PHONE_NUMBER, arguments.getString(KEY_PHONE_NUMBER))
                        }
                    )
                    dismiss()
                }
            }
            .apply { btnNegative.text = negativeBtnContent }
            .apply {
                // The negative choice answers RESULT_CANCELED with the same number, so the caller
                // can carry on with it.
                btnNegative.setOnClickListener {
                    targetFragment!!.onActivityResult(
                        targetRequestCode,
                        Activity.RESULT_CANCELED,
                        Intent().apply {
                            putExtra(KEY_PHONE_NUMBER, arguments.getString(KEY_PHONE_NUMBER))
                        }
                    )
                    dismiss()
                }
            }
            .also { this.binding = it }

        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding!!.root)
            .create()
    }

    companion object {
        private const val KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_MESSAGE = "KEY_MESSAGE"
        private const val KEY_BTN_POSITIVE_CONTENT = "KEY_BTN_POSITIVE_CONTENT"
        private const val KEY_BTN_NEGATIVE_CONTENT = "KEY_BTN_NEGATIVE_CONTENT"
    }
}
