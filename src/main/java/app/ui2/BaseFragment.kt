package app.ui2

import androidx.fragment.app.Fragment
import da.a_2

abstract class BaseFragment : Fragment() {
  private val disposables = a_2()

  /**
   * Subscriptions end with the fragment's view, not the fragment.
   */
  override fun onDestroyView() {
    disposables.d()
    super.onDestroyView()
  }

  /**
   * Throws if the activity is not a NavigationListener.
   */
  val navigationListener: NavigationListener
    get() = requireActivity() as NavigationListener

  protected val disposablesAccess: a_2
    get() = disposables
}
