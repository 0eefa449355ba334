/*
 * Streams a phone-entry view exposes: the entered number, a message resource id and error text.
 */
package com.selvania.features.welcome.signup.phone

import io.reactivex.Observable

interface PhoneInputContract {
    val phoneNumber: Observable<String>
    val messageResId: Observable<Int>
    val phoneError: Observable<String>

}
