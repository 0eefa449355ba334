/*
 * Dialog fragment that shows a title and message pinned to the top of the screen and reports a
 * result when its close icon is tapped. onCreateDialog reads the arguments and builds a
 * non-cancelable Material dialog around the inflated layout.
 */
package com.selvania.core.ui.components

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.DialogAppMessageBinding
import app.ui2.expandIconTouchArea
import app.ui2.setDebouncedClickListener
import dk.kvittering.R

class MessageDialogFragment() : DialogFragment() {

    private var binding: DialogAppMessageBinding? = null

    /**
     * The values are stored in arguments rather than fields, so they survive recreation, which
     * goes through the no-argument constructor.
     */
    constructor(title: String, content: String, requestCode: Int) : this() {
        arguments = Bundle().apply {
            putString(KEY_TITLE, title)
            putString(KEY_CONTENT, content)
            putInt(KEY_REQUEST_CODE, requestCode)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = requireArguments().getString(KEY_TITLE)
        val content = requireArguments().getString(KEY_CONTENT)
        val requestCode = requireArguments().getInt(KEY_REQUEST_CODE)

        val binding = DialogAppMessageBinding.inflate(LayoutInflater.from(requireContext()), null,false)
        binding.tvTitle.text = title
        binding.tvContent.text = content
        // Taps within 500 ms are debounced. The result goes to the target fragment with its target
        // request code if one is set; otherwise it goes to the activity, which must then implement
        // DialogResultListener, with the stored request code.
        binding.ivClose.setDebouncedClickListener(500L) {
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
                ?: (requireActivity() as DialogResultListener).onDialogResult(requestCode, Activity.RESULT_OK, null)
            dismiss()
        }

        binding.ivClose.expandIconTouchArea()

        this.binding = binding

        // Back press and outside touches do not dismiss it.
        isCancelable = false

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
        dialog.window!!.setBackgroundDrawableResource(R.drawable.background_dialog_app_message)

        // show in top
        val windowParams = dialog.window!!.attributes
        windowParams.gravity = Gravity.TOP
        dialog.window!!.attributes = windowParams

        return dialog
    }

    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_CONTENT = "KEY_CONTENT"
        private const val KEY_REQUEST_CODE = "KEY_REQUEST_CODE"
    }
}
