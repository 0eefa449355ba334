/*
 * Carries the optional email validation id for the profile screen and rebuilds it from a
 * navigation Bundle.
 */
package com.selvania.features.profile

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProfileFragmentArgs(
    val emailValidationId: String? = null
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileFragmentArgs {
            // The class loader is set on the bundle before reading it.
            bundle.setClassLoader(ProfileFragmentArgs::class.java.classLoader)
            return ProfileFragmentArgs(
                if (bundle.containsKey("emailValidationId")) {
                    bundle.getString("emailValidationId")
                } else {
                    null
                }
            )
        }

    }

}
