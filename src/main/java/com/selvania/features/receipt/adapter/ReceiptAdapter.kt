/*
 * Shows receipts in a RecyclerView as date section headers, each followed by its receipt rows, and
 * switches rows between a normal mode and an animated selection mode. groupIntoRows turns receipt
 * summaries into the flat row list that callers submit. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all dispatch on the row type's value. Setting selectionMode raises
 * selectionChanged and forces a full rebind, so each ReceiptViewHolder animates its checkbox and
 * text in or out; the flag is cleared after that rebind. Row, share, delete and selection clicks
 * are forwarded to ReceiptInteractionListener.
 */
package com.selvania.features.receipt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListReceiptHeaderBinding
import app.ui.binding.ListReceiptItemBinding
import app.ui2.setDebouncedClickListener
import com.selvania.core.utils.ImageLoader
import com.selvania.core.utils.createPlaceholder
import com.selvania.receipts.model.ReceiptRowModel
import com.selvania.receipts.model.ReceiptSummary
import dk.kvittering.R
import java.util.Date
import java.util.TreeMap

class ReceiptAdapter(
        private val interactionListener: ReceiptInteractionListener
) : ListAdapter<ReceiptRowModel, RecyclerView.ViewHolder>(ITEM_CALLBACK) {

    companion object {

        // Never report items as equal, so every submitted list rebinds all rows
        private val ITEM_CALLBACK = object : DiffUtil.ItemCallback<ReceiptRowModel>() {

            // Because this is false, DiffUtil treats every old row as removed and every new row as
            // inserted, so stable row identity is never used.
            override fun areItemsTheSame(oldItem: ReceiptRowModel, newItem: ReceiptRowModel): Boolean {
                return false
            }

            // DiffUtil only asks this after areItemsTheSame returns true, which never happens
            // here.
            override fun areContentsTheSame(oldItem: ReceiptRowModel, newItem: ReceiptRowModel): Boolean {
                return false
            }


        }

        /**
         * Negating compareTo reverses the natural order, so newer dates sort first: if d1 is later
         * than d2, compareTo gives 1 and this returns -1.
         */
        private fun compareDatesDescending(d1: Date, d2: Date?): Int = d1.compareTo(d2) * -1

        fun groupIntoRows(receipts: List<ReceiptSummary>): List<ReceiptRowModel> {
            // The TreeMap keeps keys sorted by the descending comparator, and getOrPut merges
            // receipts that share a floored date into one list in input order. An empty input
            // yields an empty row list.
            val purchaseDatesWithDayAndTimeFloored = TreeMap<Date, MutableList<ReceiptSummary>>(
                    Comparator { d1: Date, d2: Date? -> compareDatesDescending(d1, d2) }
            )

            // Group receipts by their floored purchase date, newest first
            receipts.forEach { receipt ->
                purchaseDatesWithDayAndTimeFloored.getOrPut(receipt.purchaseDateWithDayAndTimeFloored) {
                    mutableListOf()
                }.add(receipt)
            }

            // Construct list of section headers, each followed by its receipts
            return mutableListOf<ReceiptRowModel>().apply {
                // Example: A on Mar 2, B on Mar 1 and C on Mar 2 give [SECTION Mar 2, A, C,
                // SECTION Mar 1, B].
                purchaseDatesWithDayAndTimeFloored.forEach { (section, items) ->
                    add(ReceiptRowModel(ReceiptRowModel.Type.SECTION, section))
                    items.forEach { add(ReceiptRowModel(ReceiptRowModel.Type.RECEIPT, it)) }
                }
            }
        }
    }

    /**
     * Changing this value always triggers a full rebind, even when the new value equals the old
     * one.
     */
    var selectionMode = false
        set(value) {
            field = value
            // Must be set before notifyDataSetChanged so the rebind pass sees it and animates. It
            // is cleared once the rebind pass has run.
            selectionChanged = true
            notifyDataSetChanged()
            // The posted block runs after the rebind pass started by notifyDataSetChanged. With no
            // attached RecyclerView, no rebind will run, so the flag is cleared at once.
            attachedRecyclerView?.post { selectionChanged = false } ?: run { selectionChanged = false }
        }

    /**
     * Held only between attach and detach, and used solely to post the reset of selectionChanged.
     */
    private var attachedRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedRecyclerView = null
    }

    /**
     * Read by ReceiptViewHolder.bind to decide whether to start the slide animations or clear
     * them; only the selectionMode setter changes it.
     */
    var selectionChanged = false
        private set


    /**
     * The returned value must match one of the cases in onCreateViewHolder, or that method throws.
     */
    override fun getItemViewType(position: Int): Int = currentList[position].type.value


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Each cast relies on onCreateViewHolder having built the matching holder type for the
            // same view type value.
            ReceiptRowModel.Type.RECEIPT.value -> (holder as ReceiptViewHolder).bind(currentList[position])
            ReceiptRowModel.Type.SECTION.value -> (holder as SectionViewHolder).bind(currentList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ReceiptRowModel.Type.RECEIPT.value -> {
                val binding = ListReceiptItemBinding.inflate(inflater, parent, false)
                ReceiptViewHolder(binding, interactionListener)
            }
            ReceiptRowModel.Type.SECTION.value -> {
                val binding = ListReceiptHeaderBinding.inflate(inflater, parent, false)
                SectionViewHolder(binding)
            }
            else -> throw IllegalArgumentException("view type: $viewType is not supported")
        }
    }

    /**
     * Nested rather than inner because it needs no adapter state; the date is formatted with the
     * text view's own locale.
     */
    class SectionViewHolder(private val binding: ListReceiptHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(receiptRow: ReceiptRowModel) {
            binding.textView.text = receiptRow.getSectionDateFormatted(binding.textView.textLocale)
        }
    }

    /**
     * Inner so bind can read the adapter's selectionMode, selectionChanged and currentList.
     */
    inner class ReceiptViewHolder(
            val binding: ListReceiptItemBinding,
            val listener: ReceiptInteractionListener
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(receiptRow: ReceiptRowModel) {
            val context = binding.root.context
            binding.root.close(false)
            binding.tvMerchantName.text = receiptRow.merchantName
            binding.tvPurchaseDate.text = receiptRow.getPurchaseDateFormatted(binding.tvPurchaseDate.textLocale)
            binding.tvPrice.text = receiptRow.getTotalPriceFormatted(binding.tvPrice.textLocale)
            binding.tvCurrency.text = receiptRow.currency
            binding.ivNoteMark.visibility = if (receiptRow.hasNote()) View.VISIBLE else View.GONE

            // During a mode change the animation listeners set the checkbox visibility instead, so
            // it does not jump before its animation starts.
            if (!selectionChanged) {
                binding.cbSelected.visibility = if (selectionMode) View.VISIBLE else View.GONE
            }
            binding.cbSelected.isChecked = receiptRow.isSelected

            loadMerchantLogo(context, receiptRow)

            if (selectionMode) {
                binding.btnDelete.visibility = View.GONE
                binding.btnShare.visibility = View.GONE
                if (selectionChanged) {
                    // The slide-in starts hidden, and the checkbox is made visible when the
                    // animation starts.
                    binding.cbSelected.animation = AnimationUtils.makeInAnimation(context, true)
                    binding.cbSelected.animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {}

                        override fun onAnimationStart(animation: Animation?) {
                            binding.cbSelected.visibility = if (selectionMode) View.VISIBLE else View.GONE
                        }
                    })
                    binding.ivLogo.animation = AnimationUtils.makeInAnimation(context, true)
                    binding.tvPurchaseDate.animation = AnimationUtils.makeInAnimation(context, true)
                    binding.tvMerchantName.animation = AnimationUtils.makeInAnimation(context, true)
                } else {
                    // Outside a mode change, recycled views drop any leftover animation so they do
                    // not replay it.
                    binding.cbSelected.clearAnimation()
                    binding.ivLogo.clearAnimation()
                    binding.tvMerchantName.clearAnimation()
                    binding.tvPurchaseDate.clearAnimation()
                }

                // Tapping the card toggles the checkbox and copies the new state into the row
                // model. The listener receives the whole current list, section rows included, so
                // it can recount the selection.
                binding.cvItem.setDebouncedClickListener {
                    binding.cbSelected.isChecked = !binding.cbSelected.isChecked
                    receiptRow.isSelected = binding.cbSelected.isChecked
                    listener.onSelectionChanged(context, currentList)
                }

                // The checkbox has already toggled itself on click, so only its state is copied to
                // the row.
                binding.cbSelected.setDebouncedClickListener {
                    receiptRow.isSelected = binding.cbSelected.isChecked
                    listener.onSelectionChanged(context, currentList)
                }

            } else {
                binding.btnDelete.visibility = View.VISIBLE
                binding.btnShare.visibility = View.VISIBLE
                if (selectionChanged) {
                    // Visibility is updated only when the slide-out ends, so the checkbox stays
                    // visible while it moves away.
                    binding.cbSelected.animation = AnimationUtils.makeOutAnimation(context, false)
                    binding.cbSelected.animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {
                            binding.cbSelected.visibility = if (selectionMode) View.VISIBLE else View.GONE
                        }

                        override fun onAnimationStart(animation: Animation?) {}
                    })
                    binding.ivLogo.animation = AnimationUtils.makeOutAnimation(context, false)
                    binding.tvPurchaseDate.animation = AnimationUtils.makeOutAnimation(context, false)
                    binding.tvMerchantName.animation = AnimationUtils.makeOutAnimation(context, false)
                } else {
                    binding.cbSelected.clearAnimation()
                    binding.ivLogo.clearAnimation()
                    binding.tvMerchantName.clearAnimation()
                    binding.tvPurchaseDate.clearAnimation()
                }

                // These three listeners pass 0L to setDebouncedClickListener, while the
                // selection-mode listeners above use its default.
                binding.cvItem.setDebouncedClickListener(0L) { listener.onReceiptClicked(receiptRow.receipt) }
                binding.btnShare.setDebouncedClickListener(0L) { listener.onShareClicked(receiptRow.receipt) }
                binding.btnDelete.setDebouncedClickListener(0L) { listener.onDeleteClicked(receiptRow.receipt) }
            }
        }

        /**
         * The logo is requested as a circular image sized to the list logo dimension, and a letter
         * placeholder is shown until it loads.
         */
        private fun loadMerchantLogo(context: Context, receiptRow: ReceiptRowModel) {
            // Show first letter of merchant name while loading
            binding.ivLogo.clipToOutline = true
            val imageSize = binding.ivLogo.resources.getDimensionPixelSize(R.dimen.receipts_list_logo_size)
            val logoUrl = ImageLoader.circleUrl(receiptRow.receipt.merchant.merchantId, imageSize)
            // The placeholder shows the merchant name's first character in upper case, drawn at
            // the same pixel size as the logo.
            val logoPlaceholder = createPlaceholder(context, imageSize, receiptRow.merchantName.first().uppercaseChar().toString())
            ImageLoader.loadWithPlaceholder(
                view = binding.ivLogo,
                url = logoUrl,
                size = (imageSize to imageSize),
                placeholder = ImageLoader.Placeholder.DrawableResource(logoPlaceholder)
            )
        }
    }

    /**
     * Implemented by the screen hosting the list; the adapter calls it only from click handlers
     * set in ReceiptViewHolder.bind.
     */
    interface ReceiptInteractionListener {
        fun onReceiptClicked(receipt: ReceiptSummary)
        fun onShareClicked(receipt: ReceiptSummary)
        fun onDeleteClicked(receipt: ReceiptSummary)
        /**
         * Called after each selection toggle with the adapter's full current list, whose row
         * models already carry the updated isSelected.
         */
        fun onSelectionChanged(ctx: Context, rows: List<ReceiptRowModel>)
    }
}
