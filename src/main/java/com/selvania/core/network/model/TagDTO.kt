package com.selvania.core.network.model

import j7.c_2

/**
 * Both fields are required Strings, and tagId is text, not a number.
 */
data class TagDTO(
    @field:c_2("tagId") val tagId: String,
    @field:c_2("tag") val tag: String
)
