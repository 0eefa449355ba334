/*
 * Exposes confirm clicks as an RxJava Observable emitting Unit values.
 */
package com.selvania.features.benefit.coupon

import io.reactivex.Observable

interface CouponConfirmEvents {

     fun confirmClicks(): Observable<Unit>
}
