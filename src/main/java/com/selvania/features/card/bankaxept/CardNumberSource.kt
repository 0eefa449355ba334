/*
 * Supplies submitted card number strings as an Observable; AddBankAxeptView implements it.
 */
package com.selvania.features.card.bankaxept

import io.reactivex.Observable

interface CardNumberSource {
    fun cardNumbers(): Observable<String>
}
