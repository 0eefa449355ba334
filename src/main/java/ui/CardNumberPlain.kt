package ui

/**
 * Keeps only the digits of a card number as typed or formatted, e.g. "4111 1111-1111 1111" gives
 * "4111111111111111".
 */
fun String.formatCardNumberAsPlain(): String = filter { it.isDigit() }
