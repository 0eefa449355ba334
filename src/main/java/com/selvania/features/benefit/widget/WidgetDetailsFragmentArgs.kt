/*
 * Carries the details fragment's arguments and rebuilds them from a Bundle, throwing when either
 * key is absent or when details is null.
 */
package com.selvania.features.benefit.widget

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.selvania.features.benefit.model.DetailsArgs
import java.io.Serializable

data class WidgetDetailsFragmentArgs(
    val title: String?,
    val details: DetailsArgs
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WidgetDetailsFragmentArgs {
      // The class loader is set so that the stored DetailsArgs value can be unmarshalled with this
      // app's classes.
      bundle.classLoader = WidgetDetailsFragmentArgs::class.java.classLoader
      val __title : String?
      if (bundle.containsKey("title")) {
        // The key must exist, but its value may be null, which matches the nullable title.
        __title = bundle.getString("title")
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __details : DetailsArgs?
      if (bundle.containsKey("details")) {
        // This check is on the declared type, not on the stored value, so it fails only if
        // DetailsArgs itself is neither Parcelable nor Serializable.
        if (Parcelable::class.java.isAssignableFrom(DetailsArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(DetailsArgs::class.java)) {
          __details = bundle.get("details") as DetailsArgs?
        }
        else {
          throw UnsupportedOperationException(DetailsArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected just as a missing key is.
        if (__details == null) {
          throw IllegalArgumentException("Argument \"details\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"details\" is missing and does not have an android:defaultValue")
      }
      return WidgetDetailsFragmentArgs(__title, __details)
    }
  }
}
