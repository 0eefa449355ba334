/*
 * Card that lists issued coupons, with its background tinted by the theme's colorSecondary.
 * bindCoupons sets the title, clears the coupon container and inflates one item per coupon, each
 * showing that coupon's validity text. Only coupons that are neither expired nor not yet valid get
 * a visible arrow and click handlers. Those handlers pass both the widget and the coupon to the
 * given WidgetCallback.
 */
package com.selvania.core.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import app.ui.binding.CouponItemBinding
import app.ui.binding.CouponsWidgetBinding
import app.ui2.resolveAttributeData
import app.ui2.setDebouncedClickListener
import benefit.ui.WidgetCallback
import com.google.android.material.card.MaterialCardView
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import dk.kvittering.R

class LoyaltyCouponsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.loyaltyCardStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: CouponsWidgetBinding

    val viewBinding: CouponsWidgetBinding
        get() = binding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_widget_coupons, this, true)
        backgroundTintList = ColorStateList.valueOf(
            context.resolveAttributeData(
                R.attr.colorSecondary
            )
        )
        binding = CouponsWidgetBinding.bind(this)
    }

    fun bindCoupons(widget: LoyaltyWidgetUI.CouponWidgetUI, listener: WidgetCallback) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        with(viewBinding) {
            val context = root.context
            title.text = widget.title
            // Clearing the container keeps coupons from an earlier bind from staying visible.
            couponContainer.removeAllViews()
            widget.issuedCoupons.forEach { coupon ->
                CouponItemBinding.inflate(inflater, this@LoyaltyCouponsWidget, false).apply {
                    description.text = coupon.validity.getCouponValidityText(context)
                    // Any validity other than these two counts as usable; for example, an Expired
                    // coupon hides the arrow and gets no click handler.
                    val canDisplay =
                        coupon.validity !is LoyaltyWidgetUI.CouponWidgetUI.Validity.Expired
                                && coupon.validity !is LoyaltyWidgetUI.CouponWidgetUI.Validity.NotValidYet
                    arrow.isVisible = canDisplay
                    if (canDisplay) {
                        // The arrow and the whole row fire the same callback for the same coupon,
                        // and both use the same 500L interval.
                        arrow.setDebouncedClickListener(500L) { listener.onIssuedCoupon(widget, coupon) }
                        root.setDebouncedClickListener(500L) { listener.onIssuedCoupon(widget, coupon) }
                    }
                    // Each inflated row gets a fresh id, so rows inflated from the same layout do
                    // not share one.
                    root.id = View.generateViewId()
                    couponContainer.addView(root)
                    // The same row is added as a child of the container and is also passed to
                    // flowCoupons.
                    flowCoupons.addView(root)
                }
            }
        }
    }
}
