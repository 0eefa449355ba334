/*
 * Turns card length entries, single lengths or from-to ranges, into a flat list of single lengths.
 */
package cardvalidation

object CardLengths {
    /**
     * Expands length ranges into single lengths: ["16", "12-14"] gives ["16", "12", "13", "14"].
     */
    @JvmStatic
    fun explode(cardLengths: List<String>): List<String> =
        cardLengths.flatMap { entry ->
            val from = entry.substringBefore('-').trim().toIntOrNull()
            // With no '-', substringAfter returns the entry itself, so "16" gives the range
            // 16..16.
            val to = entry.substringAfter('-', entry).trim().toIntOrNull()
            if (from != null && to != null && to >= from) {
                (from..to).map { it.toString() }
            } else {
                // Non-numeric or reversed entries such as "19-12" are kept as trimmed text, not
                // dropped.
                listOf(entry.trim())
            }
        }
}
