/*
 * Builds the navigation action from the contact screen to the navigation screen, carrying the
 * given destination id as its only argument.
 */
package com.selvania.extra.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import dk.kvittering.R

class ContactFragmentDirections {


    companion object {
        fun create(currentDestination : Int)
                : NavDirections =
        ActionContactFragmentToNavigationFragment(currentDestination)
    }

    private data class ActionContactFragmentToNavigationFragment(val currentDestination: Int) :
            NavDirections {

        override fun getArguments(): Bundle {
            return Bundle().apply {
                // The key must match the argument name the target destination reads.
                putInt("currentDestination",
                        currentDestination
                )
            }
        }



        override fun getActionId(): Int {
            return R.id.action_contactFragment_to_navigationFragment
        }

    }
}
