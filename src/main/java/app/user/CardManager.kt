/*
 * Coordinates card and loyalty-card operations for the current user over CardRepository,
 * UserRepository, a card number validator and AppSettings. getAllCards merges two streams into
 * CardsSnapshot values. The first is the regular card stream, filtered to non-loading emissions.
 * The second is a loyalty list, fetched again each time the loyaltyCardsSync relay fires: once on
 * subscription and again after a loyalty card is deleted. Each stream turns an error into an empty
 * list plus the throwable, so the combined stream yields a Partial snapshot instead of failing.
 * Adding a card validates the number first, then needs a stored user id.
 */
package app.user

import com.jakewharton.rxrelay2.BehaviorRelay
import com.selvania.common.AppSettings
import com.selvania.core.domain.model.BankAxeptCreation
import com.selvania.core.domain.model.Card
import com.selvania.core.domain.model.CardCreation
import com.selvania.core.domain.model.LoyaltyCard
import com.selvania.core.domain.model.VaultResult
import com.selvania.core.domain.repository.CardRepository
import com.selvania.core.domain.repository.UserRepository
import com.selvania.core.exception.BankAxeptNotValidException
import com.selvania.core.exception.CardNotValidException
import com.selvania.core.utils.CardNumberValidator
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class CardManager(
    private val cardInspector: CardNumberValidator,
    private val cardRepository: CardRepository,
    private val userRepository: UserRepository,
    private val appSettings: AppSettings
) {

    companion object {
        private val sharedInstance by lazy(InstanceFactory)

        fun getInstance(): CardManager = sharedInstance

        private object InstanceFactory : () -> CardManager {
            override fun invoke(): CardManager {
                val cardInspector = CardNumberValidator.instance
                val cardRepository = CardRepository.instance
                val userRepository = UserRepository.getInstance()
                val appSettings = AppSettings.getInstance()
                return CardManager(
                    cardInspector,
                    cardRepository,
                    userRepository,
                    appSettings = appSettings
                )

            }
        }
    }

    fun cardsStream(forceSync: Boolean = false): Observable<CardRepository.CardsDataWrapper> {
        return cardRepository.observeCards(forceSync)
    }

    fun getAllCards(forceSync: Boolean): Observable<CardsSnapshot> {
        // The flag is passed negated, so observeCards forces a sync only for getAllCards(false);
        // getAllCards(true) instead runs syncLoyaltyCards, which calls cardRepository.syncCards,
        // before subscribing.
        val cardsStream = cardsStream(forceSync = forceSync.not())
            .filter(::isNotLoading)
            .map(::toCardsPair)
            .onErrorReturn(::toEmptyCardsPair)

        // switchMap discards an in-flight fetch when the relay fires again, so only the newest
        // loyalty result reaches combineLatest.
        val loyaltyCardsStream = loyaltyCardsSync.switchMap(::syncLoyaltyCardsStream)

        val syncStream = if (forceSync) syncLoyaltyCards() else Completable.complete()

        // Nothing is emitted until both sides have produced a value; after that, each emission
        // from either side yields a new snapshot built with the other side's latest pair.
        val allCardsStream = Observable.combineLatest(
            cardsStream,
            loyaltyCardsStream,
            ::combineSnapshots
        )
        // The combined streams are subscribed only after the sync completes, so a failed forced
        // sync ends the stream before any snapshot is emitted.
        return syncStream.andThen(allCardsStream)
    }

    fun addBankAxept(bankAxeptCreation: BankAxeptCreation): Single<Unit> {
        return cardInspector.validateBankAxeptNumber(bankAxeptCreation.number)
            .flatMap { valid -> onBankAxeptValidated(bankAxeptCreation, valid) }
    }

    fun addCard(cardCreation: CardCreation): Single<VaultResult> {
        return validateCardNumber(cardCreation.number)
            .flatMap { valid -> onCardValidated(cardCreation, valid) }
    }

    fun deleteCard(cardId: String): Completable {
        return cardRepository.deleteCard(cardId)
    }

    /**
     * Completion fires the relay so every active getAllCards stream refetches loyalty cards;
     * deleteCard does not trigger this refresh.
     */
    fun deleteLoyaltyCard(cardKey: Int): Completable {
        return cardRepository.deleteLoyaltyCard(cardKey)
            .doOnComplete(::notifyCardsChanged)
    }

    fun getCardType(cardNumber: String): Single<Card.Type> {
        return cardInspector.getCardType(cardNumber)
    }

    /**
     * An error from verifyAccountState ends this before the wait. After success it waits five
     * seconds, then syncs, and sync errors are dropped so the Completable still completes.
     */
    fun verifyAccount(): Completable {
        return userRepository.verifyAccountState()
            .andThen(
                Completable.complete()
                    .delay(5L, TimeUnit.SECONDS)
                    .andThen(syncLoyaltyCards().onErrorComplete())
            )
    }

    fun syncLoyaltyCards(): Completable {
        return cardRepository.syncCards()
    }

    fun validateCardNumber(cardNumber: String) = cardInspector.validateCardNumber(cardNumber)

    private fun loyaltyCardsSource() = cardRepository.fetchLoyaltyCards()

    private fun notifyCardsChanged() = loyaltyCardsSync.accept(Unit)

    private fun onBankAxeptValidated(
        bankAxeptCreation: BankAxeptCreation,
        valid: Boolean
    ): Single<Unit> {
        return when (valid) {
            true -> {
                // error throws IllegalStateException inside the flatMap lambda, so a missing user
                // or user id arrives as an error of the returned Single.
                val userId: String = appSettings.getUserDto()?.userId
                    ?: error("User not found")
                cardRepository.addBankAxeptCard(
                    bankAxeptCreation = bankAxeptCreation,
                    userId = userId
                ).andThen(Single.just(Unit))
            }

            else -> {
                val exception = BankAxeptNotValidException()
                Single.error(exception)
            }
        }
    }

    private fun onCardValidated(
        cardCreation: CardCreation,
        valid: Boolean
    ): Single<VaultResult> {
        return when (valid) {
            true -> {
                val userId: String = appSettings.getUserDto()?.userId
                    ?: error("User not found")
                cardRepository.addCard(
                    cardCreation = cardCreation,
                    userId = userId
                ).flatMap(::handleVaultResult)
            }

            else -> {
                val exception = CardNotValidException()
                Single.error(exception)
            }
        }
    }

    private fun handleVaultResult(vaultResult: VaultResult): Single<VaultResult> {
        return when (vaultResult) {
            is VaultResult.AuthRequired -> Single.just(vaultResult)

            // An accepted card triggers another account-state check before the result is emitted,
            // while AuthRequired is passed on unchanged.
            VaultResult.CardAccepted -> {
                userRepository.verifyAccountState()
                    .andThen(Single.just(vaultResult))
            }
        }
    }

    /**
     * BehaviorRelay replays its latest value, and the default Unit makes each new getAllCards
     * subscriber start a loyalty fetch at once; every accept starts another for all current
     * subscribers.
     */
    private val loyaltyCardsSync: BehaviorRelay<Unit> = BehaviorRelay.createDefault(Unit)

    private fun isNotLoading(dataWrapper: CardRepository.CardsDataWrapper): Boolean {
        return !dataWrapper.loading
    }

    private fun toCardsPair(it: CardRepository.CardsDataWrapper): Pair<List<Card>, Throwable?> {
        return it.cards to null
    }

    private fun toEmptyCardsPair(t: Throwable): Pair<List<Card>, Throwable?> {
        return emptyList<Card>() to t
    }

    private fun syncLoyaltyCardsStream(unit: Unit): Observable<Pair<List<LoyaltyCard>, Throwable?>> {
        return loyaltyCardsSource()
            .map(::toLoyaltyPair)
            .onErrorReturn(::toEmptyLoyaltyPair)
            .toObservable()
    }

    private fun toLoyaltyPair(cards: List<LoyaltyCard>): Pair<List<LoyaltyCard>, Throwable?> {
        return cards to null
    }

    private fun toEmptyLoyaltyPair(t: Throwable): Pair<List<LoyaltyCard>, Throwable?> {
        return emptyList<LoyaltyCard>() to t
    }

    private fun combineSnapshots(
        cardsPair: Pair<List<Card>, Throwable?>,
        loyaltyCardsPair: Pair<List<LoyaltyCard>, Throwable?>
    ): CardsSnapshot {
        return when {
            // Any non-null error gives Partial with whatever lists came through; for example,
            // cards failing while loyalty succeeds yields an empty card list, the loyalty list and
            // one throwable.
            cardsPair.second != null || loyaltyCardsPair.second != null -> {
                val errors = listOfNotNull(cardsPair.second, loyaltyCardsPair.second)
                CardsSnapshot.Partial(
                    cards = cardsPair.first,
                    loyaltyCards = loyaltyCardsPair.first,
                    throwables = errors
                )
            }

            else -> {
                CardsSnapshot.Complete(
                    cards = cardsPair.first,
                    loyaltyCards = loyaltyCardsPair.first
                )
            }
        }
    }

    /**
     * Both subclasses expose the same two lists; only Partial carries the errors, which explain
     * any list that came back empty.
     */
    sealed class CardsSnapshot(
        val cards: List<Card>,
        val loyaltyCards: List<LoyaltyCard>
    ) {
        class Complete(
            cards: List<Card>,
            loyaltyCards: List<LoyaltyCard>
        ) : CardsSnapshot(cards, loyaltyCards)

        class Partial(
            cards: List<Card>,
            loyaltyCards: List<LoyaltyCard>,
            val throwables: List<Throwable>
        ) : CardsSnapshot(cards, loyaltyCards)
    }
}
