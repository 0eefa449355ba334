/*
 * Keeps the signed-in user's payment cards in an in-memory relay and sends card changes to the
 * backend. New cards are serialized to JSON, encrypted with the vault public key and posted to the
 * card vault with a fresh card token. When the vault accepts a card, the code waits, then reloads
 * the card list into the relay. Every write to the relay goes through one synchronized transform,
 * so subscribers of observeCards see loading flags and card lists in the order they were applied.
 */
package com.selvania.core.domain.repository

import app.api.ApiService
import app.api.UserApi
import app.mapper.toBankAxeptCreationDTO
import app.mapper.toCard
import app.mapper.toCardCreationDTO
import app.mapper.toLoyaltyCard
import com.google.gson.Gson
import com.jakewharton.rxrelay2.BehaviorRelay
import com.selvania.common.AppSettings
import com.selvania.core.domain.model.BankAxeptCreation
import com.selvania.core.domain.model.Card
import com.selvania.core.domain.model.CardCreation
import com.selvania.core.domain.model.LoyaltyCard
import com.selvania.core.domain.model.VaultResult
import com.selvania.core.exception.DuplicateCardException
import com.selvania.core.network.wrapper.AddCardVaultBody
import com.selvania.core.utils.VaultCardEncryptor
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import vault.CardVaultApi
import java.util.concurrent.TimeUnit

