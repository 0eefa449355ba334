/*
 * Holds a phone as a plan id, a numeric country prefix and the number as a Long.
 */
package com.selvania.core.domain.model

data class PlainPhone(val numberingPlanId: String, val countryPrefix: Int, val value: Long)
