/*
 * Exposes the entered one-time code and retry clicks as Rx streams.
 */
package com.selvania.features.profile.phone

import io.reactivex.Observable

interface OtpView {
    fun otpValues(): Observable<String>
    fun retryClicks(): Observable<Unit>
}
