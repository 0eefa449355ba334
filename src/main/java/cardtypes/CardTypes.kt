package cardtypes

import cardvalidation.CardType

// Ids are the backend's card type ids (CardDTO.cardTypeId).

class VisaDankort : CardType(1, "Visa/Dankort", listOf("4571"), listOf("16"), true)

class Visa : CardType(3, "Visa", listOf("4"), listOf("13", "16", "19"), true)

class MasterCard : CardType(4, "MasterCard", listOf("51-55", "2221-2720"), listOf("16"), true)

class Maestro : CardType(7, "Maestro", listOf("50", "56-58", "6"), listOf("12-19"), true)

class Dankort : CardType(17, "Dankort", listOf("5019"), listOf("16"), true)

/**
 * BankAxept is added by its 11-digit account number (personal check digit, not Luhn); it has no
 * IIN range of its own and no backend card type id (the backend marks it by the account number).
 */
class BankAxept : CardType(0, "BankAxept", emptyList(), listOf("11"), false)
