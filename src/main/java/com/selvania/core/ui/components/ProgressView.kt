/*
 * Overlay view that inflates the progress layout and swallows clicks with an empty listener, so
 * taps do not reach views beneath it while it is shown.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ProgressBarBinding
import dk.kvittering.R

class ProgressView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var binding: ProgressBarBinding

    init {
        inflate(getContext(), R.layout.view_progress, this)
        binding = ProgressBarBinding.bind(this)

        setOnClickListener { onClick(it) }
    }

    private fun onClick(view: View?) {
        // empty block for just intercept click events
    }

    fun getViewBinding(): ProgressBarBinding {
        return binding
    }

    /**
     * Replaces the binding created in init; later getViewBinding calls return the new one.
     */
    fun setViewBinding(binding: ProgressBarBinding) {
        this.binding = binding
    }
}
