package com.selvania.core.network.wrapper

import j7.c_2

/**
 * The returned userId is a String, the same type as AddCardVaultBody.userId.
 */
data class CreateUserResponse(
    @field:c_2("userId")
    val userId: String,
)
