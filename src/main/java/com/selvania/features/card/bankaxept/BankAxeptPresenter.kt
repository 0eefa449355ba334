/*
 * Turns card numbers from a bound view into BankAxept card creations and reports each outcome as
 * state and effect updates. bindView wraps each number in BankAxeptCreation and pushes it into a
 * relay. The relay subscription made in init runs each creation through CardManager.addBankAxept.
 * While a request runs the state is marked as processing, and when it ends a Result effect is
 * emitted and processing is cleared. The relay subscription lives in the inherited disposables,
 * while each bindView call returns its own disposable that the caller owns.
 */
package com.selvania.features.card.bankaxept

import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.domain.model.BankAxeptCreation
import com.selvania.core.exception.BankAxeptNotValidException
import com.selvania.core.utils.foldSingle
import com.selvania.core.utils.mapToEitherSingle
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import app.user.CardManager
import timber.log.Timber
import app.ui2.StateViewModel

internal class BankAxeptPresenter(private val cardManager: CardManager) :
    StateViewModel<BankAxeptPresenter.Model.State, BankAxeptPresenter.Model.Result>(Model.State()) {

    /**
     * A relay has no error or completion events, so this stream stays open no matter how many
     * views bind and unbind.
     */
    private val bankAxeptCreationRelay: PublishRelay<BankAxeptCreation> = PublishRelay.create()

    init {
        disposables.add(
            bankAxeptCreationRelay
                .switchMap(::createCard)
                .subscribe(::onResult)
        )
    }

    /**
     * Emits the processing=true transform first, then one EffectEvent: a
     * BankAxeptNotValidException maps to NotValid, any other throwable maps to Unexpected, and
     * both paths reset processing to false.
     */
    private fun createCard(creation: BankAxeptCreation): Observable<UiModelWrapper> {
        return cardManager.addBankAxept(creation)
            .mapToEitherSingle()
            .foldSingle(
                successMapper = {
                    EffectEvent(
                        Model.Result.Success,
                        StateTransform { state -> state.copy(processingBankAxept = false) }
                    ) as StateViewModel<Model.State, Model.Result>.UiModelWrapper
                },
                errorMapper = { t ->
                    EffectEvent(
                        if (t is BankAxeptNotValidException) Model.Result.Failure.NotValid
                        else Model.Result.Failure.Unexpected,
                        StateTransform { state -> state.copy(processingBankAxept = false) }
                    ) as StateViewModel<Model.State, Model.Result>.UiModelWrapper
                }
            )
            .toObservable()
            // Mark the state as processing until the card creation finishes
            .startWith(StateTransform { state -> state.copy(processingBankAxept = true) })
    }

    private fun onResult(result: UiModelWrapper) = dispatchUiModel(result)

    /**
     * A failure in the view's number stream is only logged at debug level and ends that
     * subscription; disposing the returned container stops forwarding but leaves the init
     * subscription running.
     */
    fun bindView(view: CardNumberSource) = CompositeDisposable().apply {
        add(
            view.cardNumbers()
                .map(::toCreation)
                .subscribe(
                    { forwardCreation(it) },
                    ::logError
                )
        )
    }

    private fun toCreation(it: String) = BankAxeptCreation(it)

    private fun forwardCreation(creation: BankAxeptCreation) = bankAxeptCreationRelay.accept(creation)

    private fun logError(e: Throwable) = Timber.d(e)

    /**
     * State is the lasting view state; Result values are one-off effects paired with a state
     * change.
     */
    sealed class Model {
        data class State(val processingBankAxept: Boolean = false) : Model()

        sealed class Result : Model() {
            object Success : Result()
            sealed class Failure : Result() {
                object Unexpected : Failure()
                object NotValid : Failure()
            }
        }
    }
}
