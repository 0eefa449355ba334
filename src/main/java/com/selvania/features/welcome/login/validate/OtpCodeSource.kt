/*
 * Declares a source of entered one-time codes as an Observable.
 */
package com.selvania.features.welcome.login.validate

import io.reactivex.Observable

interface OtpCodeSource {
  fun otpCodes(): Observable<String>
}
