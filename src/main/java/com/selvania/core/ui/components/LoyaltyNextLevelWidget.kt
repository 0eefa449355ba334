/*
 * Card showing progress toward the next loyalty level: a title, a description, a progress bar, a
 * points fraction and a description of the next level. The layout is bound once at creation, and
 * bindNextLevel fills it from the widget data.
 */
package com.selvania.core.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import app.ui.binding.ProgramProgressDetailBinding
import com.google.android.material.card.MaterialCardView
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import dk.kvittering.R

class LoyaltyNextLevelWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.loyaltyCardStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: ProgramProgressDetailBinding

    val viewBinding: ProgramProgressDetailBinding
        get() = binding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_widget_next_level, this, true)
        binding = ProgramProgressDetailBinding.bind(this)
    }

    @SuppressLint("SetTextI18n")
    fun bindNextLevel(
        widget: LoyaltyWidgetUI.NextLevelWidgetUI,
        showDetails: Boolean = false
    ) {
        with(viewBinding) {
            tvTitle.text = widget.title
            tvDescription.text = widget.description
            // The value is passed through unchanged, with no scaling here.
            progressBar.setProgress(widget.progressForNextLevel)
            // Shows points over required points; for example, 120 and 300 give "120/300". The
            // literal is not localized, which is why the lint warning is suppressed.
            tvProgress.text = "${widget.points}/${widget.pointsRequired}"
            tvProgressDescription.text = widget.nextLevelDescription
            // Visible only when details are requested and the widget's details are non-empty.
            btnSeeDetails.isVisible = showDetails && !widget.details.isNullOrEmpty()
        }
    }

}
