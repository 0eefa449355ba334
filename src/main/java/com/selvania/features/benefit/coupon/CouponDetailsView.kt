/*
 * Builds the coupon details screen from a view binding. It shapes the two cards, appends a key
 * label and a value label to detailsContainer for each map entry, and wires the back button to the
 * onBackPressed callback. All of this happens once in the constructor and nothing is kept
 * afterwards, so the binding must be fresh: building a second instance on the same binding would
 * append the labels again.
 */
package com.selvania.features.benefit.coupon

import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.shape.ShapeAppearanceModel
import com.selvania.core.ui.components.ArcEdgeTreatment
import app.ui.binding.FragmentCouponDetailsBinding
import dk.kvittering.R
import app.ui2.setDebouncedClickListener

class CouponDetailsView(
    viewBinding: FragmentCouponDetailsBinding,
    details: Map<String, String>,
    onBackPressed: () -> Unit,
) {

    init {
        val cornerSize = viewBinding.root.resources.getDimension(R.dimen.coupon_corner_radius)
        val concaveCorderSize = viewBinding.root.resources
                .getDimension(R.dimen.coupon_concave_corner_radius)
        // The top card gets rounded top corners of coupon_corner_radius and ArcEdgeTreatment on
        // its bottom corners at coupon_concave_corner_radius. The bottom card mirrors this, so the
        // two treated edges face each other where the cards meet.
        val topShapeModel = ShapeAppearanceModel.builder()
                .setTopLeftCornerSize(cornerSize)
                .setTopRightCornerSize(cornerSize)
                .setBottomRightCorner(ArcEdgeTreatment())
                .setBottomLeftCorner(ArcEdgeTreatment())
                .setBottomRightCornerSize(concaveCorderSize)
                .setBottomLeftCornerSize(concaveCorderSize)
        viewBinding.cardTop.shapeAppearanceModel = topShapeModel.build()
        val bottomShapeModel = ShapeAppearanceModel.builder()
                .setTopLeftCornerSize(concaveCorderSize)
                .setTopRightCornerSize(concaveCorderSize)
                .setTopRightCorner(ArcEdgeTreatment())
                .setTopLeftCorner(ArcEdgeTreatment())
                .setBottomRightCornerSize(cornerSize)
                .setBottomLeftCornerSize(cornerSize)
        viewBinding.cardBottom.shapeAppearanceModel = bottomShapeModel.build()

        val topMargin = viewBinding.root.resources.getDimensionPixelSize(R.dimen.large_spacing)
        // Entries are added in the map's iteration order, and an empty map leaves detailsContainer
        // untouched. Only the key label carries the large_spacing top margin, so each key and
        // value sit together and each pair is spaced from the one above.
        details.forEach { (key, value) ->
            val labelKey = TextView(viewBinding.root.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    setMargins(0, topMargin, 0, 0)
                }
                text = key
                setTextAppearance(R.style.Widget_App_Text_Body_ColorStrong_Bold)
            }
            val labelValue = TextView(viewBinding.root.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
                text = value
                setTextAppearance(R.style.Widget_App_Text_Body_ColorMedium)
            }
            viewBinding.detailsContainer.addView(labelKey)
            viewBinding.detailsContainer.addView(labelValue)
        }

        viewBinding.btnBack.setDebouncedClickListener(500) { onBackPressed() }
    }
}
