/*
 * Formats card numbers as groups of four characters separated by single spaces.
 */
package app.ui2

import com.selvania.core.domain.model.MaskedCard

fun String.formatCardNumber() : String {
  val chars = this
    .removeSpaces()
    .trim()
    .toCharArray()
    .toCollection(ArrayList<Char>(19))

  // Index that gets a space in front of it next: 4, then 8, then 12. For example, " 1234 5678 12"
  // becomes "1234567812", then "1234 5678 12".
  var isSpaceCheck = 4
  return chars
    .foldIndexed(ArrayList<Char>(19)) { i, acc, current ->
      when {
        i == isSpaceCheck && current != ' ' -> {
          //put a space after 4 chars
          isSpaceCheck += 4
          acc.add(' ')
          acc.add(current)
        }
        else -> acc.add(current)
      }
      acc
    }
    .joinToString("")
}

fun String.removeSpaces() = replace(" ", "")

fun MaskedCard.formatMaskedCardNumber() : String {
  val number = this.number
  return number.formatCardNumber()
}
