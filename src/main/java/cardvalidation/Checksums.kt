package cardvalidation

object Checksums {
    /**
     * Never equal to a digit: returned when no check digit can be computed.
     */
    private const val NO_DIGIT = "-"

    /**
     * Luhn (mod 10) check digit for the digits before it: from the right, every second digit
     * (starting with the last one) is doubled, 9 taken off results above 9, and the check digit
     * brings the sum up to a multiple of 10. "7992739871" gives "3".
     */
    @JvmStatic
    fun mod10(digits: String): String {
        if (digits.isEmpty() || !digits.all { it in '0'..'9' }) return NO_DIGIT
        var sum = 0
        digits.reversed().forEachIndexed { index, c ->
            var d = c - '0'
            if (index % 2 == 0) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return ((10 - sum % 10) % 10).toString()
    }

    /**
     * Mod 11 check digit of a ten-digit number, weights 5 4 3 2 7 6 5 4 3 2 (the eleventh digit of
     * a Norwegian personal or account number). A remainder that would need "10" has no check
     * digit, so such numbers are never valid.
     */
    @JvmStatic
    fun personalCheckDigit(digits: String): String {
        val weights = intArrayOf(5, 4, 3, 2, 7, 6, 5, 4, 3, 2)
        if (digits.length != weights.size || !digits.all { it in '0'..'9' }) return NO_DIGIT
        val sum = digits.indices.sumOf { (digits[it] - '0') * weights[it] }
        return when (val check = 11 - sum % 11) {
            11 -> "0"
            10 -> NO_DIGIT
            else -> check.toString()
        }
    }
}
