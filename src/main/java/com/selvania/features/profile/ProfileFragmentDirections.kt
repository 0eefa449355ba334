/*
 * Builds the NavDirections the profile screen uses to leave for the phone-update graph, the
 * email-update screen or the navigation screen.
 */
package com.selvania.features.profile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import dk.kvittering.R

class ProfileFragmentDirections private constructor() {

    companion object {

        fun actionProfileFragmentToNavigationFragment(
            currentDestination: Int
        ): NavDirections {
            // The navigation action needs an argument, so it uses a data class instead of
            // ActionOnlyNavDirections.
            return ActionProfileFragmentToNavigationFragment(currentDestination)
        }

        /**
         * Action-only directions carry no arguments.
         */
        fun actionProfileFragmentToUpdatePhoneGraph(): NavDirections = ActionOnlyNavDirections(
            R.id.action_profileFragment_to_updatePhoneGraph
        )

        fun actionProfileFragmentToUpdateEmailFragment(): NavDirections = ActionOnlyNavDirections(
            R.id.action_profileFragment_to_updateEmailFragment
        )
    }

    private data class ActionProfileFragmentToNavigationFragment(
        private val currentDestination: Int
    ) : NavDirections {

        /**
         * A new Bundle is built on each call. The target must read the int under the exact key
         * "currentDestination".
         */
        override fun getArguments() = Bundle().apply {
            putInt("currentDestination", currentDestination)
        }

        override fun getActionId() = R.id.action_profileFragment_to_navigationFragment
    }

}
