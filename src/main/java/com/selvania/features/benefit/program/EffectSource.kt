/*
 * Exposes a stream of effect signals that carry no payload.
 */
package com.selvania.features.benefit.program

import io.reactivex.Observable

interface EffectSource {
    fun getEffects(): Observable<Unit>
}
