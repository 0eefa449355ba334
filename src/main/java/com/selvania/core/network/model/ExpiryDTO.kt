package com.selvania.core.network.model

import j7.c_2

/**
 * Month and year are plain Ints with no range check, so any values are kept as given.
 */
data class ExpiryDTO(
    @field:c_2("month") val month: Int,
    @field:c_2("year") val year: Int
)
