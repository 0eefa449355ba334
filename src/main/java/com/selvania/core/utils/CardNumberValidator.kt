/*
 * Wraps a lazily built CardValidator in RxJava Singles for card-number checks, personal-number
 * checks and card-type lookup. Each public method passes a function taking a CardValidator and a
 * string to runWithValidator. If a validator is cached, runWithValidator calls the function on it
 * directly. Otherwise it returns a Single that builds the validator on the io scheduler from the
 * environment's card validator config, caches it on success and then runs the function.
 */
package com.selvania.core.utils

import com.selvania.common.AppSettings
import com.selvania.core.domain.model.Card
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import cardvalidation.CardTypeService

class CardNumberValidator internal constructor(private val appSettings: AppSettings) {

    companion object {
        val instance by lazy { CardNumberValidator(AppSettings.getInstance()) }
    }

    /**
     * Volatile because it is read outside the lock and written from doOnSuccess, which runs on an
     * io thread.
     */
    @Volatile
    private var cachedValidator: CardValidator? = null

    fun validateCardNumber(cardNumber: String): Single<Boolean> {
        return runWithValidator(::validateStream, cardNumber)
    }

    fun validateBankAxeptNumber(number: String): Single<Boolean> {
        return runWithValidator(::validateBankAxeptStream, number)
    }

    fun getCardType(cardNumber: String): Single<Card.Type> {
        return runWithValidator(::getCardType, cardNumber)
    }

    // Uses the cached validator, or creates and caches it on first subscription.
    private fun <T> runWithValidator(
        method: CardValidator.(String) -> Single<T>,
        cardNumber: String
    ): Single<T> {
        return cachedValidator?.method(cardNumber)
            ?: synchronized(this) {
                // Checked again inside the lock. The validator is only built when the returned
                // Single is subscribed and is cached once that build succeeds, so later calls skip
                // creation.
                cachedValidator?.method(cardNumber) ?: createValidatorSingle().doOnSubscribe {
                    Timber.d("creating validator")
                }.doOnSuccess { cachedValidator = it }.flatMap { it.method(cardNumber) }
            }
    }

    /**
     * Has no subscribeOn, so with a cached validator the check runs on the subscribing thread.
     */
    private fun validateBankAxeptStream(
        validator: CardValidator,
        number: String
    ): Single<Boolean> {
        return Single
            .fromCallable { validator.isValidPersonalNumber(number) }
            .doOnError { Timber.e(it) }
    }

    private fun createValidatorSingle(): Single<CardValidator> {
        return Single
            .fromCallable {
                val options =
                    CardTypeService(appSettings.environment.cardValidatorConfig)

                CardValidator(options)
            }
            .doOnError { Timber.e(it) }
            .subscribeOn(Schedulers.io())
    }

    private fun validateStream(
        validator: CardValidator,
        cardNumber: String
    ): Single<Boolean> {
        return Single
            .fromCallable { validator.isValidCardNumber(cardNumber) }
            .doOnError { Timber.e(it) }
            .subscribeOn(Schedulers.io())
    }

    private fun getCardType(
        validator: CardValidator,
        cardNumber: String
    ): Single<Card.Type> {
        return Single.fromCallable {
            validator.getCardType(cardNumber)
        }
            .doOnError { Timber.e(it) }
            .subscribeOn(Schedulers.io())
    }
}
