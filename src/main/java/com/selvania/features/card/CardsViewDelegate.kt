/*
 * Two bottom sheets are built once and reused. One holds a delete button that is rebound to
 * whichever card was tapped last, and the other offers a payment card or BankAxept. The
 * ShowAddCardOptions effect decides between opening that sheet and going straight to the
 * payment-card callback. Button taps and pull-to-refresh flow out as Rx streams for the view model
 * to subscribe to.
 */
package com.selvania.features.card

import android.app.Activity
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selvania.features.card.adapter.UserCardAdapter
import com.selvania.features.card.model.UserCardUI
import app.ui.binding.ComponentAddCardOptionsBinding
import app.ui.binding.ComponentCardOptionsBinding
import app.ui.binding.FragmentCardsBinding
import dk.kvittering.R
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit
import app.ui2.StateEffectObserver
import app.ui2.setDebouncedClickListener
import io.reactivex.Observable

/**
 * Renders CardListViewModel.State into the list and refresh indicator, handles one-off
 * CardListEvent effects, and supplies the view's inputs as CardsEvents.
 */
class CardsViewDelegate(
    private val viewBinding: FragmentCardsBinding,
    private val onAddPaymentCardClicked: () -> Unit,
    onAddBankAxeptClicked: () -> Unit,
    onDeleteCardClicked: (card: UserCardUI) -> Unit,
    activity: Activity
) : StateEffectObserver<CardListViewModel.State, CardListViewModel.CardListEvent>(),
    CardsEvents {

    private val cardsAdapter: UserCardAdapter
    private val cardOptionsBinding: ComponentCardOptionsBinding
    private val cardOptionsSheet: BottomSheetDialog
    private val addOptionsBinding: ComponentAddCardOptionsBinding
    private val addOptionsSheet: BottomSheetDialog

    init {
        // Bottom sheet with the actions for a single card
        cardOptionsBinding = ComponentCardOptionsBinding
            .inflate(activity.layoutInflater, this.viewBinding.root, false)
        cardOptionsSheet = BottomSheetDialog(this.viewBinding.root.context).also {
            it.setContentView(cardOptionsBinding.root)
        }
        // Bottom sheet offering payment card or BankAxept when adding a card
        addOptionsBinding = ComponentAddCardOptionsBinding
            .inflate(activity.layoutInflater, this.viewBinding.root, false)
        addOptionsSheet = BottomSheetDialog(this.viewBinding.root.context).also {
            it.setContentView(addOptionsBinding.root)
        }
        // Each card tap replaces the delete button's listener with one for that card before the
        // sheet is shown, so the sheet deletes the card tapped last.
        cardsAdapter = UserCardAdapter { card ->
            cardOptionsBinding.deleteButton.setDebouncedClickListener(
                intervalMillis = 500L
            ) {
                // The sheet is dismissed before the callback runs, so it is closed before the
                // confirmation dialog opens.
                cardOptionsSheet.dismiss()
                onDeleteCardClicked(card)
            }
            cardOptionsSheet.show()
        }
        this.viewBinding.rvCards.layoutManager = LinearLayoutManager(this.viewBinding.root.context)
        this.viewBinding.rvCards.adapter = cardsAdapter

        // Each option closes the add sheet first, then runs its navigation callback.
        addOptionsBinding.addPaymentCardButton.setDebouncedClickListener(intervalMillis = 500L) {
            addOptionsSheet.dismiss()
            onAddPaymentCardClicked()
        }
        addOptionsBinding.addBankButton.setDebouncedClickListener(intervalMillis = 500L) {
            addOptionsSheet.dismiss()
            onAddBankAxeptClicked()
        }
    }

    /**
     * A new observable is made on each read; throttleFirst passes the first click and drops
     * further clicks within one second, so taps at 0 ms and 400 ms yield one event.
     */
    override val addCardClicks: Observable<Unit>
        get() = this.viewBinding.btnAddCard.clicks().throttleFirst(1, TimeUnit.SECONDS)
    /**
     * This is also a fresh stream on each read, emitting every time the user pulls to refresh.
     */
    override val refreshes: Observable<Unit>
        get() = this.viewBinding.refreshList.refreshes()

    override fun onEffect(effect: CardListViewModel.CardListEvent) {
        when (effect) {
            is CardListViewModel.CardListEvent.Error -> {
                viewBinding.root.context.let {
                    Toast.makeText(it, it.getText(R.string.error_generic), Toast.LENGTH_LONG).show()
                }
            }
            is CardListViewModel.CardListEvent.ShowAddCardOptions -> {
                // Without BankAxept there is only one choice, so the sheet is skipped and the
                // payment-card callback runs directly.
                if (effect.includeBankAxept) {
                    addOptionsSheet.show()
                } else {
                    onAddPaymentCardClicked()
                }
            }
        }
    }

    override fun onState(value: CardListViewModel.State) {
        // isRefreshing is set only when it differs from the loading flag, which avoids redundant
        // updates to the indicator.
        if (viewBinding.refreshList.isRefreshing != value.loading) {
            viewBinding.refreshList.isRefreshing = value.loading
        }

        // The full card list is submitted on every state, including while loading.
        cardsAdapter.submitList(value.userCards)
    }
}
