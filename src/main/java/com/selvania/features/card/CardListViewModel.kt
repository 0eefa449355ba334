/*
 * Drives the card list screen. Reload requests go through a relay into a switchMap that fetches
 * cards, and each result becomes a state transform or an effect event passed to dispatchUiModel.
 * Deletions run as their own pipelines that turn loading on and off. The view wires its refreshes
 * and add-card clicks through bind, and ensureReset starts the first unforced load once. The
 * private function objects at the end of the file are the state transforms these pipelines use.
 */
package com.selvania.features.card

import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.mapToEitherObservable
import com.selvania.features.card.model.CardUI
import com.selvania.features.card.model.LoyaltyCardUI
import com.selvania.features.card.model.UserCardUI
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import app.user.CardManager
import app.ui2.StateViewModel

class CardListViewModel(
    private val cardManager: CardManager,
    private val includeBankAxept: Boolean
) : StateViewModel<CardListViewModel.State, CardListViewModel.CardListEvent>(
    State()
) {
    /**
     * Carries the forceSync flag for each load request. A PublishRelay replays nothing, so it only
     * delivers requests made after the init subscription, and that subscription is created during
     * construction.
     */
    private val reloadRelay: PublishRelay<Boolean> = PublishRelay.create()

    init {
        // switchMap drops a load still in flight when a newer request arrives, so only the latest
        // request's results reach the state.
        disposables.add(
            reloadRelay
                .switchMap { loadCards(it) }
                .subscribe { forwardStateUpdate(it) }
        )
    }

    /**
     * All three forwarders end in the same dispatchUiModel call and differ only in name.
     */
    private fun forwardStateUpdate(result: UiModelWrapper) = dispatchUiModel(result)

    private fun forwardStateChange(result: UiModelWrapper) = dispatchUiModel(result)

    private fun forwardEvent(event: UiModelWrapper) = dispatchUiModel(event)

    /**
     * Emits the SetLoadingTrue transform first, then one mapped wrapper per snapshot from
     * getAllCards. On failure, the lambda turns the Throwable into an Error event that also
     * applies StopLoading.
     */
    private fun loadCards(forceSync: Boolean) =
        cardManager.getAllCards(forceSync)
            .map(::mapCardsResult)
            .startWith(StateTransform(SetLoadingTrue))
            .mapToEitherObservable()
            .foldObservable(PassThroughResult) {
                EffectEvent(CardListEvent.Error(it), StateTransform(StopLoading))
            }

    /**
     * Cards come first, then loyalty cards: two cards and one loyalty card give a three-item list
     * in that order. A Partial snapshot still shows what loaded and reports only its first
     * throwable as an Error event.
     */
    private fun mapCardsResult(result: CardManager.CardsSnapshot): UiModelWrapper {
        val userCards = result.cards.map { it.toCardUI() } +
            result.loyaltyCards.map { it.toLoyaltyCardUI() }
        return when (result) {
            is CardManager.CardsSnapshot.Complete -> StateTransform { it.copy(loading = false, userCards = userCards) }
            is CardManager.CardsSnapshot.Partial -> EffectEvent(
                CardListEvent.Error(result.throwables.first()),
                StateTransform { it.copy(loading = false, userCards = userCards) }
            )
        }
    }

    /**
     * Only CardUI and LoyaltyCardUI are handled. Any other UserCardUI subtype throws
     * IllegalArgumentException before anything is subscribed.
     */
    fun deleteCard(userCardUI: UserCardUI) {
        val action = when (userCardUI) {
            is CardUI -> cardManager.deleteCard(userCardUI.id)
            is LoyaltyCardUI -> cardManager.deleteLoyaltyCard(userCardUI.id)
            else -> throw IllegalArgumentException("card not handled: $userCardUI")
        }
        // Emits StartLoading, then ResetLoading once the deletion completes. A failure instead
        // emits an Error event paired with StopLoadingOnError.
        disposables.add(
            action
                .andThen(Observable.just(StateTransform(ResetLoading)))
                .startWith(StateTransform(StartLoading))
                .mapToEitherObservable()
                .foldObservable(PassThroughState) {
                    EffectEvent(CardListEvent.Error(it), StateTransform(StopLoadingOnError))
                }
                .subscribe { forwardStateChange(it) }
        )
    }

    /**
     * Requests a load without a forced sync, only the first time it is used.
     */
    private val resetLazy = lazy { reloadRelay.accept(false) }

    /**
     * Kotlin's default lazy is synchronized, so even concurrent first calls emit the request only
     * once.
     */
    fun ensureReset() {
        resetLazy.value
    }

    /**
     * The caller owns the returned disposable and must dispose it when the view goes away. It is
     * kept apart from the view model's disposables, so binding a new view leaves the load pipeline
     * running. Refreshes ask for a forced sync.
     */
    fun bind(view: CardsEvents): CompositeDisposable {
        val presenter = CompositeDisposable()
        presenter.add(view.refreshes.subscribe(::requestReload))
        presenter.add(view.addCardClicks.map(::showAddCardOptions).subscribe(::forwardEvent))
        return presenter
    }

    private fun requestReload(unit: Unit) {
        reloadRelay.accept(true)
    }

    private fun showAddCardOptions(unit: Unit) =
        EffectEvent(CardListEvent.ShowAddCardOptions(includeBankAxept))

    data class State(
        val loading: Boolean = false,
        val userCards: List<UserCardUI> = emptyList()
    )

    sealed class CardListEvent {
        data class ShowAddCardOptions(val includeBankAxept: Boolean) : CardListEvent()
        data class Error(val throwable: Throwable) : CardListEvent()
    }
}

/**
 * StartLoading and SetLoadingTrue have the same effect, as do ResetLoading, StopLoading and
 * StopLoadingOnError.
 */
private object StartLoading : (CardListViewModel.State) -> CardListViewModel.State {
    override fun invoke(state: CardListViewModel.State) = state.copy(loading = true)
}

/**
 * Returns the StateTransform unchanged, typed as UiModelWrapper, for the delete pipeline's
 * successful values.
 */
private val PassThroughState =
    { s: StateViewModel<CardListViewModel.State, CardListViewModel.CardListEvent>.StateTransform ->
        s as StateViewModel<CardListViewModel.State, CardListViewModel.CardListEvent>.UiModelWrapper
    }

private object ResetLoading : (CardListViewModel.State) -> CardListViewModel.State {
    override fun invoke(state: CardListViewModel.State) = state.copy(loading = false)
}

/**
 * Identity mapping for successful load values.
 */
private object PassThroughResult :
    (StateViewModel<CardListViewModel.State, CardListViewModel.CardListEvent>.UiModelWrapper) ->
    StateViewModel<CardListViewModel.State, CardListViewModel.CardListEvent>.UiModelWrapper {
    override fun invoke(
        state: StateViewModel<CardListViewModel.State, CardListViewModel.CardListEvent>.UiModelWrapper
    ) = state
}

private object SetLoadingTrue : (CardListViewModel.State) -> CardListViewModel.State {
    override fun invoke(state: CardListViewModel.State) = state.copy(loading = true)
}

private object StopLoading : (CardListViewModel.State) -> CardListViewModel.State {
    override fun invoke(state: CardListViewModel.State) = state.copy(loading = false)
}

private object StopLoadingOnError : (CardListViewModel.State) -> CardListViewModel.State {
    override fun invoke(state: CardListViewModel.State) = state.copy(loading = false)
}
