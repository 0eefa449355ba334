package com.selvania.core.network.wrapper

import j7.c_2

/**
 * The only field is the created token, read from the key "token".
 */
data class CreateCardTokenResponse(
    @field:c_2("token")
    val token: String,
)
