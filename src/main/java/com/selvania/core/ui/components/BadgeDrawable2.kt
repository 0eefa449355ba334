/*
 * Builds, once at construction, a circular badge of fixed pixel size and colour with an optional
 * icon layered on top; the getters return the size, the colour and that same drawable.
 */
package com.selvania.core.ui.components

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

class BadgeDrawable2(
    private val size: Int,
    private val color: Int,
    private val icon: Drawable?
) {
    /**
     * Created during initialisation; with an icon, the result is a two-layer drawable with the
     * icon drawn above the background.
     */
    private val drawable = let {
        val background = createBackground()
        if (icon != null) {
            LayerDrawable(arrayOf(background, icon))
        } else {
            background
        }
    }

    private fun createBackground(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            cornerRadii = floatArrayOf(0F, 0F, 0F, 0F,0F, 0F, 0F, 0F)
            color = ColorStateList.valueOf(this@BadgeDrawable2.color)
            setSize(size, size)
        }
    }

    fun getSize(): Int {
        return size
    }

    fun getColor(): Int {
        return color
    }

    fun getDrawable(): Drawable {
        return drawable
    }
}
