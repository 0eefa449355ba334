/*
 * Material switch that can change its checked state without the thumb animation by briefly
 * reporting itself as not laid out.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.switchmaterial.SwitchMaterial

class SwitchNoAnimation(context: Context, attrs: AttributeSet?) : SwitchMaterial(context, attrs) {

    private var suppressLayout = false

    override fun isLaidOut(): Boolean {
        // This causes the animation to be skipped.
        if (suppressLayout) {
            return false
        }
        return super.isLaidOut()
    }

    /**
     * The flag lasts only for the super call; with animate true, this is a plain setChecked.
     */
    fun setCheckedWithoutAnimation(checked: Boolean, animate: Boolean) {
        if (!animate) {
            suppressLayout = true
        }

        super.setChecked(checked)
        suppressLayout = false
    }

}
