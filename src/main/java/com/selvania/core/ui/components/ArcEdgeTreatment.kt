package com.selvania.core.ui.components

import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.ShapePath

/**
 * Corner treatment that draws the corner as an arc centred on the corner point.
 */
class ArcEdgeTreatment : CornerTreatment() {

    override fun getCornerPath(
        shapePath: ShapePath,
        angle: Float,
        interpolation: Float,
        radius: Float
    ) {
        // The radius is scaled by the shape's interpolation. For example, radius 16 at 0.5 gives
        // 8, and at 0 the corner collapses to a point.
        val size = radius * interpolation

        shapePath.apply {
            reset(0F, size, 180F, 180F - angle)
            addArc(-size, -size, size, size, 90F, -angle)
        }
    }

    companion object
}
