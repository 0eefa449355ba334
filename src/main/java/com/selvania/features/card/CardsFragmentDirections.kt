/*
 * Creates the navigation actions that leave the cards list: to add-card with a showSkipOption
 * flag, to BankAxept with no arguments, and to a navigation screen with a destination id.
 */
package com.selvania.features.card

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import dk.kvittering.R

class CardsFragmentDirections private constructor() {
    /**
     * As a data class, two actions with the same flag compare equal.
     */
    private data class ActionCardsFragmentToAddCardFragment(
        private val showSkipOption: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_cardsFragment_to_addCardFragment

        /**
         * The key must match the one AddCardFragmentArgs.fromBundle reads, or the flag there falls
         * back to false.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("showSkipOption", this.showSkipOption)
            return result
        }
    }

    private data class ActionCardsFragmentToNavigationFragment(
        private val currentDestination: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_cardsFragment_to_navigationFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Stores the destination id under currentDestination for the target screen to read.
            result.putInt("currentDestination", this.currentDestination)
            return result
        }
    }

    companion object CardsFragmentDirectionsFactory {
        fun actionToAddCard(showSkipOption: Boolean = false): NavDirections =
            ActionCardsFragmentToAddCardFragment(showSkipOption)

        fun actionToAddBankAxept(): NavDirections =
            ActionOnlyNavDirections(R.id.action_cardsFragment_to_addBankAxeptFragment)

        fun actionToNavigation(currentDestination: Int): NavDirections =
            ActionCardsFragmentToNavigationFragment(currentDestination)
    }

}
