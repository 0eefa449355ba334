/*
 * Card that holds a fixed inflated layout and has no data binding or methods beyond construction.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import dk.kvittering.R

class LoyaltyNoActiveCampaigns @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.loyaltyCardStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_widget_no_active_campaigns, this, true)
        // Elevation is set to zero after the card style is applied, which overrides any elevation
        // the style defines.
        cardElevation = 0f
    }
}
