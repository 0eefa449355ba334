/*
 * Supplies the only navigation action from the add-card screen, which leads to the BankAxept
 * screen and carries no arguments.
 */
package com.selvania.features.card

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import dk.kvittering.R

class AddCardFragmentDirections private constructor() {

    companion object AddCardFragmentDirectionsFactory {
        fun actionToAddBankAxept(): NavDirections =
            ActionOnlyNavDirections(R.id.action_addCardFragment_to_addBankAxeptFragment)
    }
}
