package com.selvania.core.network.wrapper

import j7.c_2

/**
 * The tag is sent as a single string under the key "value".
 */
data class TagReceiptBody(
    @field:c_2("value")
    val value: String
)
