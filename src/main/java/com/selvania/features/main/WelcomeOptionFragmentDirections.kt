/*
 * Builds NavDirections for the two actions that leave the welcome option screen. Companion
 * factories return private records that pair a navigation action id with a Bundle of its
 * arguments. A caller gets only the NavDirections interface and passes it to the navigator.
 */
package com.selvania.features.main

import android.os.Bundle
import androidx.navigation.NavDirections
import dk.kvittering.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class WelcomeOptionFragmentDirections private constructor() {

  private data class ActionWelcomeOptionFragmentToHomeFragment(
    public val screenToShow: Int = 2
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_welcomeOptionFragment_to_homeFragment

    /**
     * Each call builds a new Bundle. The destination must read the same "screenToShow" key.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("screenToShow", this.screenToShow)
        return result
      }
  }

  private data class ActionWelcomeOptionFragmentToNavigationFragment(
    public val currentDestination: Int
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_welcomeOptionFragment_to_navigationFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("currentDestination", this.currentDestination)
        return result
      }
  }

  companion object {
    /**
     * screenToShow defaults to 2 here and in the record, so omitting it yields the same value.
     */
    public fun actionWelcomeOptionFragmentToHomeFragment(screenToShow: Int = 2):
        NavDirections = ActionWelcomeOptionFragmentToHomeFragment(screenToShow)

    public fun actionWelcomeOptionFragmentToNavigationFragment(currentDestination: Int):
        NavDirections = ActionWelcomeOptionFragmentToNavigationFragment(currentDestination)
  }
}
