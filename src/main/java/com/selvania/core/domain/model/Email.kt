/*
 * Wraps an email address string in its own type; two Emails are equal when their addresses are.
 */
package com.selvania.core.domain.model

data class Email(val address: String)
