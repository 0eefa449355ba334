/*
 * Builds the dialog that asks the user to accept a program's terms, using an AcceptTerms effect
 * passed in the arguments. onCreateDialog fills the titles, a terms link and one footer row per
 * card number, then wires the close and subscribe buttons. Both buttons report to the target
 * fragment's onActivityResult with its request code and then dismiss, so a target must be set
 * before the dialog is shown.
 */
package com.selvania.features.benefit.program

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogSubscribeProgramBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dk.kvittering.R

class AcceptTermsDialogFragment : DialogFragment() {

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = LayoutInflater.from(requireContext()).run {
            val binding = DialogSubscribeProgramBinding.inflate(this, null, false)

            // The caller must put the effect under PARAM_TERMS, or this line throws. first() on
            // configurations below also throws if the program has no configuration.
            val termsEffect =
                requireArguments().getParcelable<ProgramDetailViewModel.Effect.AcceptTerms>(
                    "PARAM_TERMS"
                )!!

            // Both texts replace every "%@" in the string resource with the first configuration's
            // title.
            binding.tvTerms.text =
                getString(R.string.loyalty_sign_up_success_title).replace(
                    "%@",
                    termsEffect.programUI.configurations.first().title
                )

            binding.tvCardsSubscribedTitle.text =
                getString(R.string.loyalty_sign_up_success_text).replace(
                    "%@",
                    termsEffect.programUI.configurations.first().title
                )

            // The terms URL becomes an anchor around the link text; without the LinkMovementMethod
            // set next, the link would render but not respond to taps.
            binding.tvDescription.text = HtmlCompat.fromHtml(
                "<a href=\"${termsEffect.programUI.termsUrl}\">" +
                        getString(R.string.loyalty_sign_up_accept_terms_link_text) +
                        "</a>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            binding.tvDescription.movementMethod = LinkMovementMethod.getInstance()

            // With no card numbers the footer is hidden and the loop adds nothing; otherwise each
            // number becomes its own single-line row.
            binding.footer.visibility =
                if (termsEffect.cardNumbers.isEmpty()) View.GONE else View.VISIBLE
            termsEffect.cardNumbers.forEach {
                val textView = TextView(binding.root.context)
                textView.setTextAppearance(R.style.Widget_App_Text_Link_ColorSoft)
                textView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                textView.isSingleLine = true
                textView.ellipsize = TextUtils.TruncateAt.MARQUEE
                textView.text = it
                binding.footer.addView(textView)
            }

            binding.ivClose.setOnClickListener {
                onCancelClick(this@AcceptTermsDialogFragment, it)
            }

            binding.btnSubscribe.setOnClickListener {
                onAcceptClick(this@AcceptTermsDialogFragment, it)
            }

            binding
        }

        return MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView.root)
            .create()
    }

    /**
     * Sends RESULT_CANCELED with no data to the target; targetFragment!! throws if the dialog was
     * shown without setTargetFragment.
     */
    private fun onCancelClick(dialog: AcceptTermsDialogFragment, v: View) {
        dialog.targetFragment!!.onActivityResult(
            dialog.targetRequestCode,
            Activity.RESULT_CANCELED,
            null
        )
        dialog.dismiss()
    }

    /**
     * Same path as cancel but with RESULT_OK, which the detail fragment answers with a reload.
     */
    private fun onAcceptClick(dialog: AcceptTermsDialogFragment, v: View) {
        dialog.targetFragment!!.onActivityResult(
            dialog.targetRequestCode,
            Activity.RESULT_OK,
            null
        )
        dialog.dismiss()
    }
}
