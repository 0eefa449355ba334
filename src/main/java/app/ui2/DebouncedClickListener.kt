package app.ui2

import android.view.View

class DebouncedClickListener(
  private val intervalMillis: Long,
  private val doClick: (View) -> Unit
) : View.OnClickListener {

  companion object {
    // Shared by all listeners: one click blocks every debounced view until the delay passes
    private var clickAllowed = true
    private val enableClicksRunnable: Runnable = Runnable { enableClicks() }

    private fun enableClicks() {
      clickAllowed = true
    }
  }

  override fun onClick(v: View) {
    if (clickAllowed) {
      clickAllowed = false
      // The block is set before doClick runs, so clicks fired from inside it are ignored too.
      v.postDelayed(enableClicksRunnable, intervalMillis)
      doClick(v)
    }
  }
}
