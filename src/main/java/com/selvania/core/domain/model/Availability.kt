/*
 * Outcomes of an availability check; UsedByExternal also carries its createdBy value.
 */
package com.selvania.core.domain.model

sealed class Availability {
    object Available : Availability()
    object Taken : Availability()
    object NotValid : Availability()
    class UsedByExternal(val createdBy: String) : Availability()
    object Unknown : Availability()
}
