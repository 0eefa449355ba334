package com.selvania.features.benefit.program

import z9.k_2

/**
 * Supplies effects typed with Unit, so they carry no data.
 */
interface EffectSource {
    fun getEffects(): k_2<Unit>
}
