package com.selvania.core.network.wrapper

import j7.c_2

/**
 * msisdn is a Long, so a leading plus sign or leading zeros cannot be kept.
 */
data class CreateUserBody(
    @field:c_2("msisdn")
    val msisdn: Long
)
