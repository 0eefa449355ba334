/*
 * Builds a country-grouped merchant list for an expandable UI and publishes it as view state. The
 * merchants and the user session are combined, grouped by country code into containers, and the
 * container for the user's address country is preselected. Each result becomes a state transform.
 * An upstream error becomes an Error effect together with a transform that clears loading. The
 * subscription starts in init and is added to disposables.
 */
package com.selvania.features.merchant

import com.selvania.core.domain.model.Session
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.mapToEitherObservable
import com.selvania.features.merchant.model.MerchantContainer
import com.selvania.features.merchant.model.MerchantUI
import com.selvania.receipts.model.Merchant
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import app.model.CountryRegistry
import app.user.UserService
import app.ui2.StateViewModel

class MerchantListViewModel(
    sharedDataService: CountryRegistry,
    userManager: UserService
) : StateViewModel<MerchantListViewModel.State, MerchantListViewModel.Error>(MerchantListViewModel.State()) {

    data class State(
        val loading: Boolean = false,
        val merchantContainers: List<MerchantContainer>? = null,
        val merchantContainerSelected: MerchantContainer? = null
    )

    data class Error(val throwable: Throwable)

    init {
        /**
         * combineLatest waits until both sources have emitted, so no list appears before a user
         * session exists, and every later session re-runs the grouping.
         */
        val upstream = Observable.combineLatest(
            sharedDataService.getMerchants().toObservable(),
            userManager.observeSession().filter(::isUserSession)
                .cast(Session.UserSession::class.java)
        ) { merchants: List<Merchant>, session: Session.UserSession ->
            merchants to session
        }
            .subscribeOn(Schedulers.io())
            .map { (merchants, userSession) ->
                val containers = merchants
                    .groupBy { it.country }
                    .map { (country, list) ->
                        MerchantContainer(Locale(
                            "",
                            country
                        ).displayCountry,
                            country,
                            list.map { m ->
                                MerchantUI(
                                    m.merchantId,
                                    m.name
                                )
                            })
                    }
                // Preselect the container of the user's own country, if any
                val selected = containers.find { it.countryCode == userSession.user.address?.country }
                // The transform copies the previous state, so merchantContainerSelected becomes
                // null when no container matches, for example when the address country is null.
                StateTransform { prev -> prev.copy(loading = false, merchantContainers = containers, merchantContainerSelected = selected) }
            }
            .mapToEitherObservable()
        /**
         * Successful wrappers pass through unchanged, while an error yields an Error effect plus
         * loading = false, so the view does not stay in a loading state.
         */
        disposables.add(
            upstream.foldObservable(
                { it },
                { err -> EffectWrapper(Error(err), StateTransform { state -> state.copy(loading = false) }) }
            )
                .subscribe(::applyState)
        )
    }

    /**
     * Used as the filter before the cast, so only user sessions reach the cast.
     */
    private fun isUserSession(session: Session) = session is Session.UserSession

    private fun applyState(state: StateViewModel<State, Error>.UiModelWrapper) {
        dispatchUiModel(state)
    }

}