class CardRepository(
    private val userApi: UserApi,
    private val cardVaultApi: CardVaultApi,
    private val cipherDataProvider: VaultCardEncryptor,
    private val appSettings: AppSettings
) {

    /**
     * Snapshot emitted to observers; loading is true while syncCards has a request in flight.
     */
    data class CardsDataWrapper(val loading: Boolean, val cards: List<Card>)

    /**
     * Seeded with an empty, non-loading value, so value is never null and new subscribers get the
     * latest snapshot at once.
     */
    private val cardStore = BehaviorRelay.createDefault(CardsDataWrapper(loading = false, cards = emptyList()))

    /**
     * Emits CardAccepted or AuthRequired; a duplicate card or an unknown vault status arrives as
     * an error from addCardToVault.
     */
    fun addCard(cardCreation: CardCreation, userId: String): Single<VaultResult> {

        return Single
            .fromCallable {
                // Serialization and encryption run inside fromCallable, so they happen on
                // subscription on the io scheduler, not at call time.
                val cardJson = Gson().toJson(cardCreation.toCardCreationDTO())
                cipherDataProvider.encryptCardData(cardJson, cipherDataProvider.vaultPublicKey)
            }
            .compose(addCardToVault(userId))
            .flatMap { result ->
                when (result) {
                    is VaultResult.AuthRequired -> Single.just<VaultResult>(result)
                    // Sync errors are swallowed, so a card the vault already accepted is still
                    // reported as CardAccepted even if the reload fails.
                    VaultResult.CardAccepted -> {
                        // give the vault time to register the card before syncing
                        Completable.complete()
                            .delay(5, TimeUnit.SECONDS)
                            .andThen(syncCards())
                            .onErrorComplete()
                            .andThen(Single.just<VaultResult>(result))
                    }
                }
            }
            .doOnError { e -> Timber.e(e) }
            .subscribeOn(Schedulers.io())
    }

    // Requests a card token and posts the encrypted card data to the vault.
    private fun addCardToVault(userId: String): SingleTransformer<String, VaultResult> {
        // A new card token is requested for every upload, and the encrypted payload travels with
        // the user id and both redirect URLs.
        return SingleTransformer { upstream ->
            upstream.flatMap { encodedJWT ->
                userApi
                    .createCardToken()
                    .map { response -> response.token }
                    .flatMap { token ->
                        cardVaultApi
                            .addCard(
                                "Bearer $token", AddCardVaultBody(encodedJWT, userId, appSettings.acceptUrl, appSettings.declinedUrl)
                            )
                            .flatMap { addCardVaultResponse ->
                                when (addCardVaultResponse.status) {
                                    // Status 0 becomes CardAccepted, 6 becomes AuthRequired, 2
                                    // becomes DuplicateCardException, and any other status becomes
                                    // an IllegalStateException.
                                    0 -> Single.just<VaultResult>(VaultResult.CardAccepted)
                                    6 -> {
                                        // Status 6 is only usable with an enrollment URL; without
                                        // one the stream fails rather than emitting AuthRequired
                                        // with a null URL.
                                        if (addCardVaultResponse.enrollmentUrl != null) {
                                            Single.just<VaultResult>(VaultResult.AuthRequired(addCardVaultResponse.enrollmentUrl))
                                        } else {
                                            Single.error<VaultResult>(IllegalStateException("status code 6 does not have enrollmentUrl"))
                                        }
                                    }
                                    2 -> Single.error<VaultResult>(DuplicateCardException())
                                    else -> Single.error<VaultResult>(IllegalStateException("status code from vault: " + addCardVaultResponse.status + " not supported"))
                                }
                            }
                    }
            }
        }
    }

    /**
     * The optional sync finishes before the relay is attached, so the first value a forced caller
     * sees already reflects that fetch.
     */
    fun observeCards(force: Boolean): Observable<CardsDataWrapper> {
        return (if (force) {
            // Force only triggers a fetch when the store holds no cards; with a non-empty list it
            // just replays the cached snapshot.
            if (cardStore.value!!.cards.isEmpty()) {
                syncCards()
            } else {
                Completable.complete()
            }
        } else {
            Completable.complete()
        }).andThen(cardStore)
    }

    fun clearCards(): Completable {
        // Deferred until subscription; it resets to the same empty state the relay was seeded
        // with.
        return Completable.fromAction { cardStore.accept(CardsDataWrapper(loading = false, cards = emptyList())) }
    }

    /**
     * An unsuccessful HTTP response is turned into an error, which skips the resync; on success
     * the card list is reloaded from the server.
     */
    fun deleteCard(cardId: String): Completable {
        return userApi
            .deleteCard(cardId)
            .map { response ->
                if (response.isSuccessful) {
                    Unit
                } else {
                    throw Exception("Card could not be deleted")
                }
            }
            .ignoreElement()
            .andThen(syncCards())
            .doOnError { e -> Timber.e(e) }
    }

    /**
     * Loyalty cards are not held in cardStore, so no resync follows the delete.
     */
    fun deleteLoyaltyCard(cardId: Int): Completable {
        return userApi
            .deleteLoyaltyCard(cardId)
            .map { response ->
                if (response.isSuccessful) {
                    Unit
                } else {
                    throw Exception("Card could not be deleted")
                }
            }
            .ignoreElement()
            .doOnError { e -> Timber.e(e) }
    }

    /**
     * Not cached: each subscription calls the API again and maps each entry with toLoyaltyCard.
     */
    fun fetchLoyaltyCards(): Single<List<LoyaltyCard>> {
        return userApi.fetchLoyaltyCards()
            .map { response -> response.map { it.toLoyaltyCard() } }
            .doOnError { e -> Timber.e(e) }
    }

    /**
     * Drives the store through loading=true on subscribe, then either the fresh list with
     * loading=false, or loading=false with the previous cards kept on error.
     */
    fun syncCards(): Completable {
        return userApi
            .cardsV2
            .flatMapCompletable {
                Completable.fromCallable {
                    val cards = it.map { it.toCard() }
                    updateCardStore { cardStoreDataWrapper -> cardStoreDataWrapper.copy(loading = false, cards = cards) }
                }
            }
            .doOnSubscribe {
                updateCardStore { cardStoreDataWrapper -> cardStoreDataWrapper.copy(loading = true) }
            }
            .doOnError { e ->
                Timber.e(e)
                updateCardStore { cardStoreDataWrapper -> cardStoreDataWrapper.copy(loading = false) }
            }
    }

    /**
     * Synchronized so concurrent syncs cannot read the same snapshot and overwrite each other's
     * update.
     */
    @Synchronized
    private fun updateCardStore(transform: (CardsDataWrapper) -> CardsDataWrapper) {
        val update = transform(cardStore.value!!)
        cardStore.accept(update)
    }

    /**
     * Uses the same encrypt-and-upload path as addCard, but only plain acceptance completes; an
     * AuthRequired result fails with an IllegalStateException.
     */
    fun addBankAxeptCard(bankAxeptCreation: BankAxeptCreation, userId: String): Completable {
        return Single
            .fromCallable {
                val cardData = bankAxeptCreation.toBankAxeptCreationDTO()
                val bankJson = Gson().toJson(cardData)
                cipherDataProvider.encryptCardData(bankJson, cipherDataProvider.vaultPublicKey)
            }
            .compose(addCardToVault(userId))
            .flatMapCompletable { result ->
                when (result) {
                    is VaultResult.AuthRequired -> Completable.error(IllegalStateException("Bank Axept not supporting SCA"))
                    // As in addCard, the delayed reload's failure is ignored, so the Completable
                    // still completes after acceptance.
                    VaultResult.CardAccepted -> Completable.complete()
                        .delay(5, TimeUnit.SECONDS)
                        .andThen(syncCards())
                        .onErrorComplete()
                }
            }
            .doOnError { e -> Timber.e(e) }.subscribeOn(Schedulers.io())
    }

    companion object {

        /**
         * Built on first access from the shared ApiService, encryptor and settings singletons, and
         * reused for every later call.
         */
        val instance: CardRepository by lazy {
            // create all the api services needed to support this repository
            val userApi = ApiService.getInstance().userApi
            val vaultApi = ApiService.getInstance().cardVaultApi

            // Other services and repositories.
            val cipherDataProvider = VaultCardEncryptor.instance
            val appSettings = AppSettings.getInstance()

            // combine and return our repository implementation
            CardRepository(userApi, vaultApi, cipherDataProvider, appSettings)
        }
    }
}
