/*
 * Card that shows a loyalty level's title, description and level text, inflated and bound once
 * when created. bindLevel copies the widget's text into these views and can reveal a details
 * button.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import app.ui.binding.LevelItemBinding
import com.google.android.material.card.MaterialCardView
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import dk.kvittering.R

class LoyaltyLevelWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.loyaltyCardStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: LevelItemBinding

    val viewBinding: LevelItemBinding
        get() = binding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_widget_level, this, true)
        binding = LevelItemBinding.bind(this)
    }

    fun bindLevel(
        widget: LoyaltyWidgetUI.LevelWidgetUI,
        showDetails: Boolean = false
    ) {
        with(viewBinding) {
            title.text = widget.title
            description.text = widget.description
            level.text = widget.level
            // The button appears only when the caller asks for details and the widget has
            // non-empty details; showDetails defaults to false, so the button is hidden by
            // default.
            seeDetailsButton.isVisible = showDetails && !widget.details.isNullOrEmpty()
        }
    }

}
