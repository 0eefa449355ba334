/*
 * Holds sign-up inputs; every field has a default, so UserCreation() gives marketing off and all
 * else null.
 */
package com.selvania.core.domain.model

data class UserCreation(
    val marketingPermission: Boolean = false,
    val phone: Phone? = null,
    val otp: OTP? = null,
    val locale: String? = null,
    val id: String? = null
)
