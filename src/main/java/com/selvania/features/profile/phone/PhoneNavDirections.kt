/*
 * Builds the argument-free navigation direction from the phone-number screen to the code-entry
 * screen.
 */
package com.selvania.features.profile.phone

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import dk.kvittering.R

class PhoneNavDirections {
    companion object {
        fun toSetOtpAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_updatePhoneFragment_to_setOTPFragment)
        }
    }
}
