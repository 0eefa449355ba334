/*
 * Holds the subscription screen state and drives two reactive pipelines that both end in
 * dispatchUiModel. A fetch pipeline, started once by initialize, streams benefit events into list
 * state. A sync pipeline, fed by the view's refresh gestures through bind, clears benefits and
 * resets the loading flag. A failure in either pipeline becomes an Error effect paired with a
 * transform that clears loading.
 */
package com.selvania.features.benefit.subscription

import app.ui2.StateViewModel
import app.user.BenefitCardsUseCase
import benefit.ui.subscriptionToUi
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.domain.repository.LoyaltyRepository
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.foldSingle
import com.selvania.core.utils.mapToEitherObservable
import com.selvania.core.utils.mapToEitherSingle
import com.selvania.features.benefit.model.SubscriptionUI
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SubscriptionViewModel(private val benefitManager: BenefitCardsUseCase) : StateViewModel<SubscriptionViewModel.State, SubscriptionViewModel.SubscriptionEffect>(SubscriptionViewModel.State()) {

    sealed class SubscriptionEffect {
        data class Error(val throwable: Throwable) : SubscriptionEffect()
    }

    data class State(
        val loading: Boolean = false,
        val subscriptions: List<SubscriptionUI>? = null
    )

    /**
     * Relays buffer nothing, so a value accepted before a subscriber exists is dropped; the init
     * block subscribes to both during construction, before initialize can be called.
     */
    private val fetchAction: PublishRelay<Unit> = PublishRelay.create()
    private val syncProgramsAction: PublishRelay<Unit> = PublishRelay.create()

    /**
     * Lazy makes initialize run once: only the first call pushes into fetchAction, and later calls
     * return the cached Unit.
     */
    private val initialLoad: Lazy<Unit> = lazy {
        fetchAction.accept(Unit)
    }

    fun initialize() = initialLoad.value

    /**
     * The returned disposable is the caller's to dispose; it holds the subscription to the view's
     * refresh stream.
     */
    fun bind(view: RefreshView): CompositeDisposable {
        val viewDisposables = CompositeDisposable()

        viewDisposables.add(view.refreshes().subscribe {
            triggerSync(it)
        })

        return viewDisposables
    }

    init {
        // switchMapSingle drops a sync still in flight when a new refresh arrives, so only the
        // latest one dispatches.
        disposables.add(syncProgramsAction.switchMapSingle {
            syncBenefits(it)
        }.subscribe {
            dispatchUiModel(it)
        })

        disposables.add(fetchAction.switchMap {
            fetchSubscriptions(it)
        }.subscribe {
            dispatchUiModel(it)
        })
    }

    private fun triggerSync(unit: Unit) {
        syncProgramsAction.accept(Unit)
    }

    private fun syncBenefits(unit: Unit) =
        benefitManager.clearBenefits()
            .andThen(Single.just(StateTransform { state -> state.copy(loading = false) }))
            .subscribeOn(Schedulers.computation())
            .mapToEitherSingle()
            .foldSingle({ it }) { throwable ->
                UiModelWrapper(SubscriptionEffect.Error(throwable), StateTransform { state -> state.copy(loading = false) })
            }

    private fun fetchSubscriptions(unit: Unit) =
        benefitManager.getBenefitEvents()
            .observeOn(Schedulers.computation())
            .map {
                mapToState(it)
            }
            .startWith(StateTransform { state -> state.copy(loading = true) })
            .mapToEitherObservable()
            .foldObservable({ it }) { throwable ->
                UiModelWrapper(SubscriptionEffect.Error(throwable), StateTransform { state -> state.copy(loading = false) })
            }

    private fun mapToState(dataWrapper: LoyaltyRepository.SubscriptionsDataWrapper): StateTransform {
        val items = dataWrapper.subscriptions.map { subscriptionToUi(it) }
        return StateTransform { state ->
            state.copy(
                loading = dataWrapper.loading,
                subscriptions = items
            )
        }
    }

}
