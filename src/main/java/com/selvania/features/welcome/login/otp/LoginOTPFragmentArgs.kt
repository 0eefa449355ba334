/*
 * Holds the login OTP screen's navigation arguments and rebuilds them from a Bundle. Each absent
 * key falls back to its constructor default: null for otpSource, token and verificationId, and
 * zero for otpLength.
 */
package com.selvania.features.welcome.login.otp

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class LoginOTPFragmentArgs(
    val otpSource: LoginOTPFragment.OTPSource? = null,
    val otpLength: Int = 0,
    val token: String? = null,
    val verificationId: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginOTPFragmentArgs {
            // Setting the class loader lets the bundle unparcel OTPSource subclasses from the
            // app's own classes.
            bundle.classLoader = LoginOTPFragmentArgs::class.java.classLoader
            return LoginOTPFragmentArgs(
                if (bundle.containsKey("otpSource")) {
                    // OTPSource implements Parcelable, so this check is true and the stored value
                    // is cast directly.
                    if (Parcelable::class.java.isAssignableFrom(LoginOTPFragment.OTPSource::class.java) || Serializable::class.java.isAssignableFrom(LoginOTPFragment.OTPSource::class.java)) {
                        bundle["otpSource"] as LoginOTPFragment.OTPSource?
                    } else {
                        throw UnsupportedOperationException(LoginOTPFragment.OTPSource::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else {
                    null
                },
                if (bundle.containsKey("otpLength")) {
                    bundle.getInt("otpLength")
                } else {
                    0
                },
                if (bundle.containsKey("token")) {
                    bundle.getString("token")
                } else {
                    null
                },
                if (bundle.containsKey("verificationId")) {
                    bundle.getString("verificationId")
                } else {
                    null
                }
            )
        }
    }

}
