package com.selvania.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.selvania.core.ui.components.BadgeDrawable
import com.selvania.core.ui.components.TextDrawable
import dk.kvittering.R
import app.ui2.c
import y.a_2

fun createPlaceholder(
    context: Context,
    size: Int,
    text: String,
    textSize: Float = context.resources.getDimension(R.dimen.text_placeholder)
): Drawable {
    // Each call uses up one color pick, so successive placeholders rotate through the palette.
    val background = a_2.d(context, ColorPicker.pickColor())
    val textColor = context.c(R.attr.colorOnPlaceHolder)
    return BadgeDrawable(
        size,
        background,
        TextDrawable(text, size, size, textColor, textSize)
    ).drawable
}
