/*
 * Reports the current year from a new default-locale Calendar on every read, so the value follows
 * the device clock.
 */
package com.selvania.core.utils

import java.util.Calendar

class CurrentYearProvider {

    companion object {

        val instance by lazy { CurrentYearProvider() }
    }

    val currentYear: Int
        get() {
            val calendar = Calendar.getInstance()

            return calendar.get(Calendar.YEAR)
        }
}
