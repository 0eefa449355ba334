/*
 * Login step data: a token, a one-time code length, and an email, masked email or MSISDN type
 * holding its value.
 */
package com.selvania.core.domain.model

data class LoginAction(val token: String, val otpLength: Int, val type: Type) {
    sealed class Type {
        data class Email(val address: String) : Type()
        data class MaskedEmail(val address: String) : Type()
        data class MSISDN(val number: String) : Type()
    }
}
