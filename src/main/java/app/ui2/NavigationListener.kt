package app.ui2

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.o_2
import androidx.navigation.t_2

/**
 * Implemented by the host activity; BaseFragment casts its activity to this type.
 */
interface NavigationListener {

  fun onNavigationAttached(navController: o_2)
  fun onNavigationSelected(@IdRes destId: Int, args: Bundle? = null)
  fun onNavigationUp()

  fun onDestinationChanged(
    navController: o_2,
    destination: t_2
  )
}
