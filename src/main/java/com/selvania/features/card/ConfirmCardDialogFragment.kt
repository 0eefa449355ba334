/*
 * Shows a confirm/cancel dialog and reports the choice to the fragment set as its target, by
 * calling onActivityResult with the target request code and RESULT_OK or RESULT_CANCELED, then
 * closes. The target must be set before the dialog is shown, or either button throws a
 * NullPointerException. Closing by back press or an outside touch sends no result, because only
 * the button handlers report one.
 */
package com.selvania.features.card

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.DialogBankAxeptBinding

class ConfirmCardDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding: DialogBankAxeptBinding =
            DialogBankAxeptBinding.inflate(LayoutInflater.from(requireContext()), null, false)

        binding.btnPositive.setOnClickListener { onConfirmClicked(it) }
        binding.btnNegative.setOnClickListener { onCancelClicked(it) }

        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    private fun onConfirmClicked(view: View) {
        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, null)
        dismiss()
    }
}
