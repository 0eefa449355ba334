/*
 * Supplies the navigation action from the OTP screen to card validation, which carries no
 * arguments.
 */
package com.selvania.features.welcome.login.otp

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import dk.kvittering.R

class LoginOTPFragmentDirections private constructor() {

    companion object {

        fun toLoginValidateCardFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_loginOTPFragment_to_loginValidateCardFragment)
        }

    }

}
