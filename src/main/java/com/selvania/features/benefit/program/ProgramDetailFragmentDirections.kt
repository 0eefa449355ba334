/*
 * Builds the navigation action from the program detail screen to the widget details screen.
 * actionToWidgetDetails wraps a nullable title and a DetailsArgs in a private NavDirections. Its
 * action id targets the widget-details destination, and its arguments Bundle carries the two
 * values under "title" and "details".
 */
package com.selvania.features.benefit.program

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.selvania.features.benefit.model.DetailsArgs
import dk.kvittering.R
import java.io.Serializable

class ProgramDetailFragmentDirections private constructor() {
    companion object {
        fun actionToWidgetDetails(title: String?, details: DetailsArgs): NavDirections =
            ActionProgramDetailFragmentToWidgetDetailsFragment(title, details)
    }

    private data class ActionProgramDetailFragmentToWidgetDetailsFragment(
        private val title: String?,
        private val details: DetailsArgs
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_programDetailFragment_to_widgetDetailsFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null title is stored as a null string entry, not left out of the Bundle.
            result.putString("title", this.title)
            // DetailsArgs is stored as Parcelable when it implements Parcelable, otherwise as
            // Serializable. If it is neither, building the Bundle throws, so the failure shows up
            // when navigating rather than when the action is created.
            if (Parcelable::class.java.isAssignableFrom(DetailsArgs::class.java)) {
                result.putParcelable("details", this.details as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DetailsArgs::class.java)) {
                result.putSerializable("details", this.details as Serializable)
            } else {
                throw UnsupportedOperationException(DetailsArgs::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }
}
