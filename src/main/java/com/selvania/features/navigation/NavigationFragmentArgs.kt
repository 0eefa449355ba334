/*
 * Holds the id of the destination the menu was opened from and reads it back from an argument
 * bundle.
 */
package com.selvania.features.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavArgs

data class NavigationFragmentArgs(
  @IdRes val currentDestination: Int
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NavigationFragmentArgs {
      bundle.setClassLoader(NavigationFragmentArgs::class.java.classLoader)

      // The key must be present: with no default, a missing value throws instead of quietly
      // reading as 0.
      return if (bundle.containsKey("currentDestination")) {
        val currentDestination = bundle.getInt("currentDestination")
        NavigationFragmentArgs(currentDestination)
      }
      else {
        throw IllegalArgumentException("Required argument \"currentDestination\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
