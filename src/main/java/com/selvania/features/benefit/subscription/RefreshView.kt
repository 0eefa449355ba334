package com.selvania.features.benefit.subscription

import io.reactivex.Observable

/**
 * The ViewModel sees only this stream, never Android views.
 */
interface RefreshView {
    /**
     * Emits every time the user wants a refresh to be triggered
     */
    fun refreshes(): Observable<Unit>
}
