/*
 * Shows a vertical list of loyalty widgets, where each subtype of the LoyaltyWidgetUI list item
 * gets its own layout and view holder. getItemViewType maps each subtype to a number from 1 to 10.
 * onCreateViewHolder turns that number back into the matching binding and holder. onBindViewHolder
 * casts the holder back to that holder class, so the three mappings must stay in step. Most
 * holders send "see details" clicks to the shared WidgetCallback. The card and link holders get no
 * callback. The no-campaigns holder only shows a fixed layout. List updates go through
 * ListAdapter, which diffs items by equality.
 */
package com.selvania.features.benefit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import app.ui.binding.BenefitStampBinding
import app.ui.binding.BenefitTextBinding
import app.ui.binding.BenefitsLinkWidgetBinding
import app.ui.binding.BenefitsNextLevelWidgetBinding
import app.ui.binding.BenefitsNoCampaignsWidgetBinding
import app.ui.binding.BenefitsPointWidgetBinding
import app.ui.binding.BenefitsRewardWidgetBinding
import app.ui.binding.ListBenefitsWidgetCardsBinding
import app.ui.binding.ListBenefitsWidgetCouponBinding
import app.ui.binding.ListBenefitsWidgetLevelBinding
import app.ui2.setDebouncedClickListener
import benefit.ui.WidgetCallback

/**
 * The listener is held for the adapter's lifetime and passed into each bind, so every holder
 * reports to the same callback.
 */
