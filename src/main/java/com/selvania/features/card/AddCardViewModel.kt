/*
 * Drives an add-card screen by turning the view's input streams into state updates and effects,
 * and runs card creation as a reactive pipeline. bind wires live per-field checks and the submit
 * stream; a valid submission goes into cardCreationRelay, whose init subscription runs createCard:
 * cardManager adds the card, its type is resolved, and it is either recorded as added or parked in
 * State.cardAwaitingAuth. A parked card is finished by onAuthorizationSuccess or cleared by
 * setShowBankAxept. processingCard is raised when creation starts and lowered when it fails,
 * completes or is cleared.
 */
package com.selvania.features.card

import app.ui2.StateViewModel
import app.ui2.removeSpaces
import app.user.CardManager
import com.selvania.core.domain.model.Card
import com.selvania.core.domain.model.CardCreation
import com.selvania.core.domain.model.VaultResult
import com.selvania.core.exception.CardNotValidException
import com.selvania.core.exception.DuplicateCardException
import com.selvania.core.utils.CurrentYearProvider
import com.selvania.core.utils.Either
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.mapToEitherObservable
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class AddCardViewModel(
    private val cardManager: CardManager,
    private val dateProvider: CurrentYearProvider,
    showBankAxept: Boolean,
) : StateViewModel<AddCardViewModel.State, AddCardViewModel.Action>(initialState = State(showBankAxept = showBankAxept)) {

    /**
     * Hands validated submissions from the view-bound subscriptions to the creation pipeline set
     * up in init.
     */
    private val cardCreationRelay = PublishRelay.create<CardCreation>()

    /**
     * Subscribed once for the view model's lifetime and held in disposables; switchMap drops any
     * creation still in flight when a new submission arrives, so only the latest card's events
     * reach the state.
     */
    init {
        val disposable = cardCreationRelay
            .switchMap { createCard(it) }
            .subscribe { forwardEvent(it) }

        disposables.add(disposable)
    }

    /**
     * Emits the processingCard=true update first, then the final event from saveCardWithVault; a
     * failure in addCard or saveCardWithVault is folded through handleCreateError into an event.
     */
    private fun createCard(card: CardCreation) =
        cardManager.addCard(card)
            .flatMap { vaultResult -> saveCardWithVault(card, vaultResult) }
            .toObservable()
            .startWith(StateUpdate { state ->
                state.copy(processingCard = true)
            })
            .mapToEitherObservable()
            .foldObservable({ it }) { t -> handleCreateError(t) }

    /**
     * Every branch clears processingCard so the screen leaves its busy state; only the effect
     * differs, and any exception other than the two card-specific ones becomes GenericError.
     */
    private fun handleCreateError(t: Throwable): EffectEvent =
        when (t) {
            is CardNotValidException -> EffectEvent(
                stateTransform = StateUpdate { state ->
                    state.copy(
                        processingCard = false,
                    )
                },
                effect = Action.Invalid.InvalidCardNumber,
            )

            is DuplicateCardException -> EffectEvent(
                stateTransform = StateUpdate { state ->
                    state.copy(
                        processingCard = false,
                    )
                },
                effect = Action.Invalid.DuplicateCard,
            )

            else -> EffectEvent(
                stateTransform = StateUpdate { state ->
                    state.copy(
                        processingCard = false,
                    )
                },
                effect = Action.Invalid.GenericError,
            )
        }

    private fun forwardEvent(viewEvent: UiModelWrapper) {
        dispatchUiModel(viewEvent)
    }

    /**
     * The caller owns the returned container and must dispose it when the view goes away; it is
     * separate from the view model's disposables, so a card creation already in progress keeps
     * running across rebinds.
     */
    fun bind(view: AddCardViewModelApi): CompositeDisposable {
        val disposableContainer = CompositeDisposable()

        // switchMapSingle discards an older check's result once newer input passes the filter.
        val cardValidityObservable = view.errorMessage
            .filter { isCardNumberLongEnough(it) }
            .switchMapSingle { validateCardNumber(it) }

        val validityObservable = Observable.merge(
            cardValidityObservable,
            view.selectedCard.map { toMonthAction(it) },
            view.args.map { toYearAction(it) },
        ).subscribe { forwardActionState(it) }

        // Submission path: an invalid expiry ends here with an effect, a valid one enters
        // cardCreationRelay.
        val buttonClickDisposable = view.cardValues
            .map { validateAndPrepare(it) }
            .subscribe { handleExpiryResult(it) }

        // true yields Idle; false closes the screen, through the BankAxept step when the state
        // asks for it.
        disposableContainer.add(view.isSaving
            .map { resolveAddAction(it) }
            .subscribe { forwardActionOnly(it) }
        )
        disposableContainer.add(validityObservable)
        disposableContainer.add(buttonClickDisposable)

        return disposableContainer
    }

    private fun forwardActionState(event: EffectEvent) {
        dispatchEffect(event)
    }

    /**
     * Month is checked before year, so input bad in both reports only InvalidMonth; the !! below
     * holds because both checks reject null. Spaces are stripped from the number here, not before
     * the live check in bind.
     */
    private fun validateAndPrepare(values: AddCardViewModelApi.CardValues): Either<Exception, CardCreation> {
        val month = AddCardViewModelApi.CardIdValue(values.month.toIntOrNull())
        val year = AddCardViewModelApi.CardIdValue(values.year.toIntOrNull())

        return when {
            !isMonthValid(month) -> Either.Left(InvalidMonthException())
            // With a current year ending in 31 the threshold is 31, so "30" fails while "31" or
            // "45" pass; there is no upper bound, and non-numeric text becomes null and fails.
            !isYearValid(year) -> Either.Left(InvalidYearException())
            else -> Either.Right(
                CardCreation(
                    number = values.number.removeSpaces(),
                    expiryMonth = month.value!!,
                    expiryYear = year.value!!,
                ),
            )
        }
    }

    private fun handleExpiryResult(result: Either<Exception, CardCreation>) {
        when (result) {
            is Either.Left -> {
                // validateAndPrepare only produces the two expiry exceptions, so GenericError
                // covers anything else.
                val invalidAction = when (result.value) {
                    is InvalidMonthException -> Action.Invalid.InvalidMonth
                    is InvalidYearException -> Action.Invalid.InvalidYear
                    else -> Action.Invalid.GenericError
                }
                dispatchEffect(
                    EffectEvent(effect = invalidAction),
                )
            }

            is Either.Right -> {
                // Creation runs asynchronously; its events come back through the init
                // subscription, not here.
                cardCreationRelay.accept(result.value)
            }
        }
    }

    private fun resolveAddAction(addNew: Boolean): EffectEvent =
        when {
            addNew -> EffectEvent(effect = Action.Idle)
            currentState.showBankAxept -> EffectEvent(effect = Action.ShowBankAxeptAction)
            else -> EffectEvent(effect = Action.Dismiss)
        }

    private fun forwardActionOnly(event: EffectEvent) {
        dispatchEffect(event)
    }

    /**
     * Counts raw characters including spaces: 13 characters are skipped, 14 pass.
     */
    private fun isCardNumberLongEnough(it: String) = it.isNotEmpty() && it.length > 13

    /**
     * If the validation call errors, the field is reported Valid, so a lookup failure does not
     * mark the number invalid.
     */
    private fun validateCardNumber(cardNumber: String) =
        cardManager.validateCardNumber(cardNumber)
            .map { toCardNumberAction(it) }
            .onErrorReturnItem(
                EffectEvent(
                    effect = Action.Valid,
                ),
            )

    private fun toCardNumberAction(valid: Boolean) =
        EffectEvent(
            effect = if (valid) Action.Valid else Action.Invalid.InvalidCardNumber,
        )

    private fun toMonthAction(optionalMonth: AddCardViewModelApi.CardIdValue) =
        EffectEvent(
            effect = if (isMonthValid(optionalMonth)) Action.MonthValid else Action.Invalid.InvalidMonth,
        )

    private fun toYearAction(optionalYear: AddCardViewModelApi.CardIdValue) =
        EffectEvent(
            effect = if (isYearValid(optionalYear)) Action.YearValid else Action.Invalid.InvalidYear,
        )

    /**
     * The resolved card type is copied into the creation before branching, so both the
     * awaiting-auth copy and the added copy carry it.
     */
    private fun saveCardWithVault(
        card: CardCreation,
        vaultResult: VaultResult,
    ) = cardManager.getCardType(card.number)
        .map { type ->
            vaultResult to card.copy(type = type)
        }.flatMap { vaultCard ->
            val (vaultResult, creation) = vaultCard
            // AuthRequired keeps processingCard true, emits the enrollment URL and stores the
            // typed creation for onAuthorizationSuccess.
            when (vaultResult) {
                is VaultResult.AuthRequired -> Single.just(
                    EffectEvent(
                        effect = Action.AuthRequired(vaultResult.enrollmentUrl),
                        stateTransform = StateUpdate { state -> state.copy(cardAwaitingAuth = creation) },
                    ),
                )

                VaultResult.CardAccepted -> cardAddedState(creation)
            }
        }

    /**
     * Clears the pending card first so state no longer shows one awaiting authorization when the
     * added event arrives.
     */
    private fun onCardAddedEvent(event: UiModelWrapper) {
        dispatchUiModel(StateUpdate { state -> state.copy(cardAwaitingAuth = null) })
        dispatchUiModel(event)
    }

    private fun logError(e: Throwable) {
        Timber.e(e)
    }

    /**
     * The effect is chosen from currentState at call time, before transform appends the card, so
     * isEmpty means this is the first card added. Example: a first card typed MasterCard gives
     * Loading; a second MasterCard gives ShowBankAxeptAction or Dismiss depending on
     * showBankAxept.
     */
    private fun cardAddedState(creation: CardCreation): Single<UiModelWrapper> {
        val transform = StateUpdate { state ->
            state.copy(
                cardsAdded = (state.cardsAdded + listOf(creation)),
                processingCard = false,
            )
        }
        val effectEvent = when {
            currentState.cardsAdded.isEmpty() && creation.type == Card.Type.MasterCard -> {
                EffectEvent(
                    effect = Action.Loading,
                    stateTransform = transform,
                )
            }

            currentState.showBankAxept -> EffectEvent(
                effect = Action.ShowBankAxeptAction,
                stateTransform = transform,
            )

            else -> EffectEvent(
                effect = Action.Dismiss,
                stateTransform = transform,
            )
        }
        return Single.just(effectEvent)
    }

    /**
     * Accepts 1 to 12 inclusive; 0, 13 and unparseable input fail.
     */
    private fun isMonthValid(month: AddCardViewModelApi.CardIdValue) =
        month.value != null && month.value > 0 && month.value <= 12

    // The entered year has two digits, so it is compared against the current year modulo 100
    private fun isYearValid(year: AddCardViewModelApi.CardIdValue) =
        year.value != null && year.value >= dateProvider.currentYear % 100

    /**
     * Leaves State.showBankAxept unchanged; true clears the pending card and busy flag, false does
     * the same and also reports GenericError.
     */
    fun setShowBankAxept(value: Boolean) {
        if (value) dispatchUiModel(
            StateUpdate { state ->
                state.copy(
                    cardAwaitingAuth = null,
                    processingCard = false,
                )
            },
        ) else dispatchEffect(
            EffectEvent(
                effect = Action.Invalid.GenericError,
                stateTransform = StateUpdate { state ->
                    state.copy(
                        cardAwaitingAuth = null,
                        processingCard = false,
                    )
                },
            ),
        )
    }

    /**
     * cardAddedState is evaluated as an argument before verifyAccount runs, so its effect reflects
     * state at this call. A verification error is only logged, leaving cardAwaitingAuth and
     * processingCard as they were; with no pending card only an error is logged.
     */
    fun onAuthorizationSuccess() {
        currentState.cardAwaitingAuth?.also { creation ->
            disposables.add(
                cardManager.verifyAccount().andThen(cardAddedState(creation))
                    .subscribe({ onCardAddedEvent(it) }, { logError(it) }),
            )
        } ?: Timber.e(IllegalStateException("onAuthorizationSuccess called when when there is not card awaiting authorization"))
    }

    /**
     * showBankAxept is set by the constructor and no copy in this class changes it; cardsAdded
     * grows by one per completed card, in order.
     */
    data class State(
        val cardsAdded: List<CardCreation> = listOf(),
        val cardAwaitingAuth: CardCreation? = null,
        val processingCard: Boolean = false,
        val showBankAxept: Boolean = false,
    )

    sealed class Action {
        data class AuthRequired(val enrollmentUrl: String) : Action()
        object Valid : Action()
        object Idle : Action()
        sealed class Invalid : Action() {
            object InvalidCardNumber : Invalid()
            object DuplicateCard : Invalid()
            object GenericError : Invalid()
            object InvalidMonth : Invalid()
            object InvalidYear : Invalid()
        }
        object Dismiss : Action()
        object MonthValid : Action()
        object Loading : Action()
        object ShowBankAxeptAction : Action()
        object YearValid : Action()
    }

    /**
     * Used only as Left markers built in validateAndPrepare and mapped back to actions in
     * handleExpiryResult; they are never thrown.
     */
    class InvalidMonthException : Exception()
    class InvalidYearException : Exception()
}
