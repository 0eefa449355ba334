/*
 * Holds a programs screen's state, a loading flag plus the UI program list, and updates it from
 * two relay-driven actions. A fetch, started at most once through ensureFetched(), first marks
 * loading and then maps each repository emission into UI programs. A sync, fired by every view
 * effect forwarded through bind(), clears benefits and resets loading. Both paths turn a failure
 * into an Error result with loading cleared, and pass each outcome to dispatchUiModel.
 */
package com.selvania.features.benefit.program

import app.user.BenefitCardsUseCase
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.domain.repository.LoyaltyRepository
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.foldSingle
import com.selvania.core.utils.mapToEitherObservable
import com.selvania.core.utils.mapToEitherSingle
import com.selvania.features.benefit.model.ProgramUI
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import benefit.ui.programToUi
import app.ui2.StateViewModel

class ProgramsViewModel(
    private val benefitManager: BenefitCardsUseCase,
) : StateViewModel<ProgramsViewModel.State, ProgramsViewModel.Result>(
    initialState = State(),
) {
    /**
     * programs stays null until the first repository emission arrives, so null means nothing
     * loaded yet, not an empty list.
     */
    data class State(
        val loading: Boolean = false,
        val programs: List<ProgramUI>? = null,
    )

    sealed class Result {
        data class Error(val throwable: Throwable) : Result()
    }

    /**
     * Only fetchTrigger feeds this relay, so it emits at most once.
     */
    private val fetchRelay = PublishRelay.create<Unit>()

    // Lazy one-time trigger used by ensureFetched()
    private val fetchTrigger = lazy { fetchRelay.accept(Unit) }

    private val syncRelay = PublishRelay.create<Unit>()

    /**
     * The subscriptions are made here, before anything can emit, because a PublishRelay does not
     * replay values sent earlier.
     */
    init {
        // SYNC ACTION (switchMapSingle)
        // Not triggered here; bind() forwards view events into syncRelay.
        syncRelay
            .switchMapSingle(::runSync)
            .subscribe { onSyncResult(it) }
            .also { disposables.add(it) }

        // FETCH ACTION (switchMap)
        // Not triggered here; the host calls ensureFetched() when it wants data.
        fetchRelay
            .switchMap(::fetchPrograms)
            .subscribe { onFetchResult(it) }
            .also { disposables.add(it) }
    }

    // Maps the loaded programs to UI models and applies them together with the loading flag
    private fun toState(dataWrapper: LoyaltyRepository.LoyaltyProgramsDataWrapper): StateViewModel<State, Result>.StateTransform {
        val items = dataWrapper.programs.map { programToUi(it) }
        // items is computed once, outside the lambda, so the mapping is not repeated each time the
        // transform is applied.
        return StateTransform { state -> state.copy(loading = dataWrapper.loading, programs = items) }
    }

    /**
     * With switchMapSingle, a new view effect cancels a clear that is still running, and only the
     * latest sync is dispatched.
     */
    private fun runSync(it: Unit) =
        benefitManager.clearBenefits()
            .andThen(Single.just(StateTransform { state -> state.copy(loading = false) }))
            .mapToEitherSingle()
            .foldSingle(
                successMapper = { it },
                errorMapper = { t -> UiModelWrapper(Result.Error(t), StateTransform { state -> state.copy(loading = false) }) }
            )

    private fun onSyncResult(it: StateViewModel<State, Result>.UiModelWrapper) =
        dispatchUiModel(it)

    /**
     * startWith emits loading=true first; every later emission, for example one with
     * loading=false, replaces programs and takes its loading flag from the wrapper.
     */
    private fun fetchPrograms(it: Unit) =
        benefitManager.getBenefitStatus()
            .map { dataWrapper -> toState(dataWrapper) }
            .startWith(StateTransform { state -> state.copy(loading = true) })
            .mapToEitherObservable()
            .foldObservable(
                successMapper = { it },
                errorMapper = { t -> UiModelWrapper(Result.Error(t), StateTransform { state -> state.copy(loading = false) }) }
            )

    private fun onFetchResult(it: StateViewModel<State, Result>.UiModelWrapper) =
        dispatchUiModel(it)

    // Forwards each view event to the sync action
    private fun triggerSync(it: Unit) {
        syncRelay.accept(Unit)
    }

    fun bind(view: EffectSource): CompositeDisposable {
        val bindings = CompositeDisposable()
        // The effect value is ignored; each emission starts one sync.
        bindings.add(view.getEffects().subscribe(::triggerSync))
        return bindings
    }

    // Triggers the first fetch; later calls do nothing
    fun ensureFetched() { fetchTrigger.value }
}