internal class LoyaltyWidgetAdapter(
    private val listener: WidgetCallback
) : ListAdapter<LoyaltyWidgetUI, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * This when is an expression over LoyaltyWidgetUI, so it must list every subtype. For example,
     * a CardsWidgetUI at a position gives 6, which creates a CardsWidgetViewHolder, and binding
     * then casts to that class.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is LoyaltyWidgetUI.TextWidgetUI -> 1
        is LoyaltyWidgetUI.LevelWidgetUI -> 2
        is LoyaltyWidgetUI.NextLevelWidgetUI -> 3
        is LoyaltyWidgetUI.PointWidgetUI -> 4
        is LoyaltyWidgetUI.StampCardWidgetUI -> 5
        is LoyaltyWidgetUI.CardsWidgetUI -> 6
        is LoyaltyWidgetUI.LinkWidgetUI -> 7
        is LoyaltyWidgetUI.RewardWidgetUI -> 8
        is LoyaltyWidgetUI.CouponWidgetUI -> 9
        // This is matched by equality rather than by is, because NoActiveCampaigns is an object,
        // not a subtype.
        LoyaltyWidgetUI.NoActiveCampaigns -> 10
    }

    /**
     * The receiver of run is the LayoutInflater, so this in each branch is the inflater. Every
     * binding is inflated with attachToParent false, because RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LayoutInflater.from(parent.context).run {
            when (viewType) {
                1 -> TextWidgetViewHolder(BenefitTextBinding.inflate(this, parent, false))
                2 -> LevelWidgetViewHolder(
                    ListBenefitsWidgetLevelBinding.inflate(
                        this,
                        parent,
                        false
                    )
                )
                3 -> NextLevelWidgetViewHolder(
                    BenefitsNextLevelWidgetBinding.inflate(
                        this,
                        parent,
                        false
                    )
                )
                4 -> PointWidgetViewHolder(BenefitsPointWidgetBinding.inflate(this, parent, false))
                5 -> StampCardWidgetViewHolder(BenefitStampBinding.inflate(this, parent, false))
                6 -> CardsWidgetViewHolder(ListBenefitsWidgetCardsBinding.inflate(this, parent, false))
                7 -> LinkWidgetViewHolder(BenefitsLinkWidgetBinding.inflate(this, parent, false))
                8 -> RewardWidgetViewHolder(BenefitsRewardWidgetBinding.inflate(this, parent, false))
                9 -> CouponWidgetViewHolder(
                    ListBenefitsWidgetCouponBinding.inflate(
                        this,
                        parent,
                        false
                    )
                )
                10 -> NoActiveCampaignsViewHolder(
                    BenefitsNoCampaignsWidgetBinding.inflate(
                        this,
                        parent,
                        false
                    )
                )
                else -> throw IllegalArgumentException("view type $viewType not valid")
            }
        }

    /**
     * RecyclerView hands over a holder created for this position's view type, so each cast matches
     * the item's subtype. If the two numberings drift apart, the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val widget = getItem(position)) {
            is LoyaltyWidgetUI.TextWidgetUI -> (holder as TextWidgetViewHolder).bind(widget, listener)
            is LoyaltyWidgetUI.LevelWidgetUI -> (holder as LevelWidgetViewHolder).bind(widget, listener)
            is LoyaltyWidgetUI.NextLevelWidgetUI -> (holder as NextLevelWidgetViewHolder).bind(
                widget,
                listener
            )
            is LoyaltyWidgetUI.PointWidgetUI -> (holder as PointWidgetViewHolder).bind(widget, listener)
            is LoyaltyWidgetUI.StampCardWidgetUI -> (holder as StampCardWidgetViewHolder).bind(
                widget,
                listener
            )
            is LoyaltyWidgetUI.CardsWidgetUI -> (holder as CardsWidgetViewHolder).bind(widget)
            is LoyaltyWidgetUI.LinkWidgetUI -> (holder as LinkWidgetViewHolder).bind(widget)
            is LoyaltyWidgetUI.RewardWidgetUI -> (holder as RewardWidgetViewHolder).bind(
                widget,
                listener
            )
            is LoyaltyWidgetUI.CouponWidgetUI -> (holder as CouponWidgetViewHolder).bind(
                widget,
                listener
            )
            is LoyaltyWidgetUI.NoActiveCampaigns -> {
                // static layout, nothing to bind
            }
        }
    }

    /**
     * Each holder sets its click listener on every bind, so a recycled holder's lambda captures
     * the widget now shown, not the one bound before.
     */
    class TextWidgetViewHolder(private val viewBinding: BenefitTextBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            widget: LoyaltyWidgetUI.TextWidgetUI,
            listener: WidgetCallback
        ) {
            // The second argument is passed as true by every holder that takes it, so behaviour
            // tied to the false case is never used from this adapter.
            viewBinding.textWidget.bindWidget(widget, true)
            // The click is reached through the custom view's own binding, and it reports the whole
            // widget item, not its position.
            viewBinding.textWidget.getViewBinding().btnSeeDetails.setDebouncedClickListener(500L) {
                listener.onWidget(widget)
            }
        }
    }

    class LevelWidgetViewHolder(private val viewBinding: ListBenefitsWidgetLevelBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            widget: LoyaltyWidgetUI.LevelWidgetUI,
            listener: WidgetCallback
        ) {
            // The level view's binding is read as a property here, while the text and point views
            // expose it through getViewBinding().
            viewBinding.levelWidget.bindLevel(widget, true)
            viewBinding.levelWidget.viewBinding.seeDetailsButton.setDebouncedClickListener(500L) {
                listener.onWidget(widget)
            }
        }
    }

    class NextLevelWidgetViewHolder(private val viewBinding: BenefitsNextLevelWidgetBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            widget: LoyaltyWidgetUI.NextLevelWidgetUI,
            listener: WidgetCallback
        ) {
            viewBinding.nextLevelWidget.bindNextLevel(widget, true)
            viewBinding.nextLevelWidget.viewBinding.btnSeeDetails.setDebouncedClickListener(500L) {
                listener.onWidget(widget)
            }
        }
    }

    class PointWidgetViewHolder(private val viewBinding: BenefitsPointWidgetBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            widget: LoyaltyWidgetUI.PointWidgetUI,
            listener: WidgetCallback
        ) {
            viewBinding.pointWidget.bindWidget(widget, true)
            viewBinding.pointWidget.getViewBinding().btnSeeDetails.setDebouncedClickListener(500L) {
                listener.onWidget(widget)
            }
        }
    }

    class StampCardWidgetViewHolder(private val viewBinding: BenefitStampBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            widget: LoyaltyWidgetUI.StampCardWidgetUI,
            listener: WidgetCallback
        ) {
            viewBinding.widget.bindWidget(widget, true)
            viewBinding.widget.getViewBinding().btnSeeDetails.setDebouncedClickListener(500L) {
                listener.onWidget(widget)
            }
        }
    }

    /**
     * Takes no callback, so clicks inside the cards view are not forwarded to the adapter's
     * listener.
     */
    class CardsWidgetViewHolder(private val viewBinding: ListBenefitsWidgetCardsBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            widget: LoyaltyWidgetUI.CardsWidgetUI
        ) {
            viewBinding.cardsWidget.bindCards(widget)
        }
    }

    /**
     * Like the cards holder, it binds data only and forwards no clicks to the listener.
     */
    class LinkWidgetViewHolder(private val viewBinding: BenefitsLinkWidgetBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            widget: LoyaltyWidgetUI.LinkWidgetUI
        ) {
            viewBinding.linksWidget.bindLinks(widget)
        }
    }

    class RewardWidgetViewHolder(private val viewBinding: BenefitsRewardWidgetBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            widget: LoyaltyWidgetUI.RewardWidgetUI,
            listener: WidgetCallback
        ) {
            viewBinding.rewardWidget.bindWidget(widget, true)
            viewBinding.rewardWidget.getViewBinding().btnSeeDetails.setDebouncedClickListener(500L) {
                listener.onWidget(widget)
            }
        }
    }

    /**
     * Unlike the other holders, it hands the listener to the coupons view, which decides which
     * clicks reach it.
     */
    class CouponWidgetViewHolder(private val viewBinding: ListBenefitsWidgetCouponBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            widget: LoyaltyWidgetUI.CouponWidgetUI,
            listener: WidgetCallback
        ) {
            viewBinding.couponsWidget.bindCoupons(widget, listener)
        }
    }

    /**
     * The binding is not kept as a field because nothing is ever bound to this layout.
     */
    class NoActiveCampaignsViewHolder(viewBinding: BenefitsNoCampaignsWidgetBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    companion object {
        /**
         * Both checks use the items' equals, so items are matched by value, not by any id.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LoyaltyWidgetUI>() {
            // An item whose data changes counts as a different item, so the diff shows it as a
            // removal plus an insertion rather than an in-place change.
            override fun areItemsTheSame(
                oldItem: LoyaltyWidgetUI,
                newItem: LoyaltyWidgetUI
            ) = oldItem == newItem

            // This is only asked for pairs already found equal above, so it always returns true in
            // practice.
            override fun areContentsTheSame(
                oldItem: LoyaltyWidgetUI,
                newItem: LoyaltyWidgetUI
            ) = oldItem == newItem
        }
    }
}
