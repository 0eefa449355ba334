/*
 * Serializable display tag; selected defaults to false, with Java overloads generated.
 */
package com.selvania.features.receipt.model

import java.io.Serializable

data class TagUI @JvmOverloads constructor(
    val id: String,
    val name: String,
    val selected: Boolean = false
) : Serializable
