/*
 * Inputs the sign-up flow reads from the terms screen: its language and the accept-switch changes.
 */
package com.selvania.features.welcome.signup.terms

import io.reactivex.Observable

interface SignUpTermsView {
    val language: String
    val acceptChecked: Observable<Boolean>
}
