package com.selvania.features.welcome.signup.phone

import z9.k_2

/**
 * What the phone step exposes: number, message resource id and error text.
 */
interface PhoneInputContract {
    fun getPhoneNumber(): k_2<String>
    fun getMessageResId(): k_2<Int>
    fun getPhoneError(): k_2<String>

}
