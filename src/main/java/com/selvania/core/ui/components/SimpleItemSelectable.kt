/*
 * Selectable row that reads an icon, a title and an orientation from XML attributes and picks a
 * background selector from the orientation. It shows the icon beside the label, with both tinted
 * by one selector colour list. A count badge is then toggled with showCount and hideCount.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.ui.binding.ItemBadgeBinding
import dk.kvittering.R

class SimpleItemSelectable(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private val binding: ItemBadgeBinding
    private val iconRes: Int
    private val titleRes: Int

    init {
        inflate(getContext(), R.layout.view_simple_item_selectable, this)
        binding = ItemBadgeBinding.bind(this)

        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.SimpleItemSelectable, 0, 0)

        iconRes = styledAttributes.getResourceId(R.styleable.SimpleItemSelectable_icon, 0)
        titleRes = styledAttributes.getResourceId(R.styleable.SimpleItemSelectable_title, 0)
        // Orientation defaults to 1 when the attribute is absent; icon and title default to
        // resource id 0.
        val orientation =
            styledAttributes.getInt(R.styleable.SimpleItemSelectable_orientation, 1)

        // Recycled right after the last read, since the typed array must not be used once it is
        // returned.
        styledAttributes.recycle()

        // 0 gives a top-rounded selector, 1 a plain one and 2 a bottom-rounded one. Any other
        // value throws an IllegalStateException from error, which fails construction.
        val background = when (orientation) {
            0 -> AppCompatResources.getDrawable(context, R.drawable.text_view_clickable_radius_top_selector)
            1 -> AppCompatResources.getDrawable(context, R.drawable.text_view_clickable_selector)
            2 -> AppCompatResources.getDrawable(context, R.drawable.text_view_clickable_radius_bottom_selector)
            else -> error("attr $orientation not supported")
        }

        setBackground(background)

        val padding = resources.getDimensionPixelSize(R.dimen.screen_default_spacing)
        setPadding(padding, padding, padding, padding)
        // Clickable and focusable, so the selector backgrounds can react to press and focus
        // states.
        setClickable(true)
        setFocusable(true)

        val tvLabel = binding.tvLabel
        tvLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(context, iconRes),
            null,
            null,
            null
        )
        tvLabel.setText(titleRes)
        tvLabel.setTextColor(
            AppCompatResources.getColorStateList(
                context,
                R.color.navigation_menu_item_selector
            )
        )
        TextViewCompat.setCompoundDrawableTintList(
            tvLabel, AppCompatResources.getColorStateList(
                context,
                R.color.navigation_menu_item_selector
            )
        )
    }

    fun showCount(count: Int) {
        val badge = binding.badge
        badge.text = count.toString()
        badge.visibility = View.VISIBLE
    }

    fun hideCount() {
        val badge = binding.badge
        badge.text = null
        badge.visibility = View.GONE
    }
}
