/*
 * Builds the single NavDirections for leaving the merchants screen. The companion factory wraps
 * the destination id in a private record that supplies the action id and a one-entry argument
 * Bundle.
 */
package com.selvania.features.merchant

import android.os.Bundle
import androidx.navigation.NavDirections
import dk.kvittering.R

class MerchantsFragmentDirections private constructor() {
  private data class ActionMerchantsFragmentToNavigationFragment(
    public val currentDestination: Int
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_merchantsFragment_to_navigationFragment

    /**
     * The value is stored under "currentDestination", which the receiving screen must read.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("currentDestination", this.currentDestination)
        return result
      }
  }

  companion object {
    public fun actionMerchantsFragmentToNavigationFragment(currentDestination: Int):
        NavDirections = ActionMerchantsFragmentToNavigationFragment(currentDestination)
  }
}
