/*
 * Builds the navigation targets for leaving the email login screen: a plain action to the contact
 * screen and an action to the OTP screen that carries arguments. toOtpScreen wraps its four values
 * in a private ToOtpAction. Its getArguments packs them into a Bundle under the keys otpSource,
 * otpLength, token and verificationId for the OTP destination to read. equals, hashCode and
 * toString all use those four fields, so two actions built from the same values count as equal.
 */
package com.selvania.features.welcome.login.email

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selvania.features.welcome.login.otp.LoginOTPFragment
import dk.kvittering.R
import java.io.Serializable

class LoginEmailDirections {
    private class ToOtpAction(
        private val otpSource: LoginOTPFragment.OTPSource? = null,
        private val otpLength: Int = 0,
        private val token: String? = null,
        private val verificationId: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_loginEmailFragment_to_loginOTPFragment

        /** @return A [Bundle] that can be used as arguments for this NavDirections. */
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The branch is chosen from the OTPSource class itself, not from the value; if
            // OTPSource is neither Parcelable nor Serializable, no otpSource key is written at
            // all.
            if (Parcelable::class.java.isAssignableFrom(LoginOTPFragment.OTPSource::class.java)) {
                result.putParcelable("otpSource", this.otpSource as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(LoginOTPFragment.OTPSource::class.java)) {
                result.putSerializable("otpSource", this.otpSource as Serializable?)
            }
            // otpLength is always written, so a caller that omits it passes 0; token and
            // verificationId are written even when they are null.
            result.putInt("otpLength", this.otpLength)
            result.putString("token", this.token)
            result.putString("verificationId", this.verificationId)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToOtpAction) return false
            if (otpSource != other.otpSource) return false
            if (otpLength != other.otpLength) return false
            if (token != other.token) return false
            if (verificationId != other.verificationId) return false

            return true
        }

        /**
         * A null field hashes as 0, and each field is folded in with a factor of 31, over the same
         * fields that equals compares.
         */
        override fun hashCode(): Int {
            var result = otpSource?.hashCode() ?: 0
            result = 31 * result + otpLength
            result = 31 * result + (token?.hashCode() ?: 0)
            result = 31 * result + (verificationId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionLoginEmailFragmentToLoginOTPFragment(otpSource=$otpSource, otpLength=$otpLength, token=$token, verificationId=$verificationId)"
        }

    }

    companion object {
        fun toContactScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_loginEmailFragment_to_contactFragment)

        fun toOtpScreen(
            otpSource: LoginOTPFragment.OTPSource? = null,
            otpLength: Int = 0,
            token: String? = null,
            verificationId: String? = null
        ): NavDirections = ToOtpAction(otpSource, otpLength, token, verificationId)
    }
}
