/*
 * Keeps the loyalty programs in a replaying store that pairs a loading flag with the program list,
 * and serves streams derived from it. fetchLoyaltyPrograms loads programs from the API and maps
 * them. It records in app settings whether any program has a Member membership, marks the
 * repository loaded and writes the list to the store. The loading flag is raised when the fetch is
 * subscribed and lowered on success or error. Subscribe, unsubscribe and coupon redemption fail on
 * an unsuccessful API result; otherwise they refresh through the same fetch, ignoring refresh
 * errors. Every store write goes through the synchronized updateStore.
 */
package com.selvania.core.domain.repository

import app.api.ApiService
import app.api.LoyaltyApi
import app.mapper.toLoyaltyProgram
import com.jakewharton.rxrelay2.BehaviorRelay
import com.selvania.api.model.ApiPayloadResult
import com.selvania.common.AppSettings
import com.selvania.core.domain.model.CardNotSubscribed
import com.selvania.core.domain.model.LoyaltyProgram
import com.selvania.core.domain.model.Subscription
import com.selvania.core.network.model.LoyaltyProgramDTO
import com.selvania.core.network.wrapper.CardProgramSubscriptionResult
import com.selvania.loyalty.model.UserProgress
import com.selvania.user.model.CopyCardResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LoyaltyRepository(
    private val loyaltyApi: LoyaltyApi,
    private val appSettings: AppSettings
) {

    /**
     * Warning is chosen when at least one card in the payload has a non-success status, even if
     * others succeeded.
     */
    sealed class SubscribeResult {
        data class Success(val subscribedCardExternalIds : List<String>) : SubscribeResult()
        data class Warning(val subscribedCardExternalIds : List<String>, val nonSubscribedCards : List<CardNotSubscribed>) : SubscribeResult()
    }

    data class LoyaltyProgramsDataWrapper(
        val loading:Boolean,
        val programs: List<LoyaltyProgram>
    )

    data class SubscriptionsDataWrapper(
        val loading:Boolean,
        val subscriptions: List<Subscription>
    )

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so one instance is built on the first getInstance
         * call and then reused.
         */
        private val lazyInstance = lazy {
            LoyaltyRepository(
                ApiService.getInstance().loyaltyApi,
                AppSettings.getInstance())
        }
        fun getInstance() : LoyaltyRepository = lazyInstance.value
    }
    /**
     * Starts with a non-null value, which the non-null assertion in updateStore relies on.
     */
    private val programsStore = BehaviorRelay.createDefault(LoyaltyProgramsDataWrapper(false,emptyList()))
    /**
     * Becomes true only after a fetch has mapped its programs; clearPrograms leaves it unchanged.
     */
    private var loaded = false


    private fun updateMembershipState(programs: List<LoyaltyProgram>) {
        // For example, programs with memberships [Member, non-member] store true, and an empty
        // list stores false.
        val anySubscribed = programs.any { it.membership is LoyaltyProgram.Membership.Member }
        appSettings.setProgramAnySubscribed(anySubscribed)
    }

    fun getProgramsStore() : Observable<LoyaltyProgramsDataWrapper> = programsStore

    fun getMembershipProgress(provider : String, membership: LoyaltyProgram.Membership.Member) : Observable<UserProgress> {
        return programsStore
            .filter { !it.loading }
            .switchMap { wrapper ->
                val program = wrapper.programs.firstOrNull { it.provider == provider }
                // Emission waits until the store is not loading. switchMap drops an earlier
                // progress request whenever the store emits again. If the provider is absent or
                // not a Member, never() emits nothing for that state. The request uses the
                // memberId of the argument, not of the stored program.
                if (program?.membership is LoyaltyProgram.Membership.Member) {
                    loyaltyApi.getUserProgress(provider, membership.memberId).toObservable()
                } else Observable.never()
            }
    }

    fun isLoaded() = loaded

    fun redeemCoupon(provider: String, couponId: String): Completable {
        return loyaltyApi.redeemCoupon(provider, couponId).flatMapCompletable { result ->
            if (!result.isSuccessful) {
                // Throwing inside flatMapCompletable surfaces as an error of the returned
                // Completable, and the refresh is skipped.
                throw Exception("coupon $couponId from provider $provider could not be redeem")
            }
            // a failed refresh does not fail the redemption
            fetchLoyaltyPrograms().onErrorComplete()
        }
    }

    fun subscribe(programId: Int): Single<SubscribeResult> {
        return loyaltyApi.subscribe(programId).flatMap { result ->
            if(!result.isSuccessful) throw Exception("subscription was not possible for $programId. Result code: ${result.code}")
            // The refresh finishes, or its error is swallowed, before the result is built, so the
            // store is updated when the Single emits.
            fetchLoyaltyPrograms()
                .onErrorComplete()
                .andThen(Single.fromCallable { toSubscribeResult(result) })
        }
    }

    private fun toSubscribeResult(result: ApiPayloadResult<CardProgramSubscriptionResult>): SubscribeResult {
        // The cast throws if the payload is not a CardProgramSubscriptionResult.
        val payload = (result.payload as CardProgramSubscriptionResult)
        val subscribedCardIds = payload.cardSubscriptions
            .filter { it.status == CopyCardResult.SUCCESS.code }
            .map { it.externalCardId }


        val payloadNonSubscribedCards = payload.cardSubscriptions.filter { it.status != CopyCardResult.SUCCESS.code  }
        // For example, cards a with SUCCESS and b with another code give Warning(["a"],
        // [CardNotSubscribed("b", …)]).
        val nonSubscribedCards = payloadNonSubscribedCards.map { CardNotSubscribed(it.externalCardId, CopyCardResult.valueOfCode(it.status)) }

        return when {
            nonSubscribedCards.isEmpty() -> SubscribeResult.Success(subscribedCardIds)
            else -> SubscribeResult.Warning(subscribedCardIds,nonSubscribedCards)
        }
    }

    private fun toSubscriptions(dataWrapper: LoyaltyProgramsDataWrapper) : SubscriptionsDataWrapper =
            SubscriptionsDataWrapper(dataWrapper.loading, dataWrapper.programs.filter { it.membership is LoyaltyProgram.Membership.Member }.map {
                Subscription(it)
            })

    private fun toPrograms(dtos: List<LoyaltyProgramDTO>) : List<LoyaltyProgram> {
        // Programs whose mapping returns null are dropped.
        return dtos.map {  it.toLoyaltyProgram() }.filterNotNull()
    }


    private fun startLoading(disposable: Disposable) {
        // Only the flag changes, so subscribers keep seeing the previous programs while loading.
        updateStore { wrapper -> wrapper.copy(loading = true) }
    }

    fun fetchLoyaltyPrograms(): Completable {
        return loyaltyApi.fetchLoyaltyPrograms()
            .map { toPrograms(it) }
            .doOnSuccess {
                updateMembershipState(it)
                loaded = true
            }
            .flatMapCompletable { storePrograms(it) }
            .doOnSubscribe(this::startLoading)
            .doOnError {
                Timber.e(it)
                updateStore { wrapper -> wrapper.copy(loading = false) }
            }
    }


    private fun storePrograms(programs: List<LoyaltyProgram>) =
            Completable.fromCallable {
                storeProgramsState(programs)
            }

    private fun storeProgramsState(programs : List<LoyaltyProgram>) {
        updateStore { it.copy(loading = false, programs = programs) }
    }

    @Synchronized
    private fun updateStore(reducer : (LoyaltyProgramsDataWrapper) -> LoyaltyProgramsDataWrapper) {
        // Synchronizing keeps the read and write of the relay value from interleaving between
        // threads.
        programsStore.accept(reducer(programsStore.value!!))
    }

    fun unsubscribe(programId: Int): Single<Unit> {
        return loyaltyApi.unSubscribe(programId).flatMap {
            if(!it.isSuccessful) throw Exception("Could not unsubscribe from program id: $programId")
            fetchLoyaltyPrograms().onErrorComplete().andThen(Single.just(Unit))
        }
    }

    fun clearPrograms() =
            Completable.fromAction {
                // Runs only when the Completable is subscribed.
                programsStore.accept(LoyaltyProgramsDataWrapper(false,emptyList()))
            }

    fun getProgram(provider: String): Observable<LoyaltyProgram> {
        return programsStore
            .switchMap { loyaltyApi.getProgram(provider).map { dto -> dto.toLoyaltyProgram()!! }.toObservable() }
            .doOnError { Timber.e(it) }
    }

    fun getSubscriptions(): Observable<SubscriptionsDataWrapper> {
        return programsStore
            .observeOn(Schedulers.computation())
            .map(::toSubscriptions)
    }


}
