package com.selvania.core.domain.model

/**
 * A receipt tag: the server's id and the tag text.
 */
data class Tag(val id: String, val tag: String)
