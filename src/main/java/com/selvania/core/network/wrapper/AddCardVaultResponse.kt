package com.selvania.core.network.wrapper

import j7.c_2

/**
 * enrollmentUrl is nullable and defaults to null, so callers must handle its absence.
 */
data class AddCardVaultResponse(
    @field:c_2("status")
    val status: Int,
    @field:c_2("enrollmentUrl")
    val enrollmentUrl: String? = null,
)
