/*
 * Maps the signup availability enum onto the domain Availability; an external user's creator name
 * comes from the payload's createdBy entry, or UNKNOWN when that is null.
 */
package availability

import com.selvania.core.domain.model.Availability
import com.selvania.signup.model.AvailabilityResult

fun AvailabilityResult.toAvailability(): Availability = when (availability) {
    com.selvania.signup.model.Availability.AVAILABLE -> Availability.Available
    com.selvania.signup.model.Availability.TAKEN -> Availability.Taken
    com.selvania.signup.model.Availability.USED_BY_EXTERNAL_USER -> {
        val name = payload?.get("createdBy") ?: "UNKNOWN"
        Availability.UsedByExternal(name)
    }
    com.selvania.signup.model.Availability.UNKNOWN -> Availability.Unknown
}
