package com.selvania.core.sharedpref

import j7.c_2

/**
 * title and content are nullable, so either may be absent for any type.
 */
data class AppMessageSP(
    @c_2("type")
    val type: Type,
    @c_2("title")
    val title: String?,
    @c_2("content")
    val content: String?,
) {
    enum class Type {
        GENERIC,

        SMIL_STUDY,

        MINE_INDKOEB,
    }
}
