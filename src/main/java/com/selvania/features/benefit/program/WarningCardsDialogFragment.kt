/*
 * Shows a dialog listing cards that could not be subscribed, read from the Parcelable list stored
 * under PARAM_WARNING_CARDS in the fragment arguments. For each entry it adds two TextViews to
 * cardsContainer: a single-line marquee title holding the card text, and an error-coloured message
 * chosen from the entry's CopyCardResult. The OK button only dismisses the dialog.
 */
package com.selvania.features.benefit.program

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selvania.user.model.CopyCardResult
import app.ui.binding.DialogSubscriptionWarningBinding
import dk.kvittering.R
import app.ui2.resolveAttributeData

class WarningCardsDialogFragment : DialogFragment() {

    companion object {
        const val PARAM_WARNING_CARDS = "PARAM_WARNING_CARDS"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val binding = DialogSubscriptionWarningBinding.inflate(LayoutInflater.from(requireContext()), null, false)
        // The argument is required: if the list is missing, !! throws when the dialog is created.
        val cardsList = requireArguments().getParcelableArrayList<ProgramDetailViewModel.CardNotSubscribedUI>(
            PARAM_WARNING_CARDS
        )!!

        cardsList.forEach {
            val title = TextView(binding.root.context)
            title.setTextAppearance(R.style.Widget_App_Text_Link_ColorSoft)
            title.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Every title gets a top margin of small_spacing, which separates it from the previous
            // card's message.
            title.layoutParams = (title.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(0, binding.root.resources.getDimensionPixelSize(R.dimen.small_spacing), 0, 0)
            }
            title.isSingleLine = true
            // Single-line mode with MARQUEE truncation keeps long card text on one line.
            title.ellipsize = TextUtils.TruncateAt.MARQUEE
            title.text = it.cards

            val message = TextView(binding.root.context)
            message.setTextAppearance(R.style.Widget_App_Text_Label)
            message.setTextColor(binding.root.context.resolveAttributeData(R.attr.colorError))
            message.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // Used as an expression, this when must cover every CopyCardResult value. SUCCESS is
            // treated as impossible for a card that was not subscribed and throws
            // IllegalStateException, so dialog creation fails.
            message.text = when (it.errorCode) {
                CopyCardResult.SUCCESS -> error("Card not subscribed has result code SUCCESS")
                CopyCardResult.UNSUPPORTED_CARD_TYPE -> getString(R.string.copy_card_status_4_text)
                // For CARD_NOT_FOUND and UNKNOWN, the %@ placeholder in the string is replaced
                // with the result code's string form.
                CopyCardResult.CARD_NOT_FOUND -> getString(R.string.copy_card_status_1_text).replace("%@", it.errorCode.toString())
                CopyCardResult.MAX_CARDS_EXCEEDED -> getString(R.string.copy_card_status_2_text)
                CopyCardResult.DUPLICATE_CARD -> getString(R.string.copy_card_status_3_text)
                CopyCardResult.ACCOUNT_VERIFICATION_FAILED -> getString(R.string.copy_card_status_5_text)
                CopyCardResult.UNKNOWN -> getString(R.string.copy_card_status_unknown_text).replace("%@", it.errorCode.toString())
            }

            // Title and message are added in list order, so the container reads card, error, card,
            // error.
            binding.cardsContainer.addView(title)
            binding.cardsContainer.addView(message)
        }

        binding.btnOk.setOnClickListener {
            dismiss()
        }

        // The inflated layout is the whole dialog content. The builder adds no title or buttons of
        // its own.
        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }
}
