/*
 * Draws the search result state into the fragment's views and turns user actions into callbacks or
 * streams. Each state rebuilds the chips for the query and each tag, resets the selected-count
 * label, and shows either the refresh spinner or the list. Row clicks and shares go straight to
 * the constructor lambdas. Chip removals and deletions go into PublishRelays, which the contract
 * exposes as Observables for the view model side. Effects show a generic error toast or call
 * onQueryCriteriaEmpty.
 */
package com.selvania.features.receipt.search.result

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.features.receipt.adapter.ReceiptAdapter
import com.selvania.features.receipt.model.TagUI
import com.selvania.features.receipt.search.result.ReceiptSearchResultViewModel.ReceiptsOperation
import com.selvania.features.receipt.search.result.ReceiptSearchResultViewModel.ReceiptsOperation.ContentLoaded
import com.selvania.features.receipt.search.result.ReceiptSearchResultViewModel.SingleReceiptDelete
import com.selvania.receipts.model.ReceiptRowModel
import com.selvania.receipts.model.ReceiptSummary
import app.ui.binding.FragmentReceiptSearchResultBinding
import dk.kvittering.R
import io.reactivex.Observable
import app.ui2.StateEffectObserver

class ReceiptSearchResultView(
    val viewBinding: FragmentReceiptSearchResultBinding,
    private val onReceiptSelected: (ReceiptSummary) -> Unit,
    private val onSharingReceipt: (ReceiptSummary) -> Unit,
    private val onQueryCriteriaEmpty: () -> Unit
) : StateEffectObserver<ReceiptSearchResultViewModel.State, ReceiptSearchResultViewModel.ViewEffect>(),
    ReceiptSearchResultContract,
    ReceiptAdapter.ReceiptInteractionListener {

    /**
     * The adapter reports row clicks, shares, deletes and selection changes back to this view
     * through ReceiptInteractionListener.
     */
    private val adapter: ReceiptAdapter = ReceiptAdapter(this)
    /**
     * PublishRelays never complete or error and replay nothing, so a subscriber sees only events
     * emitted after it subscribes.
     */
    private val queryRemovedRelay = PublishRelay.create<Unit>()
    private val tagRemovedRelay = PublishRelay.create<TagUI>()
    private val receiptDeleteRelay = PublishRelay.create<SingleReceiptDelete>()

    init {
        viewBinding.receiptList.adapter = adapter
        viewBinding.receiptList.layoutManager = LinearLayoutManager(viewBinding.root.context)
    }

    override fun onReceiptClicked(receipt: ReceiptSummary) {
        onReceiptSelected.invoke(receipt)
    }

    override fun onShareClicked(receipt: ReceiptSummary) {
        onSharingReceipt.invoke(receipt)
    }

    private fun ReceiptRowModel.isReceiptSelected(): Boolean = isSelected

    // region Contract
    override fun getQueryRemoved(): Observable<Unit> = queryRemovedRelay

    override fun getTagRemoved(): Observable<TagUI> = tagRemovedRelay

    override fun getRefreshes(): Observable<Unit> = viewBinding.refreshReceiptList.refreshes()

    override fun getRefreshLayout(): SwipeRefreshLayout = viewBinding.refreshReceiptList

    override fun getReceiptDeleted(): Observable<SingleReceiptDelete> = receiptDeleteRelay
    // endregion

    override fun onDeleteClicked(receipt: ReceiptSummary) {
        // This is the same adapter that init attached, read back from the RecyclerView.
        val receiptItems = (viewBinding.receiptList.adapter as ReceiptAdapter).currentList

        // Rows without a receipt are left out as well
        val filteredList = receiptItems.filter {
            // Example: given rows for receipts A and B and one row with no receipt, deleting A
            // leaves only B's row, which is emitted together with A's id.
            it.receipt != null && receipt.receiptId != it.receipt?.receiptId
        }

        receiptDeleteRelay.accept(
            SingleReceiptDelete(receipt.receiptId, filteredList)
        )
    }

    override fun onSelectionChanged(ctx: Context, receiptRows: List<ReceiptRowModel>) {
        // Counts the rows whose isSelected flag is true; three rows with two selected give 2.
        val numberOfChecked: Long = receiptRows.stream().filter {
            return@filter it.isReceiptSelected()
        }.count()

        // The literal %@ placeholder in x_chosen is replaced by the count with plain text
        // substitution, not with format arguments.
        viewBinding.bottomSheetShareOrDelete.root.findViewById<TextView>(R.id.lbl_selected_x)
            .text = ctx.getString(R.string.x_chosen).replace("%@", numberOfChecked.toString())
    }

    override fun onState(state: ReceiptSearchResultViewModel.State) {
        with(viewBinding.labelContainer) {
            // Every state clears and rebuilds the chips, so they show only the current query and
            // tags.
            removeAllViews()

            with(state.queryWrapper.query) {
                // A query that is blank, such as one made only of whitespace, gets no chip.
                if (!isBlank())
                    addView(
                        createTagChip(viewBinding.root.context, this) {
                            // The chip is removed at once, before the relay emits, so it
                            // disappears without waiting for a new state.
                            viewBinding.labelContainer.removeView(it)
                            queryRemovedRelay.accept(Unit)
                        }
                    )
            }

            state.queryWrapper.tags.forEach { tag ->
                addView(
                    createTagChip(viewBinding.root.context, tag.name) {
                        viewBinding.labelContainer.removeView(it)
                        tagRemovedRelay.accept(tag)
                    }
                )
            }
        }

        // Passing an empty list sets the selected count to 0 on every state, whatever the rows'
        // selection flags are.
        onSelectionChanged(viewBinding.root.context, emptyList())

        with(state.receiptsOperation) {
            when (this){
                // Loading only turns the spinner on and leaves the current list on screen.
                ReceiptsOperation.Loading -> showLoading()
                is ReceiptsOperation.ContentLoaded -> showContent(receiptList = this)
            }
        }
    }

    private fun showLoading() {
        viewBinding.refreshReceiptList.isRefreshing = true
    }

    private fun showContent(receiptList: ContentLoaded) {
        viewBinding.refreshReceiptList.isRefreshing = false
        adapter.submitList(receiptList.receipts)
        viewBinding.tvNoContent.visibility = if (receiptList.receipts.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onEffect(effect: ReceiptSearchResultViewModel.ViewEffect) {
        when (effect) {
            is ReceiptSearchResultViewModel.ViewEffect.Error -> {
                Toast.makeText(
                    viewBinding.root.context,
                    viewBinding.root.resources.getString(R.string.error_generic),
                    Toast.LENGTH_LONG
                ).show()
            }
            // Idle hands control to the host through onQueryCriteriaEmpty.
            ReceiptSearchResultViewModel.ViewEffect.Idle -> onQueryCriteriaEmpty()
        }
    }

    private fun createTagChip(
        context: Context,
        strText: String,
        l: (View) -> Unit
    ): Chip {
        // Each chip is a non-checkable label with a close icon; a click on the icon passes the
        // chip view to l, and the caller uses it to remove the chip.
        return Chip(context).apply {
            text = strText
            isCheckable = false
            isCloseIconVisible = true
            setTextAppearanceResource(R.style.Widget_App_Text_Label_ColorSoft)
            setChipStartPadding(resources.getDimension(R.dimen.medium_spacing))
            setChipEndPadding(resources.getDimension(R.dimen.medium_spacing))
            setOnCloseIconClickListener {
                l(it)
            }
        }
    }
}
