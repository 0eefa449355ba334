/*
 * Drives the detail screen for one loyalty program. It holds a State with the program, two loading
 * flags and the widget locales, and emits one-off Effects. Three relays (load, refresh and
 * unsubscribe) each feed a switchMap pipeline wired in init, so a new trigger cancels the request
 * still running. Each pipeline first emits a loading StateTransform and turns any error into an
 * error Effect that clears that flag. A successful subscribe or unsubscribe pushes refreshRelay,
 * which reloads the program and rebuilds its widgets.
 */
package com.selvania.features.benefit.program

import android.os.Parcelable
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.domain.model.LoyaltyProgram
import com.selvania.core.domain.repository.CardRepository
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.mapToEitherObservable
import com.selvania.features.benefit.model.ProgramUI
import com.selvania.loyalty.model.UserProgress
import com.selvania.user.model.CopyCardResult
import io.reactivex.disposables.CompositeDisposable
import kotlinx.parcelize.Parcelize
import app.user.BenefitCardsUseCase
import app.user.CardManager
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.ui2.StateViewModel
import benefit.ui.WidgetLocale
import benefit.ui.buildProgramWidgets
import benefit.ui.buildWidgetLocales

/**
 * The first State is built from the passed programUI, with both loading flags off and no widgets.
 */
