/*
 * Holds the login method passed to the phone login screen and rebuilds it from a navigation
 * Bundle. The method falls back to PHONE when the key is absent, rejects an explicit null, and
 * refuses types that are neither Parcelable nor Serializable.
 */
package com.selvania.features.welcome.login.phone

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.selvania.common.AppSettings.LoginMethod
import java.io.Serializable

data class LoginPhoneFragmentArgs(
  val loginMethod: LoginMethod = LoginMethod.PHONE
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginPhoneFragmentArgs {
            // The class loader is set so values stored in the bundle can be read back as app
            // classes.
            bundle.setClassLoader(LoginPhoneFragmentArgs::class.java.classLoader)
            val __loginMethod : LoginMethod?
            if (bundle.containsKey("loginMethod")) {
                if (Parcelable::class.java.isAssignableFrom(LoginMethod::class.java) ||
                        Serializable::class.java.isAssignableFrom(LoginMethod::class.java)) {
                    __loginMethod = bundle.get("loginMethod") as LoginMethod?
                    if (__loginMethod == null) {
                        throw IllegalArgumentException("Argument \"loginMethod\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(LoginMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __loginMethod = LoginMethod.PHONE
            }
            return LoginPhoneFragmentArgs(__loginMethod)
        }
    }
}
