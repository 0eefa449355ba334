/*
 * Gson-mapped tag pairing a tag id string with its tag text.
 */
package com.selvania.core.network.model

import com.google.gson.annotations.SerializedName

data class TagDTO(
    @field:SerializedName("tagId") val tagId: String,
    @field:SerializedName("tag") val tag: String
)
