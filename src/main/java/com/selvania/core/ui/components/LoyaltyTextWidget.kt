/*
 * Card view that inflates the text layout into itself and shows only a title and description from
 * a text widget model, plus an optional details button. The inner views stay reachable through
 * getViewBinding.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import app.ui.binding.DetailsItemBinding
import dk.kvittering.R

class LoyaltyTextWidget @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.loyaltyCardStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: DetailsItemBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_widget_text, this, true)
        binding = DetailsItemBinding.bind(this)
    }

    fun bindWidget(widget: LoyaltyWidgetUI.TextWidgetUI, showDetails: Boolean = false) {
        binding.tvTitle.text = widget.title
        binding.tvDescription.text = widget.description
        // Visible only when showDetails is true and details is non-null and non-empty; by default
        // the button is hidden.
        binding.btnSeeDetails.isVisible = (
                if (showDetails) widget.details?.isNotEmpty() == true
                else false
            )
    }

    fun getViewBinding(): DetailsItemBinding {
        return binding
    }
}
