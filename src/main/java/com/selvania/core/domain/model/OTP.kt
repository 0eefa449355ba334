/*
 * Pairs a one-time code value with a mutable verified flag that starts false.
 */
package com.selvania.core.domain.model

data class OTP(val value: String, var verified: Boolean = false)
