/*
 * Builds the navigation actions that leave the home screen. Each private action class pairs a
 * generated action id with the arguments Bundle its destination reads, and callers get them only
 * through the companion's factory functions, typed as plain NavDirections.
 */
package com.selvania.features.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.selvania.features.benefit.model.ProgramUI
import dk.kvittering.R
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; only its companion is used.
 */
class HomeFragmentDirections private constructor() {
  private data class ActionHomeFragmentToProgramDetailFragment(
    val program: ProgramUI
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_homeFragment_to_programDetailFragment

    @Suppress("UNCHECKED_CAST","CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The storage form is chosen at run time: Parcelable is tried before Serializable, and a
      // ProgramUI implementing neither makes getArguments throw.
      if (Parcelable::class.java.isAssignableFrom(ProgramUI::class.java)) {
        result.putParcelable("program", this.program as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ProgramUI::class.java)) {
        result.putSerializable("program", this.program as Serializable)
      } else {
        throw UnsupportedOperationException(ProgramUI::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionHomeFragmentToNavigationFragment(
    val currentDestination: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_homeFragment_to_navigationFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The value is stored under the key currentDestination as a plain int.
      result.putInt("currentDestination", this.currentDestination)
      return result
    }
  }

  companion object {
    fun actionHomeFragmentToProgramDetailFragment(program: ProgramUI): NavDirections =
        ActionHomeFragmentToProgramDetailFragment(program)

    fun actionHomeFragmentToNavigationFragment(currentDestination: Int): NavDirections =
        ActionHomeFragmentToNavigationFragment(currentDestination)
  }
}