class ProgramDetailViewModel(
    private val programUI: ProgramUI,
    private val benefitManager: BenefitCardsUseCase,
    private val cardManager: CardManager
) : StateViewModel<ProgramDetailViewModel.State, ProgramDetailViewModel.Effect>(State(programUI, false, false, emptyList())) {

    /**
     * loading covers subscribe and unsubscribe requests, and loadingWidgets covers program
     * reloads, so the two kinds of request never clear each other's spinner.
     */
    data class State(
        val programUI: ProgramUI,
        val loading: Boolean = false,
        val loadingWidgets: Boolean = false,
        val widgetLocales: List<WidgetLocale> = emptyList()
    )

    /**
     * AcceptTerms is the only Effect that is also Parcelable, so it can travel in a Bundle
     * together with its program and card names.
     */
    sealed class Effect {
        @Parcelize
        data class AcceptTerms(val programUI: ProgramUI, val cardNumbers: List<String>): Effect(), Parcelable
        data class SubscribedToProgramSuccess(val cardNumbers: List<String>) : Effect()
        /**
         * For each card that failed, the card's full name is kept with the CopyCardResult code
         * that the use case returned for it.
         */
        data class SubscribedToProgramWarning(val subscribedCardNumbers: List<String>, val nonSubscribedCards: List<CardNotSubscribedUI>) : Effect()
        object Dismiss : Effect()
        object UnsubscribeSuccess : Effect()
        data class ErrorUnsubscribe(val throwable: Throwable) : Effect()
        data class ErrorSubscription(val throwable: Throwable) : Effect()
        data class ErrorLoadingWidgets(val throwable: Throwable) : Effect()
    }

    /**
     * Each relay carries only a trigger. The subscribe and unsubscribe pipelines read the program
     * id from currentState at the moment the trigger arrives.
     */
    private val loadRelay: PublishRelay<Unit> = PublishRelay.create()
    private val refreshRelay: PublishRelay<Unit> = PublishRelay.create()
    private val unsubscribeRelay: PublishRelay<Unit> = PublishRelay.create()

    // Members fetch their progress from the backend; for everyone else the widgets are built locally.
    private val lazyInit: Lazy<Unit> = lazy {
        // Inside the lazy block this check reads the constructor programUI and runs only once.
        // PublishRelay drops values that have no subscriber, so the refresh pipeline from init
        // must already exist, which holds because initialize can only be called after
        // construction.
        if (programUI.member) {
            refreshRelay.accept(Unit)
        } else {
            // Widgets are built on the computation scheduler. The subscription is added to
            // disposables so it ends with the ViewModel.
            disposables.add(Maybe.fromCallable { buildWidgetsTransform() }
                .subscribeOn(Schedulers.computation())
                .subscribe { dispatchUiModel(it) })
        }
    }

    @Parcelize
    data class CardNotSubscribedUI(val cards: String, val errorCode: CopyCardResult) : Parcelable

    /**
     * switchMap on every relay means a repeated trigger disposes the previous request, and only
     * the newest result is dispatched.
     */
    init {
        disposables.add(loadRelay
            .switchMap { subscribe(it) }
            .subscribe { dispatchSubscribeEffect(it) })

        disposables.add(refreshRelay
            .switchMap { loadProgram(it) }
            .subscribe { dispatchLoadEffect(it) })

        disposables.add(unsubscribeRelay
            .switchMap { unsubscribe(it) }
            .subscribe { dispatchUnsubscribeEffect(it) })
    }

    /**
     * The widgets are computed on the calling thread. The returned transform only swaps them into
     * whatever state it is applied to.
     */
    private fun buildWidgetsTransform(): StateTransform {
        val widgets = buildWidgetLocales(programUI.activeCampaigns, programUI.configurations)
        return StateTransform { it.copy(widgetLocales = widgets) }
    }

    /**
     * The comparer returns true when neither configurations nor membership changed, and
     * distinctUntilChanged then drops that emission. For example, an update that alters only other
     * program fields causes no reload. The first item emitted sets loadingWidgets to true.
     */
    private fun loadProgram(unit: Unit) =
        benefitManager.getLoyaltyProgram(programUI.provider)
                .distinctUntilChanged { oldState, newState ->  !hasChanged(oldState, newState) }
                .observeOn(Schedulers.computation())
                .switchMap { loadMembership(it) }
                .startWith(StateTransform { it.copy(loadingWidgets = true) })
                .mapToEitherObservable()
                .foldObservable(
                    { it }, {
                        // On failure the screen gets ErrorLoadingWidgets and loadingWidgets is
                        // reset to false, so the spinner is not left on.
                        EffectEvent(
                            Effect.ErrorLoadingWidgets(it),
                            StateTransform { it.copy(loadingWidgets = false) })

                })


    private fun dispatchLoadEffect(uiModel: UiModelWrapper) = dispatchUiModel(uiModel)

    /**
     * The unsubscribe request goes through getBenefitDetail with the current program id.
     * doOnSuccess fires the refresh before UnsubscribeSuccess is mapped and dispatched.
     */
    private fun unsubscribe(unit: Unit) =
            benefitManager.getBenefitDetail(currentState.programUI.id)
                .doOnSuccess { onUnsubscribed(it) }
                .map { mapUnsubscribeResult(it) }
                .toObservable()
                .startWith(StateTransform { it.copy(loading = true) })
                .mapToEitherObservable()
                .foldObservable(
                    { it }, {
                        EffectEvent(Effect.ErrorUnsubscribe(it), StateTransform { it.copy(loading = false) })
                    })

    private fun dispatchUnsubscribeEffect(uiModel: UiModelWrapper) = dispatchUiModel(uiModel)

    /**
     * After a success the refresh is triggered first. The result is then mapped on the computation
     * scheduler into a Success or Warning effect.
     */
    private fun subscribe(unit: Unit) =
            benefitManager.subscribeCards(currentState.programUI.id)
                .doOnSuccess { onSubscribed(it) }
                .observeOn(Schedulers.computation())
                .map { mapSubscribeResult(it) }
                .toObservable()
                .startWith(StateTransform { it.copy(loading = true) })
                .mapToEitherObservable()
                .foldObservable(
                    { it }, {
                        EffectEvent(Effect.ErrorSubscription(it), StateTransform { it.copy(loading = false) })
                    })

    private fun dispatchSubscribeEffect(uiModel: UiModelWrapper) = dispatchUiModel(uiModel)

    /**
     * combineLatest dispatches AcceptTerms only after both the click stream and the cards stream
     * have emitted. The caller owns the returned CompositeDisposable and must dispose it when the
     * view unbinds.
     */
    fun bind(view: ProgramDetailActions): CompositeDisposable {
        val disposable = CompositeDisposable()
        disposable.add(Observable.combineLatest(
            view.subscribeClicks(),
            cardManager.cardsStream()
        ) { unit: Unit, cards: CardRepository.CardsDataWrapper ->
            buildAcceptTermsEffect(unit, cards)
        }
            .subscribe { dispatchTermsEffect(it) })
        // Unsubscribe clicks only dispatch Dismiss. The unsubscribe request itself starts from
        // requestUnsubscribe.
        disposable.add(view.unsubscribeClicks().subscribe { onDismissClicked(it) })
        return disposable
    }

    /**
     * The effect carries the full name of every card in the wrapper, in the wrapper's order.
     */
    private fun buildAcceptTermsEffect(unit: Unit, cardsWrapper: CardRepository.CardsDataWrapper): EffectEvent {
        val ui = currentState.programUI
        val list = cardsWrapper.cards.map { it.fullName() }
        return EffectEvent(Effect.AcceptTerms(ui, list))
    }

    private fun dispatchTermsEffect(effectEvent: EffectEvent) = dispatchUiModel(effectEvent)


    private fun onDismissClicked(unit: Unit) {
        dispatchUiModel(EffectEvent(Effect.Dismiss))
    }

    /**
     * Reading the lazy value runs the first load once, and later calls do nothing.
     */
    fun initialize() {
        lazyInit.value
    }

    private fun hasChanged(oldState: LoyaltyProgram, newState: LoyaltyProgram): Boolean {
        return oldState.configurations != newState.configurations || oldState.membership != newState.membership
    }

    /**
     * For a non-member, widgets are built from the constructor programUI's campaigns and
     * configurations, not from the freshly loaded program. For a member, the user's progress is
     * fetched first.
     */
    private fun loadMembership(program: LoyaltyProgram) =
        when(val membership = program.membership) {
            LoyaltyProgram.Membership.NotMember -> {
                val widgets = buildWidgetLocales(programUI.activeCampaigns, programUI.configurations)
                Observable.just(
                    StateTransform {
                        it.copy(
                            programUI = it.programUI.copy(member = false),
                            loadingWidgets = false,
                            widgetLocales = widgets
                        )
                    })
            }
            is LoyaltyProgram.Membership.Member -> {
                benefitManager
                    .getUserProgress(program.provider, membership)
                    .map { mapUserProgress(program, it) }
            }
        }

    /**
     * Widgets combine the loaded program with the user's progress. The member flag is set to true
     * on the current programUI.
     */
    private fun mapUserProgress(program: LoyaltyProgram, userProgress: UserProgress): StateTransform {
        val widgets = buildProgramWidgets(program, userProgress)
        return StateTransform {
            it.copy(
                programUI = it.programUI.copy(member = true),
                loadingWidgets = false,
                widgetLocales = widgets
            )
        }
    }

    /**
     * Reloading after an unsubscribe lets membership and widgets reflect the backend.
     */
    private fun onUnsubscribed(unit: Unit) {
        refreshRelay.accept(Unit)
    }

    private fun mapUnsubscribeResult(unit: Unit): UiModelWrapper {
        return EffectEvent(Effect.UnsubscribeSuccess, StateTransform { it.copy(loading = false) })
    }

    private fun onSubscribed(subscriptionResult: BenefitCardsUseCase.SubscriptionResult)  {
        refreshRelay.accept(Unit)
    }

    /**
     * Success and Warning are both treated as subscribed, and a Warning also lists each card that
     * failed.
     */
    private fun mapSubscribeResult(subscriptionResult: BenefitCardsUseCase.SubscriptionResult): UiModelWrapper {
        val effect = when (subscriptionResult) {
            is BenefitCardsUseCase.SubscriptionResult.Success -> {
                Effect.SubscribedToProgramSuccess(subscriptionResult.subscribedCards.map { it.fullName() })
            }
            is BenefitCardsUseCase.SubscriptionResult.Warning -> {
                Effect.SubscribedToProgramWarning(
                    subscriptionResult.subscribedCards.map { it.fullName() },
                    subscriptionResult.nonSubscribedCards.map {
                        CardNotSubscribedUI(
                            it.first.fullName(),
                            it.second
                        )
                    })
            }
        }
        return EffectEvent(
                effect,
                StateTransform {
                    // This copies the constructor programUI, not the current one, and marks it as
                    // member. The widgets stay as they are until the refresh replaces them.
                    it.copy(programUI = programUI.copy(member = true), loading = false)
                })
    }

    /**
     * Starts a subscribe request. A call made while one is running replaces it.
     */
    fun requestLoad() {
        loadRelay.accept(Unit)
    }

    /**
     * Starts an unsubscribe request through the unsubscribe relay.
     */
    fun requestUnsubscribe() {
        unsubscribeRelay.accept(Unit)
    }
}
