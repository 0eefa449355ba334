/*
 * Builds a square placeholder drawable: a badge of the given size showing the text, with the next
 * least-used ColorPicker color as background and the text color taken from the theme.
 */
package com.selvania.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.selvania.core.ui.components.BadgeDrawable2
import com.selvania.core.ui.components.TextDrawable
import dk.kvittering.R
import app.ui2.resolveAttributeData

fun createPlaceholder(
    context: Context,
    size: Int,
    text: String,
    textSize: Float = context.resources.getDimension(R.dimen.text_placeholder)
): Drawable {
    // Each call advances ColorPicker's counts, so successive placeholders get different
    // backgrounds.
    val background = ContextCompat.getColor(context, ColorPicker.pickColor())
    val textColor = context.resolveAttributeData(R.attr.colorOnPlaceHolder)
    return BadgeDrawable2(
        size,
        background,
        TextDrawable(text, size, size, textColor, textSize)
    ).getDrawable()
}
