/*
 * Rebuilds the detail screen's one required argument, a ProgramUI, from a navigation Bundle under
 * the key "program". fromBundle sets the bundle's class loader, checks that the key exists, checks
 * that ProgramUI is Parcelable or Serializable, and then reads and casts the value. A missing key
 * or a null value throws IllegalArgumentException, because the argument has no default.
 */
package com.selvania.features.benefit.program

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.selvania.features.benefit.model.ProgramUI
import java.io.Serializable

data class ProgramDetailFragmentArgs(
    val program: ProgramUI
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProgramDetailFragmentArgs {
            // The class loader is set before reading so that a Parcelable ProgramUI can be
            // unmarshalled with this module's classes.
            bundle.classLoader = ProgramDetailFragmentArgs::class.java.classLoader
            val __program : ProgramUI?
            if (bundle.containsKey("program")) {
                if (Parcelable::class.java.isAssignableFrom(ProgramUI::class.java) ||
                    Serializable::class.java.isAssignableFrom(ProgramUI::class.java)) {
                    __program = bundle.get("program") as ProgramUI?
                } else {
                    throw UnsupportedOperationException(ProgramUI::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__program == null) {
                    throw IllegalArgumentException("Argument \"program\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"program\" is missing and does not have an android:defaultValue")
            }
            return ProgramDetailFragmentArgs(__program)
        }
    }
}
