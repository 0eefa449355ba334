/*
 * Navigation callbacks that BaseFragment reaches by casting its host activity, so any host of such
 * fragments must implement them.
 */
package app.ui2

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

interface NavigationListener {

  fun onNavigationAttached(navController: NavDirections)
  fun onNavigationSelected(@IdRes destId: Int, args: Bundle? = null)
  fun onNavigationUp()

  fun onDestinationChanged(
    navController: NavDirections,
    destination: NavOptions
  )
}
