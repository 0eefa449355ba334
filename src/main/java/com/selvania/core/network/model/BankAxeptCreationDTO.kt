package com.selvania.core.network.model

import j7.c_2

/**
 * cardNumberType defaults to "bankaxept", so a caller may pass only the card number.
 */
data class BankAxeptCreationDTO(
    @c_2("cardNumber") val cardNumber: String,
    @c_2("cardNumberType") val cardNumberType: String = "bankaxept"
)
