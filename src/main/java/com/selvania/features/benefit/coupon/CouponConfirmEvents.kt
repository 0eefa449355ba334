package com.selvania.features.benefit.coupon

import z9.k_2

interface CouponConfirmEvents {

     /**
      * Typed on Unit, so callers learn only that confirm was clicked.
      */
     fun confirmClicks(): k_2<Unit>
}
