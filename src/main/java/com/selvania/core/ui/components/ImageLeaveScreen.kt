/*
 * Image view whose picture, tint and alpha all come from styled attributes, with a default theme
 * attribute and a default style as fallbacks. Construction reads those attributes once. It then
 * sets padding on the right and bottom sides, applies the image and its tint, and finally sets a
 * ripple background taken from the theme.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.getFloatOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import dk.kvittering.R

class ImageLeaveScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.customImageLeaveScreenStyle
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val tintColor: Int
    private val imageResId: Int

    init {
        // Values are looked up first in the layout's attributes, then in the theme's
        // customImageLeaveScreenStyle, then in the default widget style; a missing image, tint or
        // alpha throws during construction.
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ImageLeaveScreen,
            defStyleAttr,
            R.style.Widget_App_DefaultImageLeaveScreen
        )
        // This holds a color resource id, not a color; it is resolved to an actual color further
        // down.
        tintColor = typedArray.getResourceIdOrThrow(R.styleable.ImageLeaveScreen_imageTint)
        imageResId = typedArray.getResourceIdOrThrow(R.styleable.ImageLeaveScreen_imageSrc)
        alpha = typedArray.getFloatOrThrow(R.styleable.ImageLeaveScreen_android_alpha)
        typedArray.recycle()

        // Set the default padding
        val defaultPadding =
            context.resources.getDimensionPixelSize(R.dimen.medium_spacing)
        // Keeps the existing left and top padding, but replaces any right and bottom padding from
        // the layout with the medium spacing.
        setPadding(paddingLeft, paddingTop, defaultPadding, defaultPadding)
        // Set the ImageView properties based on the attributes
        val filteredColor = ContextCompat.getColor(context, tintColor)
        setImageResource(imageResId)
        imageTintList = ColorStateList.valueOf(filteredColor)

        // Add ripple effect
        val typedArrayRipple =
            context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
        // This is zero if the theme lacks selectableItemBackground, and setBackgroundResource(0)
        // then leaves the view with no background.
        val rippleResource = typedArrayRipple.getResourceId(0, 0)
        typedArrayRipple.recycle()
        setBackgroundResource(rippleResource)
    }
}
