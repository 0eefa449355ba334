/*
 * Constraint layout that lists links as end-aligned, tappable text rows. bindLinks clears the
 * container, then builds one anchor per link pair. The second element of each pair is the URL and
 * the first is the label. Each anchor is converted from HTML into styled text and made clickable.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import app.ui.binding.CardsContainerBinding
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import dk.kvittering.R

class LoyaltyLinksWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: CardsContainerBinding

    val viewBinding: CardsContainerBinding
        get() = binding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_widget_links, this, true)
        binding = CardsContainerBinding.bind(this)
    }

    fun bindLinks(widget: LoyaltyWidgetUI.LinkWidgetUI) {
        // The medium spacing becomes the top margin of every row, including the first.
        val spacing = binding.root.resources.getDimensionPixelSize(R.dimen.medium_spacing)
        binding.cardsContainer.removeAllViews()
        widget.links.forEach { link ->
            val cardText = TextView(viewBinding.root.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, spacing, 0, 0)
                }
                setTextAppearance(R.style.Widget_App_Text_Link_ColorSoft)
                // URL and label are escaped so they cannot inject markup into the link
                text = HtmlCompat.fromHtml(
                    """<a href="${TextUtils.htmlEncode("${link.second}")}">${TextUtils.htmlEncode("${link.first}")}</a>""",
                    0
                )
                // Without LinkMovementMethod, the anchor would still look like a link, but tapping
                // it would not open it.
                movementMethod = LinkMovementMethod.getInstance()
                // END gravity aligns the link text to the end side of the full-width row.
                gravity = Gravity.END
            }
            viewBinding.cardsContainer.addView(cardText)
        }
    }
}
