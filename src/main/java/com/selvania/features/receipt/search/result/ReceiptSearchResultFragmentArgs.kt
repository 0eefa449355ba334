/*
 * Rebuilds the screen's one required argument, a QueryWrapper, from a navigation Bundle, and
 * throws when the argument is missing, null or of a type a Bundle cannot carry.
 */
package com.selvania.features.receipt.search.result

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.selvania.features.receipt.model.QueryWrapper
import java.io.Serializable

data class ReceiptSearchResultFragmentArgs(
    val queryWrapper: QueryWrapper
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReceiptSearchResultFragmentArgs {
            // The class loader is set first so that a Parcelable QueryWrapper can be unmarshalled
            // from the bundle.
            bundle.setClassLoader(ReceiptSearchResultFragmentArgs::class.java.classLoader)
            val __queryWrapper : QueryWrapper?
            if (bundle.containsKey("queryWrapper")) {
                // This check looks only at the QueryWrapper class, so it gives the same answer for
                // every bundle; the throw below means that class is neither Parcelable nor
                // Serializable.
                if (Parcelable::class.java.isAssignableFrom(QueryWrapper::class.java) ||
                    Serializable::class.java.isAssignableFrom(QueryWrapper::class.java)) {
                    __queryWrapper = bundle.get("queryWrapper") as QueryWrapper?
                } else {
                    throw UnsupportedOperationException(QueryWrapper::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__queryWrapper == null) {
                    throw IllegalArgumentException("Argument \"queryWrapper\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"queryWrapper\" is missing and does not have an android:defaultValue")
            }
            return ReceiptSearchResultFragmentArgs(__queryWrapper)
        }
    }
}
