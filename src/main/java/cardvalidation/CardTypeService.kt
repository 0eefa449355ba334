package cardvalidation

/**
 * Finds the card type of a number by its IIN (leading digits). When several types match, the
 * longest matching range wins, so "4571…" is VisaDankort rather than Visa and "5019…" is Dankort
 * rather than Maestro.
 */
class CardTypeService(private val config: CardValidatorConfig) {

    fun getCardType(number: String): CardType {
        var best: CardType = CardType.UNKNOWN
        var bestLength = 0
        for (type in config.cardTypes) {
            val length = type.matchLength(number)
            if (length > bestLength) {
                best = type
                bestLength = length
            }
        }
        return best
    }
}
