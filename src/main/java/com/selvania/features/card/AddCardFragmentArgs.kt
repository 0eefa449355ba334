/*
 * Rebuilds the add-card screen's navigation argument from a Bundle; showSkipOption falls back to
 * false when its key is absent.
 */
package com.selvania.features.card

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddCardFragmentArgs (
    val showSkipOption: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddCardFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.classLoader = AddCardFragmentArgs::class.java.classLoader
            val showSkipOption = if (bundle.containsKey("showSkipOption")) {
                bundle.getBoolean("showSkipOption")
            } else {
                false
            }
            return AddCardFragmentArgs(showSkipOption)
        }
    }
}
