/*
 * Data holder for an app message: a required type plus a nullable title and content, which Gson
 * maps to JSON keys of the same names.
 */
package com.selvania.core.sharedpref

import com.google.gson.annotations.SerializedName

data class AppMessageSP(
    @SerializedName("type")
    val type: Type,
    @SerializedName("title")
    val title: String?,
    @SerializedName("content")
    val content: String?,
) {
    enum class Type {
        GENERIC,

        SMIL_STUDY,

        MINE_INDKOEB,
    }
}
