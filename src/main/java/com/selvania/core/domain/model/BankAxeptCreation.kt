/*
 * Input for a BankAxept creation, holding only its number.
 */
package com.selvania.core.domain.model

data class BankAxeptCreation(val number: String)
