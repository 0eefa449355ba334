/*
 * Constraint layout that inflates a progress overlay and sizes its inner progress view as a share
 * of the available width.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ProgressOverlayBinding
import dk.kvittering.R

class ProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defaultStyleAttr) {

    private val binding: ProgressOverlayBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_progress_bar, this, true)
        binding = ProgressOverlayBinding.bind(this)
    }

    /**
     * progress is a fraction of the constrained width, so 0.25 gives a quarter. The params are
     * reassigned so that the new percent triggers a layout pass.
     */
    fun setProgress(progress: Float) {
        val layoutParams = binding.progress.layoutParams as LayoutParams
        layoutParams.matchConstraintPercentWidth = progress
        binding.progress.layoutParams = layoutParams
    }

    fun getViewBinding(): ProgressOverlayBinding {
        return binding
    }
}
