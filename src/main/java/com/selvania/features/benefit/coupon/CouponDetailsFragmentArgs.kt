/*
 * Builds the typed arguments for the coupon details screen from a navigation Bundle; navArgs in
 * CouponDetailsFragment reads them this way.
 */
package com.selvania.features.benefit.coupon

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.selvania.features.benefit.model.DetailsArgs
import java.io.Serializable

data class CouponDetailsFragmentArgs(
    val details: DetailsArgs
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CouponDetailsFragmentArgs {
            // Sets the class loader so the stored DetailsArgs can be rebuilt with this app's
            // classes.
            bundle.classLoader = CouponDetailsFragmentArgs::class.java.classLoader
            val __details : DetailsArgs?
            if (bundle.containsKey("details")) {
                // Checks that DetailsArgs can be held in a Bundle at all; if not, the read fails
                // with UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(DetailsArgs::class.java) || Serializable::class.java.isAssignableFrom(DetailsArgs::class.java)) {
                    __details = bundle.get("details") as DetailsArgs?
                } else {
                    throw UnsupportedOperationException(DetailsArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected, as is a missing key below, so the
                // returned object always has non-null details.
                if (__details == null) {
                    throw IllegalArgumentException("Argument \"details\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"details\" is missing and does not have an android:defaultValue")
            }
            return CouponDetailsFragmentArgs(__details)
        }
    }
}
