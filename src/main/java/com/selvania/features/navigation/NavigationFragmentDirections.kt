/*
 * Builds the navigation requests from the menu screen to each destination. Most destinations need
 * only an action id, so ActionOnlyNavDirections carries them. Home and profile also pass an
 * argument, so private data classes pair their action id with a bundle built from their single
 * field.
 */
package com.selvania.features.navigation

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import dk.kvittering.R

class NavigationFragmentDirections {

  companion object {

    fun toCardsFragment(): NavDirections {
      return ActionOnlyNavDirections(R.id.action_navigationFragment_to_cardsFragment)
    }

    fun toContactFragment(): NavDirections {
      return ActionOnlyNavDirections(R.id.action_navigationFragment_to_contactFragment)
    }

    /**
     * Callers that omit screenToShow send 2.
     */
    fun toHomeFragment(screenToShow: Int = 2): NavDirections {
      return ActionNavigationFragmentToHomeFragment(screenToShow)
    }

    fun toMerchantsFragment(): NavDirections {
      return ActionOnlyNavDirections(R.id.action_navigationFragment_to_merchantsFragment)
    }

    fun toProfileFragment(emailValidationId: String? = null): NavDirections {
      return ActionNavigationFragmentToProfileFragment(emailValidationId)
    }

    fun toProfileSettingsFragment(): NavDirections {
      return ActionOnlyNavDirections(R.id.action_navigationFragment_to_profileSettingsFragment)
    }
  }

  private data class ActionNavigationFragmentToHomeFragment(
    val screenToShow: Int = 2
  ) : NavDirections {
    override fun getArguments(): Bundle {
        val bundle = Bundle()
        // The bundle is rebuilt on every call, with the value stored under the key screenToShow.
        bundle.putInt("screenToShow", this.screenToShow)
        return bundle
      }

    override fun getActionId(): Int = R.id.action_navigationFragment_to_homeFragment
  }

  private data class ActionNavigationFragmentToProfileFragment(
    val emailValidationId: String? = null
  ) : NavDirections {
    override fun getArguments(): Bundle {
        val bundle = Bundle()
        // A null id is stored as a null entry, so the key is present in the bundle either way.
        bundle.putString("emailValidationId", this.emailValidationId)
        return bundle
      }

    override fun getActionId(): Int = R.id.action_navigationFragment_to_profileFragment
  }
}
