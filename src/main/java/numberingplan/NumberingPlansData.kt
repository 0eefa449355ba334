package numberingplan

import app.model.PhoneCountry

/**
 * Numbering plans (phone country codes) as held in the update-phone state.
 */
sealed class NumberingPlansData {
    object NotLoaded : NumberingPlansData()

    data class Loaded(val plans: List<PhoneCountry>) : NumberingPlansData()
}
