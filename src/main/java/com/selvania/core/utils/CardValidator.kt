/*
 * Maps card numbers to the app's Card.Type and checks card and personal numbers. CardTypeService
 * detects the card type, and Checksums computes the check digits.
 */
package com.selvania.core.utils

import cardtypes.BankAxept
import cardtypes.Dankort
import cardtypes.Maestro
import cardtypes.MasterCard
import cardtypes.Visa
import cardtypes.VisaDankort
import cardvalidation.CardLengths
import cardvalidation.CardTypeService
import cardvalidation.Checksums
import com.selvania.core.domain.model.Card

class CardValidator(private val cardTypeService: CardTypeService) {

    /**
     * Each card type's id is read once from a fresh instance, so getCardType can match on plain
     * ids instead of card type objects.
     */
    companion object {
        private val bankAxeptId = BankAxept().id
        private val dankortId = Dankort().id
        private val maestroId = Maestro().id
        private val masterCardId = MasterCard().id
        private val visaId = Visa().id
        private val visaDankortId = VisaDankort().id
    }

    /**
     * Any id not listed below, including one the service gives for an unrecognised number, falls
     * back to Card.Type.Unknown.
     */
    fun getCardType(cardNumber: String): Card.Type =
        cardTypeService.getCardType(cardNumber).id.let { id ->
            when (id) {
                bankAxeptId -> Card.Type.BankAxept
                dankortId -> Card.Type.Dankort
                maestroId -> Card.Type.Maestro
                masterCardId -> Card.Type.MasterCard
                visaId -> Card.Type.Visa
                visaDankortId -> Card.Type.VisaDankort
                else -> Card.Type.Unknown
            }
        }

    /**
     * All three checks must pass. The length, written as text, must equal one of the entries from
     * CardLengths.explode, so a 16-digit number needs an entry "16". The detected type must
     * require a check digit, so types without one are always rejected. Finally, the last digit
     * must match the checksum.
     */
    fun isValidCardNumber(cardNumber: String): Boolean =
        cardTypeService.getCardType(cardNumber)
            .let { cardType ->
                CardLengths.explode(cardType.cardLengths)
                    .firstOrNull { cardNumber.length.toString().equals(it, ignoreCase = true) } != null &&
                    cardType.checkDigitRequired &&
                    cardNumber.hasValidCheckDigit()
            }

    // The last digit must be the mod 10 check digit of all the digits before it
    private fun String.hasValidCheckDigit(): Boolean =
        Checksums.mod10(substring(0, length - 1)).let { this.endsWith(it) }

    /**
     * Only exactly 11 characters are accepted, and the length test short-circuits before any
     * substring call. The 11th character is compared with the personal check digit computed from
     * the first 10.
     */
    fun isValidPersonalNumber(number: String): Boolean =
        number.length == 11 &&
            number.substring(10, 11)
                .contentEquals(Checksums.personalCheckDigit(number.substring(0, 10)))
}
