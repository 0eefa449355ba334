/*
 * Builds navigation directions from profile settings to the navigation fragment. The factory wraps
 * the current destination id in a NavDirections whose bundle carries it under the key
 * currentDestination.
 */
package com.selvania.user.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import dk.kvittering.R

class ProfileSettingsFragmentDirections private constructor() {
    companion object Factory {
        fun actionToNavigationFragment(currentDestination: Int): NavDirections =
            ActionProfileSettingsFragmentToNavigationFragment(currentDestination)
    }

    /**
     * As a data class, two actions with the same destination id compare equal.
     */
    private data class ActionProfileSettingsFragmentToNavigationFragment(val currentDestination: Int) :
            NavDirections {
        override fun getActionId(): Int = R.id.action_profileSettingsFragment_to_navigationFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("currentDestination", this.currentDestination)
            return result
        }
    }
}
