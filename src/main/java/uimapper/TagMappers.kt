/*
 * Copies a domain tag's id and tag into its UI model.
 */
package uimapper

import com.selvania.core.domain.model.Tag
import com.selvania.features.receipt.model.TagUI

fun Tag.toTagUI(): TagUI = TagUI(id, tag)
