/*
 * Holds one country's merchants, and the expandable list shows them as child rows.
 */
package com.selvania.features.merchant.model

import com.selvania.core.ui.list.adapter.ExpandableListAdapter

data class MerchantContainer(
    val country: String,
    val countryCode: String,
    val merchants: List<MerchantUI>
) : ExpandableListAdapter.ExpandableItem<MerchantUI>() {
    override fun getExpandingItems(): List<MerchantUI> = merchants
    /**
     * Declared in the body, so equals, hashCode and copy ignore the expanded flag.
     */
    var itemExpanded = false
}
