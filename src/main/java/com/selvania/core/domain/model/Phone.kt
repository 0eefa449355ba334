/*
 * Pairs a local number with its PhoneCountry, checking it through PhoneValidator and building an
 * MSISDN from both.
 */
package com.selvania.core.domain.model

import common.PhoneValidator
import app.model.PhoneCountry

data class Phone(val number: String, val numberingPlan: PhoneCountry) {

    fun isValid(): Boolean {
        return PhoneValidator.isValid(numberingPlan, number)
    }

    fun msisdn(): Long {
        // Joins countryCode and number as text before parsing, e.g. "47" + "12345678" gives
        // 4712345678; toLong throws NumberFormatException on non-digits or overflow.
        return (numberingPlan.countryCode + number).toLong()
    }
}
