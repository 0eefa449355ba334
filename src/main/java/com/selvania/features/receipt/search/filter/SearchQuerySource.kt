package com.selvania.features.receipt.search.filter

import com.selvania.features.receipt.model.QueryWrapper
import z9.k_2

/**
 * Exposes search queries as a stream of QueryWrapper values.
 */
interface SearchQuerySource {
    fun queryStream(): k_2<QueryWrapper>
}
