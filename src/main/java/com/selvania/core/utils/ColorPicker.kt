/*
 * Hands out color resource ids by choosing the least-used one, with use counts kept for the life
 * of the process.
 */
package com.selvania.core.utils

import dk.kvittering.R

object ColorPicker {

    private val colorPicks = arrayListOf(
        ColorPick(R.color.salmon, 0),
        ColorPick(R.color.purple, 0),
        ColorPick(R.color.light_blue, 0),
        ColorPick(R.color.aqua, 0)
    )

    // Returns the least used color and counts the use.
    fun pickColor(): Int {
        // Ties go to the earliest entry, so fresh picks cycle in list order: salmon, purple, light
        // blue, aqua.
        return colorPicks.minByOrNull { it.counter }!!.apply { counter += 1 }.color
    }

    private data class ColorPick(val color: Int, var counter: Int)
}
