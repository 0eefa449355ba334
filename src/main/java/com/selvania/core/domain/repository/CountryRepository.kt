package com.selvania.core.domain.repository

import app.api.ApiService
import app.api.MerchantApi
import gb.b_2
import app.model.CountryRegistry
import app.model.CurrencyInfo
import app.model.PhoneCountry
import java.io.IOException
import java.util.concurrent.TimeUnit
import t3.c_2
import z9.r_2
import zb.a_2

/**
 * Country and numbering-plan lists live in the companion, so every instance of this repository
 * shares one cache for the life of the process.
 */
class CountryRepository(
    private val sharedDataApi: MerchantApi
) {
    companion object {
        private val fallbackNumberingPlans = CountryRegistry.FALLBACK_NUMBERING_PLANS
        private val fallbackCountries = CountryRegistry.FALLBACK_COUNTRIES

        /**
         * Volatile so a list written after a load is seen by threads reading the unlocked check;
         * an empty list means not loaded yet.
         */
        @Volatile
        private var numberingPlansCache = listOf<PhoneCountry>()

        @Volatile
        private var countriesCache = listOf<CurrencyInfo>()

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still create a
         * single repository.
         */
        private val instanceLazy: Lazy<CountryRepository> = lazy {
            CountryRepository(
                ApiService.getInstance().sharedDataApi
            )
        }

        fun getInstance(): CountryRepository = instanceLazy.value
    }

    fun getCountries(): r_2<List<CurrencyInfo>> =
        if (countriesCache.isNotEmpty()) {
            r_2.q(countriesCache)
        } else {
            synchronized(countriesCache) {
                // Checked again under the lock because another thread may have filled the cache
                // while this one waited.
                if (countriesCache.isNotEmpty()) {
                    r_2.q(countriesCache)
                } else {
                    // Falls back to the bundled list when the request keeps failing
                    sharedDataApi.getCountries()
                        .r { b_2.M(it) }
                        .x(
                            c_2.i(1, TimeUnit.SECONDS)
                                .e { it !is IOException }
                                .a { a_2.a("RetryWhen sharedDataApi.numberingPlans called with action $it") }
                                .d(3)
                                .b()
                        )
                        .g { a_2.d(it) }
                        .w(fallbackCountries)
                        .f { countriesCache = it }
                }
            }
        }

    fun getNumberingPlans(): r_2<List<PhoneCountry>> =
        if (numberingPlansCache.isNotEmpty()) {
            r_2.q(numberingPlansCache)
        } else {
            synchronized(numberingPlansCache) {
                if (numberingPlansCache.isNotEmpty()) {
                    r_2.q(numberingPlansCache)
                } else {
                    // Falls back to the bundled list when the request keeps failing
                    sharedDataApi.getMsisdns()
                        .r { b_2.M(it) }
                        .x(
                            c_2.i(1, TimeUnit.SECONDS)
                                .e { it !is IOException }
                                .a { a_2.a("RetryWhen sharedDataApi.numberingPlans called with action $it") }
                                .d(3)
                                .b()
                        )
                        .g { a_2.d(it) }
                        .w(fallbackNumberingPlans)
                        .f { numberingPlansCache = it }
                }
            }
        }
}
