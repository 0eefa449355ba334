/*
 * Wraps a LoyaltyRepository and a CardRepository behind a lazily built shared instance, and passes
 * most loyalty calls straight through. Subscribing is the one composed flow. The repository's
 * subscribe result is paired with the first emission of a force-synced card stream. Each external
 * card id in that result is then resolved to its Card object to build a SubscriptionResult.
 */
package app.user

import com.selvania.core.domain.model.Card
import com.selvania.core.domain.model.LoyaltyProgram
import com.selvania.core.domain.repository.CardRepository
import com.selvania.core.domain.repository.LoyaltyRepository
import com.selvania.user.model.CopyCardResult
import io.reactivex.Single
import timber.log.Timber

class BenefitCardsUseCase(
    private val benefitRepository: LoyaltyRepository,
    private val cardRepository: CardRepository
) {
    companion object {
        /**
         * Built once, on the first call to instance(), through InstanceFactory; lazy's default
         * synchronized mode means concurrent first calls share one object.
         */
        private val instance by lazy(InstanceFactory)

        fun instance(): BenefitCardsUseCase = instance

        private object InstanceFactory : () -> BenefitCardsUseCase {
            override fun invoke(): BenefitCardsUseCase {
                val loyaltyRepository = LoyaltyRepository.getInstance()
                val cardRepository = CardRepository.instance
                return BenefitCardsUseCase(loyaltyRepository, cardRepository)
            }
        }
    }

    fun getLoyaltyProgram(provider: String) = benefitRepository.getProgram(provider)

    fun getBenefitStatus() = benefitRepository.getProgramsStore()

    fun getBenefitEvents() = benefitRepository.getSubscriptions()

    fun getUserProgress(
        provider: String,
        membership: LoyaltyProgram.Membership.Member
    ) = benefitRepository.getMembershipProgress(provider, membership)

    fun redeemCoupon(provider: String, couponId: String) =
        benefitRepository.redeemCoupon(provider, couponId)

    /**
     * Errors from either the subscribe call or the card lookup are logged and still reach the
     * subscriber, since doOnError does not consume them.
     */
    fun subscribeCards(programId: Int): Single<SubscriptionResult> {
        return benefitRepository.subscribe(programId)
            .flatMap { result -> subscribeFlow(result) }
            .doOnError { Timber.e(it) }
    }

    fun clearBenefits() = benefitRepository.fetchLoyaltyPrograms()

    fun getBenefitDetail(benefitId: Int) = benefitRepository.unsubscribe(benefitId)

    private fun subscribeFlow(
        result: LoyaltyRepository.SubscribeResult
    ): Single<SubscriptionResult> {
        // The true argument is the forceSync flag of observeCards; firstOrError takes only the
        // first wrapper emitted and errors if the stream completes without one.
        return cardRepository.observeCards(true)
            .firstOrError()
            .map { wrapper ->
                result.toSubscriptionResult(wrapper)
            }
    }

    private fun LoyaltyRepository.SubscribeResult.toSubscriptionResult(
        wrapper: CardRepository.CardsDataWrapper,
    ): SubscriptionResult {
        return when(this) {
            is LoyaltyRepository.SubscribeResult.Success -> {
                SubscriptionResult.Success(
                    subscribedCards = subscribedCardExternalIds.map { externalId ->
                        wrapper.findCard(externalId)
                    }
                )
            }
            is LoyaltyRepository.SubscribeResult.Warning -> {
                // Failed cards keep the repository's order, each paired with its errorCode, so two
                // rejected cards give two (Card, code) pairs.
                SubscriptionResult.Warning(
                    subscribedCards = subscribedCardExternalIds.map { externalId ->
                        wrapper.findCard(externalId)
                    },
                    nonSubscribedCards = nonSubscribedCards.map { card ->
                        wrapper.findCard(card.externalCardId) to card.errorCode
                    }
                )
            }
        }
    }

    private fun CardRepository.CardsDataWrapper.findCard(key: String): Card {
        // If no card in the wrapper has this external id, the !! throws inside map and fails the
        // whole subscribe Single.
        return cards.find { card -> card.externalCardId == key }!!
    }

    sealed class SubscriptionResult {
        data class Success(val subscribedCards: List<Card>) : SubscriptionResult()

        data class Warning(
            val subscribedCards: List<Card>,
            val nonSubscribedCards: List<Pair<Card, CopyCardResult>>
        ) : SubscriptionResult()
    }
}
