/*
 * Card view that inflates its own point layout into itself and fills the title, description and
 * point count from a point widget model. Callers bind a model with bindWidget and may reach the
 * inner views through getViewBinding.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import app.ui.binding.PointsItemBinding
import dk.kvittering.R

class LoyaltyPointWidget @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.loyaltyCardStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: PointsItemBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_widget_point, this, true)
        binding = PointsItemBinding.bind(this)
    }

    fun bindWidget(widget: LoyaltyWidgetUI.PointWidgetUI, showDetails: Boolean = false) {
        binding.tvTitle.text = widget.title
        binding.tvDescription.text = widget.description
        binding.tvPoint.text = widget.point.toString()
        // Shown only when showDetails is true and details is non-null and non-empty; a null
        // details makes the comparison false, which hides the button.
        binding.btnSeeDetails.isVisible = (
                if (showDetails) widget.details?.isNotEmpty() == true
                else false
            )
    }

    fun getViewBinding(): PointsItemBinding {
        return binding
    }
}
