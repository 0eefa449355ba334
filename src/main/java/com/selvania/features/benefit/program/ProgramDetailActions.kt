/*
 * Exposes subscribe and unsubscribe button clicks as streams, one Unit per click.
 */
package com.selvania.features.benefit.program

import io.reactivex.Observable

interface ProgramDetailActions {

    fun subscribeClicks(): Observable<Unit>

    fun unsubscribeClicks(): Observable<Unit>
}
