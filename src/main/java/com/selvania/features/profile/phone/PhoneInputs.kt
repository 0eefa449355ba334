/*
 * Exposes submitted phone text and chosen country index as Rx streams.
 */
package com.selvania.features.profile.phone

import io.reactivex.Observable

interface PhoneInputs {
    fun phoneTextChanges(): Observable<String>
    fun countryCodeSelections(): Observable<Int>
}
