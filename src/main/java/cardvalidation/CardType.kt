package cardvalidation

/**
 * One card type as the card-type service lists it: IIN ranges ("4", "51-55"), allowed lengths
 * ("16", "12-19") and whether the last digit is a Luhn (mod 10) check digit.
 */
open class CardType(
    val id: Int,
    val name: String,
    val iinRanges: List<String>,
    val cardLengths: List<String>,
    val checkDigitRequired: Boolean
) {
    /**
     * Length of the longest IIN range that the number starts with, or 0 when none matches.
     */
    fun matchLength(number: String): Int =
        iinRanges.filter { matchesRange(number, it) }
            .map { it.substringBefore('-').length }
            .maxOrNull() ?: 0

    override fun toString(): String = "CardType($id, $name)"

    companion object {
        /**
         * What getCardType gives for a number no type matches: no lengths, so it is never valid.
         */
        @JvmField
        val UNKNOWN = CardType(-1, "Unknown", emptyList(), emptyList(), false)

        private fun matchesRange(number: String, range: String): Boolean {
            val from = range.substringBefore('-').trim()
            val to = range.substringAfter('-', from).trim()
            if (from.isEmpty() || number.length < from.length) return false
            val prefix = number.substring(0, from.length).toLongOrNull() ?: return false
            val low = from.toLongOrNull() ?: return false
            val high = to.toLongOrNull() ?: return false
            return prefix in low..high
        }
    }
}
