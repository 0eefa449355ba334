/*
 * Declares the search result screen's inputs as streams (pull-to-refresh, query chip removal, tag
 * chip removal, single receipt deletion) plus access to its SwipeRefreshLayout.
 */
package com.selvania.features.receipt.search.result

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selvania.features.receipt.model.TagUI
import com.selvania.features.receipt.search.result.ReceiptSearchResultViewModel.SingleReceiptDelete
import io.reactivex.Observable

interface ReceiptSearchResultContract {
    fun getRefreshes(): Observable<Unit>
    fun getRefreshLayout(): SwipeRefreshLayout
    fun getQueryRemoved(): Observable<Unit>
    fun getTagRemoved(): Observable<TagUI>
    fun getReceiptDeleted(): Observable<SingleReceiptDelete>
}
