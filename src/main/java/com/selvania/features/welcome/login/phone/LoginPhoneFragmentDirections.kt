/*
 * Builds the navigation directions for the three moves out of the phone login screen. The email
 * and contact moves carry only an action id. The OTP move also packs its values into a Bundle
 * under fixed keys.
 */
package com.selvania.features.welcome.login.phone

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selvania.features.welcome.login.otp.LoginOTPFragment.OTPSource
import dk.kvittering.R
import java.io.Serializable

class LoginPhoneFragmentDirections {
    private data class ActionLoginPhoneFragmentToLoginOTPFragment(
        val otpSource: OTPSource? = null,
        val otpLength: Int = 0,
        val token: String? = null,
        val verificationId: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_loginPhoneFragment_to_loginOTPFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is tried before Serializable; if OTPSource is neither, no otpSource entry
            // is written at all.
            if (Parcelable::class.java.isAssignableFrom(OTPSource::class.java)) {
                result.putParcelable("otpSource", this.otpSource as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(OTPSource::class.java)) {
                result.putSerializable("otpSource", this.otpSource as Serializable?)
            }
            // otpLength is always written, so a caller that passes nothing sends 0.
            result.putInt("otpLength", this.otpLength)
            // Null token or verificationId values are still stored under their keys, as null.
            result.putString("token", this.token)
            result.putString("verificationId", this.verificationId)
            return result
        }
    }

    companion object {
        fun actionLoginPhoneFragmentToLoginEmailFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_loginPhoneFragment_to_loginEmailFragment)

        fun actionLoginPhoneFragmentToContactFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_loginPhoneFragment_to_contactFragment)

        /**
         * Every parameter has a default, so callers may pass only the values they have, as
         * LoginPhoneFragment does with source and length.
         */
        fun actionLoginPhoneFragmentToLoginOTPFragment(
            otpSource: OTPSource? = null,
            otpLength: Int = 0,
            token: String? = null,
            verificationId: String? = null
        ): NavDirections =
                ActionLoginPhoneFragmentToLoginOTPFragment(otpSource, otpLength, token,
                verificationId)
    }
}
