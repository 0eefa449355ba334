package com.selvania.core.network.model

import j7.c_2

/**
 * Only code is required; both message keys default to null when not passed.
 */
data class AppMessageDTO(
    @c_2("code") val code: String,
    @c_2("messageTitleKey") val messageTitleKey: String? = null,
    @c_2("messageContentKey") val messageContentKey: String? = null
)
