/*
 * Contract for a view that emits entered emails and names its country.
 */
package com.selvania.features.welcome.login.email

import io.reactivex.Observable

internal interface EmailFieldContract {
    fun emailChanges(): Observable<String>

    fun getCountryName(): String
}
