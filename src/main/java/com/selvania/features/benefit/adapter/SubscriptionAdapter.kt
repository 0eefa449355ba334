/*
 * Shows each subscription as a header card (logo, name, category) followed by a vertical stack of
 * loyalty widget cards built from the subscription's first widget group. `bind` fills the header
 * and shapes its bottom corners by the first widget that will get a card. It then clears
 * `listWidgets` and, for each widget that is not a cards or link widget, asks `createWidgetView`
 * for a card shaped by its neighbours, adding a divider before each card. Corners that face a
 * coupon widget take arc treatments and the concave radius, so adjacent cards meet on matching
 * curves. Taps on the header and on non-coupon cards go to `onProgramSelected`, while coupon cards
 * receive the `WidgetCallback` instead.
 */
package com.selvania.features.benefit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListSubscriptionItemBinding
import app.ui2.setDebouncedClickListener
import benefit.ui.WidgetCallback
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.ShapeAppearanceModel
import com.selvania.core.ui.components.ArcEdgeTreatment
import com.selvania.core.ui.components.LoyaltyCouponsWidget
import com.selvania.core.ui.components.LoyaltyLevelWidget
import com.selvania.core.ui.components.LoyaltyNextLevelWidget
import com.selvania.core.ui.components.LoyaltyNoActiveCampaigns
import com.selvania.core.ui.components.LoyaltyPointWidget
import com.selvania.core.ui.components.LoyaltyRewardWidget
import com.selvania.core.ui.components.LoyaltyStampsWidget
import com.selvania.core.ui.components.LoyaltyTextWidget
import com.selvania.core.utils.ImageLoader
import com.selvania.core.utils.createPlaceholder
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import com.selvania.features.benefit.model.ProgramUI
import com.selvania.features.benefit.model.SubscriptionUI
import com.selvania.features.benefit.model.pick
import dk.kvittering.R

/**
 * `listener` is passed only to coupon widgets. `onProgramSelected` is called with the program when
 * its header or a non-coupon card is tapped. Both are handed to every view holder at creation.
 */
