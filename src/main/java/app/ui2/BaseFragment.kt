/*
 * Clears subscriptions with the view, using clear rather than dispose so the container can take
 * new ones when the view is recreated.
 */
package app.ui2

import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment : Fragment() {
  protected val disposables = CompositeDisposable()

  override fun onDestroyView() {
    disposables.clear()
    super.onDestroyView()
  }

  /**
   * Throws if the fragment is detached or the host activity does not implement NavigationListener.
   */
  val navigationListener: NavigationListener
    get() = requireActivity() as NavigationListener

  protected val disposablesAccess: CompositeDisposable
    get() = disposables
}
