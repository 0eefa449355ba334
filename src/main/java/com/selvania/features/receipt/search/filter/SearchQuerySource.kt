/*
 * Exposes the stream of search requests that the filter presenter produces.
 */
package com.selvania.features.receipt.search.filter

import com.selvania.features.receipt.model.QueryWrapper
import io.reactivex.Observable

interface SearchQuerySource {
    fun queryStream(): Observable<QueryWrapper>
}
