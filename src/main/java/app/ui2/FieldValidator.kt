/*
 * Each validator returns the string resource id of the first failed check, or null when the text
 * is valid.
 */
package app.ui2

import android.util.Patterns
import androidx.annotation.StringRes
import dk.kvittering.R

sealed class FieldValidator {
  @StringRes
  open fun validate(text: String): Int? {
    if (text.isBlank()) return R.string.field_mandatory
    return null
  }

  open class EmailValidator : FieldValidator() {
    @StringRes
    override fun validate(text: String): Int? {
      // Blank input reports the mandatory-field message before the email format is checked.
      super.validate(text)?.let { return it }
      if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
        return R.string.email_invalid_format_text
      }
      return null
    }
  }
}
