package numbering

import app.model.PhoneCountry

/**
 * Numbering plans (phone country codes) as held in the login and sign-up states.
 */
sealed class NumberingPlansData {
    /** Not loaded yet. */
    object Initial : NumberingPlansData()

    /** No plans available (yet). */
    object Empty : NumberingPlansData()

    data class Loaded(val list: List<PhoneCountry>) : NumberingPlansData()
}
