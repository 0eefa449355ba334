/*
 * Builds a Material alert dialog with a title, a message and up to three buttons, all kept in the
 * fragment's arguments so they survive recreation. On each button click, the optional data
 * bundle's extras are wrapped in an Intent and reported to one receiver. The target fragment gets
 * them via onActivityResult with its target request code; otherwise the hosting activity gets them
 * if it implements DialogResultListener, with the stored request code. Positive maps to RESULT_OK,
 * negative to RESULT_CANCELED and neutral to -3. Positive and negative dismiss only when the
 * dismiss flag is set.
 */
package com.selvania.core.ui.components

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogGenericBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class MessageDialogFragment2 : DialogFragment {

    /**
     * Holds the view binding from the latest onCreateDialog call.
     */
    private var binding: DialogGenericBinding? = null

    /**
     * The no-argument form lets the framework recreate the fragment. It sets no arguments, so
     * onCreateDialog's requireArguments throws if an instance made this way is shown without
     * arguments.
     */
    constructor() : super() {
    }

    /**
     * This overload gives no neutral button, a cancellable dialog that dismisses on click, no data
     * and request code -1.
     */
    constructor(title: String, message: String, positiveBtnContent: String, negativeBtnContent: String?) : this(
        title,
        message,
        positiveBtnContent,
        negativeBtnContent,
        null,
        cancellable = true,
        cancelableOnClick = true,
        null,
        -1
    )

    /**
     * Same as the full constructor, with request code -1.
     */
    constructor(
        title: String,
        message: String,
        positiveBtnContent: String,
        negativeBtnContent: String?,
        neutralBtnContent: String?,
        cancellable: Boolean,
        cancelableOnClick: Boolean,
        data: Bundle?
    ) : this(
        title,
        message,
        positiveBtnContent,
        negativeBtnContent,
        neutralBtnContent,
        cancellable,
        cancelableOnClick,
        data,
        -1
    )

    /**
     * Every option is written into the arguments Bundle rather than into fields, so the values
     * come back when the fragment is recreated. Null labels and a null data bundle are stored as
     * null entries.
     */
    constructor(
        title: String,
        message: String,
        positiveBtnContent: String,
        negativeBtnContent: String? = null,
        neutralBtnContent: String? = null,
        cancellable: Boolean = true,
        cancelableOnClick: Boolean = true,
        data: Bundle? = null,
        requestCode: Int = -1
    ) : this() {
        val args = Bundle().apply {
            putString(KEY_TITLE, title)
            putString(KEY_MESSAGE, message)
            putString(KEY_BTN_POSITIVE_CONTENT, positiveBtnContent)
            putString(KEY_BTN_NEGATIVE_CONTENT, negativeBtnContent)
            putString(KEY_BTN_NEUTRAL_CONTENT, neutralBtnContent)
            putBoolean(KEY_CANCELLABLE, cancellable)
            // cancelableOnClick is stored under the dismiss key and later decides whether positive
            // and negative clicks close the dialog.
            putBoolean(KEY_DISMISSABLE, cancelableOnClick)
            putInt(KEY_REQUEST_CODE, requestCode)
            putBundle(KEY_DATA, data)
        }
        setArguments(args)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()

        val title = args.getString(KEY_TITLE)
        val message = args.getString(KEY_MESSAGE)
        val positiveBtnContent = args.getString(KEY_BTN_POSITIVE_CONTENT)
        val negativeBtnContent = args.getString(KEY_BTN_NEGATIVE_CONTENT)
        val neutralBtnContent = args.getString(KEY_BTN_NEUTRAL_CONTENT)

        // Missing keys read as false and 0.
        val cancellable = args.getBoolean(KEY_CANCELLABLE)
        val dismissable = args.getBoolean(KEY_DISMISSABLE)
        val requestCode = args.getInt(KEY_REQUEST_CODE)
        val data = args.getBundle(KEY_DATA)

        val inflater: LayoutInflater = LayoutInflater.from(requireContext())
        // The view is inflated with a null parent because the dialog supplies the container
        // through setView.
        val binding = DialogGenericBinding.inflate(inflater, null, false)
        // A null title or message shows as blank text.
        binding.tvTitle.setText(title ?: "")
        binding.tvMessage.setText(message ?: "")
        // The positive button is always visible, even if its label is null.
        binding.btnPositive.setText(positiveBtnContent)
        // The lambda captures the values read from arguments, so a click reports the request code
        // and data as they were when the dialog was built.
        binding.btnPositive.setOnClickListener { view: View ->
            dispatchPositiveResult(data, this, requestCode, dismissable, view)
        }

        // A null or empty label hides the button with GONE so it takes no space. For example, the
        // four-argument constructor with a null negative label shows only the positive button.
        if (!negativeBtnContent.isNullOrEmpty()) {
            binding.btnNegative.setText(negativeBtnContent)
            binding.btnNegative.setOnClickListener { view: View ->
                dispatchNegativeResult(data, this, requestCode, dismissable, view)
            }
        } else {
            binding.btnNegative.setVisibility(View.GONE)
        }

        // The neutral button follows the same rule: a null or empty label hides it.
        if (!neutralBtnContent.isNullOrEmpty()) {
            binding.btnNeutral.setText(neutralBtnContent)
            binding.btnNeutral.setOnClickListener { view: View ->
                dispatchNeutralResult(data, this, requestCode, view)
            }
        } else {
            binding.btnNeutral.setVisibility(View.GONE)
        }

        this.binding = binding

        // This is applied through DialogFragment, which governs back-press and outside-touch
        // cancelling of the returned dialog.
        setCancelable(cancellable)

        // Only the custom view is used, with no builder buttons, so every click goes through the
        // binding listeners set above.
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(this.binding!!.root)
            .create()

        return dialog
    }

    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_MESSAGE = "KEY_MESSAGE"
        private const val KEY_BTN_POSITIVE_CONTENT = "KEY_BTN_POSITIVE_CONTENT"
        private const val KEY_BTN_NEGATIVE_CONTENT = "KEY_BTN_NEGATIVE_CONTENT"
        private const val KEY_BTN_NEUTRAL_CONTENT = "KEY_BTN_NEUTRAL_CONTENT"
        private const val KEY_CANCELLABLE = "KEY_CANCELLABLE"
        private const val KEY_DISMISSABLE = "KEY_DISMISSABLE"
        private const val KEY_REQUEST_CODE = "KEY_REQUEST_CODE"
        private const val KEY_DATA = "KEY_DATA"

        /**
         * Copies the data bundle's extras into a fresh Intent and sends RESULT_OK to at most one
         * receiver. If there is no target fragment and the activity is not a DialogResultListener,
         * nothing is reported.
         */
        private fun dispatchPositiveResult(
            dataBundle: Bundle?,
            fragment: MessageDialogFragment2,
            requestCode: Int,
            dismissable: Boolean,
            view: View
        ) {
            val responseIntent = Intent()
            if (dataBundle != null) {
                responseIntent.putExtras(dataBundle)
            }

            // The target fragment takes precedence and receives its own target request code, not
            // the stored requestCode.
            if (fragment.getTargetFragment() != null) {
                fragment.getTargetFragment()!!.onActivityResult(
                    fragment.getTargetRequestCode(),
                    Activity.RESULT_OK,
                    responseIntent
                )
            } else if (fragment.requireActivity() is DialogResultListener) {
                // In this fallback the activity receives the stored request code, which is -1
                // unless a constructor set one. requireActivity throws if the fragment is
                // detached.
                val dialogResultListener = fragment.requireActivity() as DialogResultListener
                dialogResultListener.onDialogResult(requestCode, Activity.RESULT_OK, responseIntent)
            }

            // Dismissal runs after delivery, so the receiver handles the result before the dialog
            // closes.
            if (dismissable) {
                fragment.dismiss()
            }
        }

        /**
         * Same delivery rules and dismiss handling as the positive path, but with RESULT_CANCELED.
         */
        private fun dispatchNegativeResult(
            dataBundle: Bundle?,
            fragment: MessageDialogFragment2,
            requestCode: Int,
            dismissable: Boolean,
            view: View
        ) {
            val responseIntent = Intent()
            if (dataBundle != null) {
                responseIntent.putExtras(dataBundle)
            }

            if (fragment.getTargetFragment() != null) {
                fragment.getTargetFragment()!!.onActivityResult(
                    fragment.getTargetRequestCode(),
                    Activity.RESULT_CANCELED,
                    responseIntent
                )
            } else if (fragment.requireActivity() is DialogResultListener) {
                val dialogResultListener = fragment.requireActivity() as DialogResultListener
                dialogResultListener.onDialogResult(
                    requestCode,
                    Activity.RESULT_CANCELED,
                    responseIntent
                )
            }
            if (dismissable) {
                fragment.dismiss()
            }
        }

        // Reports the neutral button with result code -3 and never dismisses the dialog.
        private fun dispatchNeutralResult(
            dataBundle: Bundle?,
            fragment: MessageDialogFragment2,
            requestCode: Int,
            view: View
        ) {
            val responseIntent = Intent()
            if (dataBundle != null) {
                responseIntent.putExtras(dataBundle)
            }

            // Receiver precedence is the same as in the other two dispatchers.
            if (fragment.getTargetFragment() != null) {
                fragment.getTargetFragment()!!.onActivityResult(
                    fragment.getTargetRequestCode(),
                    -3,
                    responseIntent
                )
            } else if (fragment.requireActivity() is DialogResultListener) {
                val dialogResultListener = fragment.requireActivity() as DialogResultListener
                dialogResultListener.onDialogResult(
                    requestCode,
                    -3,
                    responseIntent
                )
            }
        }
    }
}
