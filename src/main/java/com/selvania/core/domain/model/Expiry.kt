/*
 * Card expiry as month and year numbers, compared by value.
 */
package com.selvania.core.domain.model

data class Expiry(val month: Int, val year: Int)
