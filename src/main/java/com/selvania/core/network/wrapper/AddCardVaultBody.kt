package com.selvania.core.network.wrapper

import j7.c_2

/**
 * Both SCA URLs are required strings and are sent with every request.
 */
data class AddCardVaultBody(
    @field:c_2("data")
    val data: String,
    @field:c_2("userId")
    val userId: String,
    @field:c_2("scaAcceptURL")
    val scaAcceptURL: String,
    @field:c_2("scaDeclineURL")
    val scaDeclineURL: String,
)