class SubscriptionAdapter(
    private val listener: WidgetCallback,
    private val onProgramSelected: (ProgramUI) -> Unit,
) : ListAdapter<SubscriptionUI, SubscriptionAdapter.SubscriptionViewHolder>(DIFF_CALLBACK) {

    companion object SubscriptionViewFactory {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SubscriptionUI>() {
            override fun areItemsTheSame(
                oldItem: SubscriptionUI,
                newItem: SubscriptionUI
            ): Boolean {
                // Identity is the program id, so two subscriptions with the same program id count
                // as the same row.
                return oldItem.programUI.id == newItem.programUI.id
            }

            override fun areContentsTheSame(
                oldItem: SubscriptionUI,
                newItem: SubscriptionUI
            ): Boolean {
                return oldItem == newItem
            }
        }

        /**
         * Builds a full-width divider with height `list_divider_height` and `list_divider_margins`
         * on the left and right. Its `LinearLayout.LayoutParams` suit a `LinearLayout` parent.
         */
        fun createDivider(context: Context): View {
            val marginHorizontal = context.resources.getDimensionPixelSize(R.dimen.list_divider_margins)
            return View(context, null, 0, R.style.Widget_App_Divider_OnSurface).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.resources.getDimensionPixelSize(R.dimen.list_divider_height)
                ).apply {
                    setMargins(marginHorizontal, 0, marginHorizontal, 0)
                }
            }
        }

        /**
         * Builds the card for one widget and shapes it from its neighbours in the rendered list.
         * `previousWidgetUI` and `nextWidgetUI` are null at the list's ends. Returns null for
         * cards and link widgets, which get no view.
         */
        fun createWidgetView(
            context: Context,
            currentWidgetUI: LoyaltyWidgetUI,
            previousWidgetUI: LoyaltyWidgetUI?,
            nextWidgetUI: LoyaltyWidgetUI?,
            widgetSelectionListener: WidgetCallback
        ): View? {
            val cornerRadius = context.resources.getDimension(R.dimen.widget_benefit_corner_radius)
            val concaveRadius = context.resources.getDimension(R.dimen.widget_benefit_concave_corner_radius)

            // Select the view and bind it
            val view: MaterialCardView? = when (currentWidgetUI) {
                is LoyaltyWidgetUI.TextWidgetUI -> LoyaltyTextWidget(context).apply { bindWidget(currentWidgetUI) }
                is LoyaltyWidgetUI.LevelWidgetUI -> LoyaltyLevelWidget(context).apply { bindLevel(currentWidgetUI) }
                is LoyaltyWidgetUI.NextLevelWidgetUI -> LoyaltyNextLevelWidget(context).apply { bindNextLevel(currentWidgetUI) }
                is LoyaltyWidgetUI.PointWidgetUI -> LoyaltyPointWidget(context).apply { bindWidget(currentWidgetUI) }
                is LoyaltyWidgetUI.StampCardWidgetUI -> LoyaltyStampsWidget(context).apply { bindWidget(currentWidgetUI) }
                is LoyaltyWidgetUI.RewardWidgetUI -> LoyaltyRewardWidget(context).apply { bindWidget(currentWidgetUI) }
                is LoyaltyWidgetUI.CouponWidgetUI -> LoyaltyCouponsWidget(context).apply { bindCoupons(currentWidgetUI, widgetSelectionListener) }
                // Matched by equality rather than type. This widget is created without any
                // binding.
                LoyaltyWidgetUI.NoActiveCampaigns -> LoyaltyNoActiveCampaigns(context)
                is LoyaltyWidgetUI.CardsWidgetUI, is LoyaltyWidgetUI.LinkWidgetUI -> null
            }

            // Apply shape if widget exists
            view?.apply {
                val shapeBuilder = ShapeAppearanceModel.builder().apply {
                    when (view) {
                        is LoyaltyCouponsWidget -> {
                            // A coupon card starts with every corner at the concave radius, and
                            // its top corners always take arcs. For example, in [Text, Coupon],
                            // the Text card's bottom corners and the Coupon card's top corners are
                            // both arcs of the concave radius.
                            setAllCornerSizes(concaveRadius)
                                .setTopLeftCorner(ArcEdgeTreatment())
                                .setTopRightCorner(ArcEdgeTreatment())
                            // A coupon card followed by another card keeps arcs at the bottom too.
                            // As the last card, it gets ordinary corners of `cornerRadius` at the
                            // bottom.
                            if (nextWidgetUI != null) {
                                setBottomRightCorner(ArcEdgeTreatment())
                                setBottomLeftCorner(ArcEdgeTreatment())
                            } else {
                                setBottomLeftCornerSize(cornerRadius)
                                setBottomRightCornerSize(cornerRadius)
                            }
                        }

                        else -> {
                            // Any other card has arced top corners only when a coupon sits
                            // directly above it. Otherwise its top corners are square, so it joins
                            // the divider and card above without a gap.
                            if (previousWidgetUI is LoyaltyWidgetUI.CouponWidgetUI) {
                                setTopLeftCorner(ArcEdgeTreatment())
                                setTopRightCorner(ArcEdgeTreatment())
                                setTopLeftCornerSize(concaveRadius)
                                setTopRightCornerSize(concaveRadius)
                            } else {
                                setTopLeftCornerSize(0f)
                                setTopRightCornerSize(0f)
                            }

                            // Bottom corners arc toward a coupon below, round with `cornerRadius`
                            // on the last card, and stay square between two non-coupon cards. For
                            // example, in [Point, Stamp], Point is square at both ends, and Stamp
                            // is square on top and rounded at the bottom.
                            when (nextWidgetUI) {
                                is LoyaltyWidgetUI.CouponWidgetUI -> {
                                    setBottomLeftCorner(ArcEdgeTreatment())
                                    setBottomRightCorner(ArcEdgeTreatment())
                                    setBottomLeftCornerSize(concaveRadius)
                                    this.setBottomRightCornerSize(concaveRadius)
                                }

                                null -> {
                                    setBottomLeftCornerSize(cornerRadius)
                                    setBottomRightCornerSize(cornerRadius)
                                }

                                else -> {
                                    setBottomLeftCornerSize(0f)
                                    this.setBottomRightCornerSize(0f)
                                }
                            }
                        }
                    }
                }.build()
                shapeAppearanceModel = shapeBuilder

                // Turns off the extra padding `CardView` adds for shadow space, so stacked cards
                // line up edge to edge.
                useCompatPadding = false

                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Every card gets `screen_default_spacing` on its left and right sides. Only
                    // the last card (`nextWidgetUI` null) gets `medium_spacing` below it, which
                    // separates the stack from whatever follows.
                    val marginDefault = context.resources.getDimensionPixelSize(R.dimen.screen_default_spacing)
                    setMargins(
                        marginDefault, 0, marginDefault,
                        if (nextWidgetUI == null) context.resources.getDimensionPixelSize(R.dimen.medium_spacing) else 0
                    )
                }
            }

            return view
        }
    }

    class SubscriptionViewHolder(
        private val binding: ListSubscriptionItemBinding,
        private val listener: WidgetCallback,
        private val onProgramSelected: (ProgramUI) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Needs at least one configuration with a non-empty title and at least one loyalty widget
         * group; each first() throws otherwise. Only the first group is rendered.
         */
        fun bind(subscriptionUI: SubscriptionUI) {
            val programUI = subscriptionUI.programUI
            val logoSize = binding.root.resources.getDimensionPixelSize(R.dimen.shop_list_logo_size)

            val alt = createPlaceholder(
                binding.root.context,
                logoSize,
                programUI.configurations.pick(
                    binding.root.resources.getString(R.string.language)
                ).title.first().uppercaseChar().toString()
            )

            ImageLoader.loadWithPlaceholder(
                binding.ivLogo,
                ImageLoader.providerUrl(
                    programUI.provider,
                    logoSize
                ),
                logoSize to logoSize,
                ImageLoader.Placeholder.DrawableResource(alt)
            )
            binding.tvShopName.text = programUI.configurations.first().title
            binding.tvShopType.text = programUI.configurations.first().category

            // Set horizontal bias dynamically based on whether tvShopType has text
            val bias = if (binding.tvShopType.text.isNullOrBlank()) 0.5f else 0.2f
            val layoutParams = binding.tvShopName.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.horizontalBias = bias
            binding.tvShopName.layoutParams = layoutParams

            // Tapping the header reports this program through `onProgramSelected`. `500L` is the
            // value passed to `setDebouncedClickListener`.
            binding.programHeader.setDebouncedClickListener(500L) {
                onProgramSelected(programUI)
            }

            // Shape of the card hosting the child widgets
            val widget = subscriptionUI.loyaltyWidgets.first()
            val cornerSize = binding.root.resources.getDimension(R.dimen.widget_benefit_corner_radius)
            val concaveCornerSize = binding.root.resources.getDimension(R.dimen.widget_benefit_concave_corner_radius)

            // Header card is rounded by default. If the first widget that gets a card is a coupon,
            // two corners take arcs and the concave radius; otherwise they are square so the header
            // joins the card below.
            val shaper = ShapeAppearanceModel.builder().setAllCornerSizes(cornerSize)

            shaper.apply {
                // This predicate must stay the same as the filter on `widgetsToRender`, so that
                // the header's bottom corners match the top of the first rendered card. For
                // example, with widgets [Link, Coupon, Text], Link is skipped and Coupon comes
                // first, so the header gets arcs.
                if (widget.widgets.firstOrNull {
                        it !is LoyaltyWidgetUI.CardsWidgetUI && it !is LoyaltyWidgetUI.LinkWidgetUI
                    } is LoyaltyWidgetUI.CouponWidgetUI
                ) {
                    setBottomRightCorner(ArcEdgeTreatment())
                    setBottomLeftCorner(ArcEdgeTreatment())
                    setBottomLeftCornerSize(concaveCornerSize)
                    setBottomRightCornerSize(concaveCornerSize)
                } else {
                    setBottomRightCornerSize(0f)
                    setBottomLeftCornerSize(0f)
                }
            }

            val hostShape = shaper.build()
            binding.cvSubscriptionHeader.shapeAppearanceModel = hostShape


            // Holders are recycled, so the previous item's widget views are removed first. Without
            // this, cards from earlier binds would pile up.
            binding.listWidgets.removeAllViews()

            val widgetsToRender = widget.widgets.filter {
                it !is LoyaltyWidgetUI.CardsWidgetUI && it !is LoyaltyWidgetUI.LinkWidgetUI
            }
            // Neighbours are taken from the filtered list, so skipped cards and link widgets never
            // affect a card's shape. `getOrNull` gives null before index 0 and after the last
            // index, which is what makes a card first or last.
            widgetsToRender.forEachIndexed { index, currentWidgetUI ->
                val childView = SubscriptionViewFactory.createWidgetView(
                    context = binding.root.context,
                    currentWidgetUI = currentWidgetUI,
                    previousWidgetUI = widgetsToRender.getOrNull(index - 1),
                    nextWidgetUI = widgetsToRender.getOrNull(index + 1),
                    widgetSelectionListener = listener
                )

                // A null view adds neither a divider nor a card.
                childView?.let { view ->
                    if (view !is LoyaltyCouponsWidget) {
                        view.setDebouncedClickListener(500L) {
                            onProgramSelected(programUI)
                        }
                    }

                    // A divider is added before every card, including the first, so each card is
                    // separated from the view before it.
                    binding.listWidgets.addView(SubscriptionViewFactory.createDivider(binding.root.context))
                    binding.listWidgets.addView(view)
                }
            }
        }
    }

    /**
     * All per-item state, including click handlers, is set inside `bind`. Rebinding a recycled
     * holder therefore replaces it completely.
     */
    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        val subscriptionUI = getItem(position)
        holder.bind(subscriptionUI)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        val binding = ListSubscriptionItemBinding.inflate(
            LayoutInflater.from(
                parent.context
            ),
            parent,
            false
        )
        // Every holder gets the adapter's two callbacks, so all rows report to the same listeners.
        return SubscriptionViewHolder(binding, listener, onProgramSelected)
    }
}
