/*
 * Constraint layout that shows card descriptions as a vertical set of text rows. The layout is
 * inflated into this view and bound once at construction. bindCards then rebuilds the rows inside
 * the cards container on every call, so it can be called again with new data.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CardsListBinding
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import dk.kvittering.R

class LoyaltyCardsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: CardsListBinding

    val viewBinding: CardsListBinding
        get() = binding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_widget_cards, this, true)
        binding = CardsListBinding.bind(this)
    }

    fun bindCards(widget: LoyaltyWidgetUI.CardsWidgetUI) {
        // An empty list becomes a single row with the no-cards text, so the container is never
        // left blank.
        val cards =
            widget.cardsDescription.ifEmpty { listOf(viewBinding.root.resources.getString(R.string.loyalty_section_assigned_cards_no_cards_text)) }
        // Clearing first stops repeated binds from stacking rows left over from earlier calls.
        viewBinding.cardsContainer.removeAllViews()
        // Each row fills the container's width and wraps its own height.
        cards.forEach { card ->
            val cardText = TextView(viewBinding.root.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setTextAppearance(R.style.Widget_App_Text_Body_ColorMedium)
                text = card
            }
            viewBinding.cardsContainer.addView(cardText)
        }
    }
}
