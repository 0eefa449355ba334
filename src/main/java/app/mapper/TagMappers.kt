/*
 * Maps tags between UI and domain models; the caller supplies selection.
 */
package app.mapper

import com.selvania.core.domain.model.Tag
import com.selvania.features.receipt.model.TagUI

fun TagUI.toTag(): Tag = Tag(id, name)

fun Tag.toTagUi(selected: Boolean): TagUI = TagUI(id, tag, selected)
