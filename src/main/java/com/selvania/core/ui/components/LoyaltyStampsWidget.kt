/*
 * Card view that draws a stamp card. For each required stamp it creates one image view, adds it to
 * the main container and registers it with a flow helper that lays the stamps out. stampViews
 * tracks the stamps from the latest bind, so the next bind removes them first and rebinding does
 * not pile up duplicates.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import app.ui.binding.StampsBinding
import dk.kvittering.R
import views.StampOffView

class LoyaltyStampsWidget @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.loyaltyCardStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: StampsBinding

    private val stampViews = mutableListOf<ImageView>()

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_widget_stamps, this, true)
        binding = StampsBinding.bind(this)
    }

    fun bindWidget(widget: LoyaltyWidgetUI.StampCardWidgetUI, showDetails: Boolean = false) {
        val size = binding.root.resources.getDimensionPixelSize(R.dimen.widget_benefit_stamp_size)

        binding.tvTitle.text = widget.title
        binding.tvDescription.text = widget.description

        // Each stamp is detached from both the flow's references and the container, since it was
        // added to both.
        stampViews.forEach {
            binding.flowStamps.removeView(it)
            binding.mainContainer.removeView(it)
        }
        stampViews.clear()

        // Stamps up to stampsObtained are on and the rest are off. With 5 required and 2 obtained,
        // indices 1 and 2 get the on icon and 3 to 5 get StampOffView; a required count of 0 or
        // less makes the range empty.
        for (index in 1..widget.stampsRequired) {
            val stamp: ImageView = if (widget.stampsObtained >= index) {
                ImageView(binding.root.context).apply {
                    setImageResource(R.drawable.ic_stamp_on_24dp)
                }
            } else {
                StampOffView(binding.root.context).apply {
                    setImageResource(R.drawable.stamp_off)
                }
            }
            stamp.layoutParams = ConstraintLayout.LayoutParams(size, size)
            // A fresh id is needed because the flow refers to its views by id.
            stamp.id = View.generateViewId()

            // each stamp is added to the container and then referenced by the flow
            binding.mainContainer.addView(stamp)
            binding.flowStamps.addView(stamp)
            stampViews.add(stamp)
        }

        // This is set after the loop, so it also applies when no stamps are required.
        binding.btnSeeDetails.isVisible = (
                if (showDetails) widget.details?.isNotEmpty() == true
                else false
            )
    }

    fun getViewBinding(): StampsBinding {
        return binding
    }
}
