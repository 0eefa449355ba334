package app.ui2

import d.b_2
import da.a_2

open class BaseActivity : b_2() {
  protected val disposables = a_2()

  /**
   * Disposes subscriptions added by subclasses before the activity's own teardown.
   */
  override fun onDestroy() {
    disposables.d()
    super.onDestroy()
  }
}
