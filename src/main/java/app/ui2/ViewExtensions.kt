package app.ui2

import android.view.View

/**
 * Even with the default 0, clicks on every debounced view stay blocked until the posted re-enable
 * runs.
 */
fun View.setDebouncedClickListener(
  intervalMillis: Long = 0,
  doClick: (view: View) -> Unit
) = setOnClickListener(DebouncedClickListener(intervalMillis, doClick))
