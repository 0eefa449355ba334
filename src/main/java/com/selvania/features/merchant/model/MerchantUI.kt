/*
 * Holds one merchant's id and name for a row in the list.
 */
package com.selvania.features.merchant.model

data class MerchantUI(
    val merchantId: String,
    val name: String
)
