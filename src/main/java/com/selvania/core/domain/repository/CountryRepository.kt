/*
 * Serves country currency data and phone numbering plans as RxJava Singles, loading each once from
 * the shared-data API and keeping it in a companion cache that every instance shares. A request is
 * retried on network I/O errors; once those retries run out, or on any other error, it falls back
 * to a fixed list. Either result is then cached. Later calls return the cached list without
 * touching the network.
 */
package com.selvania.core.domain.repository

import app.api.ApiService
import app.api.MerchantApi
import app.model.CountryRegistry
import app.model.CurrencyInfo
import app.model.PhoneCountry
import java.io.IOException
import java.util.concurrent.TimeUnit
import com.github.davidmoten.rx2.RetryWhen
import io.reactivex.Single
import timber.log.Timber

class CountryRepository(
    private val sharedDataApi: MerchantApi
) {
    companion object {
        private val fallbackNumberingPlans = CountryRegistry.PHONE_COUNTRIES
        private val fallbackCountries = CountryRegistry.CURRENCIES

        @Volatile
        private var numberingPlansCache = listOf<PhoneCountry>()

        @Volatile
        private var countriesCache = listOf<CurrencyInfo>()

        /**
         * Kotlin's default lazy is synchronized, so the first getInstance call builds the single
         * instance from ApiService's sharedDataApi.
         */
        private val instanceLazy: Lazy<CountryRepository> = lazy {
            CountryRepository(
                ApiService.getInstance().sharedDataApi
            )
        }

        fun getInstance(): CountryRepository = instanceLazy.value
    }

    /**
     * Returns the cache directly when it is filled; otherwise the returned Single fetches only
     * when subscribed, then caches its result in doOnSuccess.
     */
    fun getCountries(): Single<List<CurrencyInfo>> =
        if (countriesCache.isNotEmpty()) {
            Single.just(countriesCache)
        } else {
            synchronized(countriesCache) {
                // Checked again inside the lock in case another caller filled the cache meanwhile.
                if (countriesCache.isNotEmpty()) {
                    Single.just(countriesCache)
                } else {
                    // Falls back to the bundled list when the request keeps failing
                    sharedDataApi.getCountries()
                        .map { it.toList() }
                        .retryWhen(
                            RetryWhen.delay(1, TimeUnit.SECONDS)
                                .retryIf { it is IOException }
                                .action { Timber.d("RetryWhen sharedDataApi.numberingPlans called with action $it") }
                                .maxRetries(3)
                                .build()
                        )
                        .doOnError { Timber.e(it) }
                        .onErrorReturnItem(fallbackCountries)
                        .doOnSuccess { countriesCache = it }
                }
            }
        }

    /**
     * Follows the same cache, retry and fallback steps as getCountries, using the numbering plan
     * cache and getMsisdns.
     */
    fun getNumberingPlans(): Single<List<PhoneCountry>> =
        if (numberingPlansCache.isNotEmpty()) {
            Single.just(numberingPlansCache)
        } else {
            synchronized(numberingPlansCache) {
                if (numberingPlansCache.isNotEmpty()) {
                    Single.just(numberingPlansCache)
                } else {
                    // Falls back to the bundled list when the request keeps failing
                    sharedDataApi.getMsisdns()
                        .map { it.toList() }
                        .retryWhen(
                            RetryWhen.delay(1, TimeUnit.SECONDS)
                                .retryIf { it is IOException }
                                .action { Timber.d("RetryWhen sharedDataApi.numberingPlans called with action $it") }
                                .maxRetries(3)
                                .build()
                        )
                        .doOnError { Timber.e(it) }
                        .onErrorReturnItem(fallbackNumberingPlans)
                        .doOnSuccess { numberingPlansCache = it }
                }
            }
        }
}
