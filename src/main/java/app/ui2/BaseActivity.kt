/*
 * When the activity is destroyed, it disposes every subscription in disposables; anything added
 * after that is disposed at once.
 */
package app.ui2

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable

open class BaseActivity : AppCompatActivity() {
  protected val disposables = CompositeDisposable()

  override fun onDestroy() {
    disposables.dispose()
    super.onDestroy()
  }
}
