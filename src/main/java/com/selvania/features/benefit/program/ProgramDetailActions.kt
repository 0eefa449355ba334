package com.selvania.features.benefit.program

import z9.k_2

/**
 * Subscribe and unsubscribe click streams exposed by the detail view.
 */
interface ProgramDetailActions {

    fun subscribeClicks(): k_2<Unit>

    fun unsubscribeClicks(): k_2<Unit>
}
