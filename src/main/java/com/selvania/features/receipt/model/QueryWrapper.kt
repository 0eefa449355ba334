/*
 * Serializable search request passed as a navigation argument; its two var fields can change after
 * construction.
 */
package com.selvania.features.receipt.model

import com.selvania.receipts.model.ReceiptRowModel
import java.io.Serializable

data class QueryWrapper(
    val query: String,
    val tags: List<TagUI>,
    var remainingReceiptRows: List<ReceiptRowModel>,
    var queryBackend: Boolean
) : Serializable
