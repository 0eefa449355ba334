package cardvalidation

import cardtypes.BankAxept
import cardtypes.Dankort
import cardtypes.Maestro
import cardtypes.MasterCard
import cardtypes.Visa
import cardtypes.VisaDankort

/**
 * The card types a CardTypeService knows. DEFAULT holds the types the app handles.
 */
class CardValidatorConfig(val cardTypes: List<CardType>) {
    companion object {
        @JvmField
        val DEFAULT = CardValidatorConfig(
            listOf(VisaDankort(), Dankort(), Visa(), MasterCard(), Maestro(), BankAxept())
        )
    }
}
