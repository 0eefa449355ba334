/*
 * Builds the NavDirections that move from the filter screen to the search results, carrying one
 * QueryWrapper under the "queryWrapper" argument key. The private constructor and the private
 * action class leave toAction as the only way to create it. Equality and hash follow the wrapped
 * query, so two actions holding equal queries compare equal.
 */
package com.selvania.features.receipt.search.filter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.selvania.features.receipt.model.QueryWrapper
import dk.kvittering.R
import java.io.Serializable

class ReceiptSearchFilterDirections
private constructor() {

    private class ActionToSearchResult(
        private val queryWrapper: QueryWrapper
    ) : NavDirections {

        override fun getActionId(): Int =
            R.id.action_receiptSearchFilterFragment_to_receiptSearchResultFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                // QueryWrapper implements Serializable and not Parcelable, so this branch is
                // skipped and putSerializable below is used; the check repeats on each
                // getArguments call.
                if (Parcelable::class.java.isAssignableFrom(QueryWrapper::class.java)) {
                    result.putParcelable("queryWrapper", this.queryWrapper as Parcelable)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(QueryWrapper::class.java)) {
                        throw UnsupportedOperationException(QueryWrapper::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    result.putSerializable("queryWrapper", this.queryWrapper)
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this::class.java != other::class.java) return false
            return (this.queryWrapper == (other as ActionToSearchResult).queryWrapper)
        }

        override fun hashCode(): Int {
            return this.queryWrapper.hashCode()
        }

        override fun toString(): String {
            return ("ActionReceiptSearchFilterFragmentToReceiptSearchResultFragment(queryWrapper="
                    + this.queryWrapper
                    + ")")
        }
    }

    companion object {

        /**
         * Callers receive only the NavDirections interface; the concrete class stays hidden.
         */
        fun toAction(queryWrapper: QueryWrapper): NavDirections {
            return ActionToSearchResult(queryWrapper)
        }
    }
}
