/*
 * Card view that inflates the reward layout into itself and shows a reward model's title,
 * description, progress text and progress value. Each bindWidget call sets every field, so calling
 * it again on the same view replaces what is shown, and getViewBinding exposes the inner views.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import app.ui.binding.ProgramProgressBinding
import dk.kvittering.R

class LoyaltyRewardWidget @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.loyaltyCardStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: ProgramProgressBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_widget_reward, this, true)
        binding = ProgramProgressBinding.bind(this)
    }

    fun bindWidget(widget: LoyaltyWidgetUI.RewardWidgetUI, showDetails: Boolean = false) {
        binding.tvTitle.text = widget.title
        binding.tvDescription.text = widget.description
        binding.tvProgressDescription.text = widget.progressDescription
        // The model's progress value goes to the bar as is, with no scaling here.
        binding.progressBar.setProgress(widget.progress)
        // Hidden unless showDetails is true and the model carries non-empty details.
        binding.btnSeeDetails.isVisible = (
                if (showDetails) widget.details?.isNotEmpty() == true
                else false
            )
    }

    fun getViewBinding(): ProgramProgressBinding {
        return binding
    }
}
