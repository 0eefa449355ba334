/*
 * Draws one line of text centred horizontally in a drawable whose intrinsic size is the given
 * width and height. The paint and the text position are computed once at construction. draw only
 * repeats drawText, while setAlpha and setColorFilter change the shared paint.
 */
package com.selvania.core.ui.components

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class TextDrawable(
    private val text: String,
    private val width: Int,
    private val height: Int,
    private val color: Int,
    textSize: Float
) : Drawable() {

    private val paint = Paint()
    private val textX: Float
    private val textY: Float

    init {

        paint.color = color
        paint.textSize = textSize
        paint.isAntiAlias = true
        paint.isFakeBoldText = false
        paint.isLinearText = true
        paint.textAlign = Paint.Align.CENTER
        paint.style = Paint.Style.FILL

        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        val textHeight = bounds.height()
        val textWidth = bounds.width()

        // With CENTER alignment, the x coordinate is the horizontal middle of the text.
        textX = width / 2f
        // drawText positions text by its baseline, so adding half the measured text height lowers
        // the baseline to centre the glyphs. For example, height 48 and a bounds height of 20 give
        // a baseline at 34.
        textY = height / 2f + textHeight / 2f
    }

    override fun draw(canvas: Canvas) {
        // The coordinates are measured from the canvas origin and do not use the drawable's
        // bounds.
        canvas.drawText(text, textX, textY, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        // Translucent fits because text covers only part of the area and alpha can change.
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicWidth(): Int {
        return width
    }

    override fun getIntrinsicHeight(): Int {
        return height
    }
}
