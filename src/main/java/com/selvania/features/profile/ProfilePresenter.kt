/*
 * Keeps the profile screen's State up to date and emits one-off ProfileEvents by turning every
 * input into StateTransform or EffectWrapper values passed to dispatchUiModel. The inputs are the
 * country list, user sessions and account notifications, plus the user actions: save address,
 * validate email, export data and delete account. Actions enter through PublishRelays, and each is
 * flatMapped to a request stream that first sets a busy flag, then clears it on completion, or on
 * error emits an EffectWrapper with an event and the cleared flag. Every subscription is made in
 * init and held in the base class's disposables.
 */
package com.selvania.features.profile

import android.annotation.SuppressLint
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.domain.model.AccountNotification
import com.selvania.core.domain.model.Session
import com.selvania.core.domain.model.User
import com.selvania.core.domain.repository.CountryRepository
import com.selvania.core.exception.EmailNotConfirmedException
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.mapToEitherObservable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import app.model.CurrencyInfo
import app.ui2.StateViewModel
import app.user.UserService

/**
 * The initial State needs a current user: if getCurrentUser() returns null at construction, the !!
 * throws a NullPointerException.
 */
@SuppressLint("CheckResult")
class ProfilePresenter(
    configurationRepository: CountryRepository,
    private val userManager: UserService
) : StateViewModel<ProfilePresenter.State, ProfilePresenter.ProfileEvent>(
    State(
        user = userManager.getCurrentUser()!!
    )
) {

    /**
     * countries and notifications stay null until their sources first emit, so null means not
     * loaded yet, while an empty list means loaded with nothing in it.
     */
    data class State(
        val user: User,
        val savingUserData: Boolean = false,
        val loading: Boolean = false,
        val countries: List<CurrencyInfo>? = null,
        val notifications: List<AccountNotification>? = null
    )

    /**
     * Each event reaches the view through an EffectWrapper that also carries a StateTransform, so
     * the effect and the busy-flag reset are dispatched together.
     */
    sealed class ProfileEvent {

        object EmailNotConfirmed : ProfileEvent()

        data class EmailValidated(val success: Boolean) : ProfileEvent()

        /**
         * Export reports Unknown for any error other than EmailNotConfirmedException; save and
         * delete report Generic with the throwable.
         */
        sealed class Failure : ProfileEvent() {

            object Unknown : Failure()

            data class Generic(val throwable: Throwable) : Failure()
        }

        object AccountDeleted : ProfileEvent()
    }

    // Actions
    private val profileInfoRelay = PublishRelay.create<ProfileInfoSource.ProfileInfo>()
    /**
     * A relay never errors or completes, and each request folds its own errors into values, so the
     * streams stay alive for later actions after a failure.
     */
    private val validationIdRelay = PublishRelay.create<String>()
    private val exportDataRelay = PublishRelay.create<Unit>()
    private val deleteAccountRelay = PublishRelay.create<Unit>()

    // States
    private val countriesState = configurationRepository.getCountries()
        .map { countriesReducer(it) }
        .toObservable()
        .startWith(StateTransform { state -> state.copy(loading = false) })

    /**
     * Only UserSession emissions replace the user in State; other session types are dropped.
     */
    private val getUserState = userManager.observeSession()
        .filter { it.isUserSession() }
        .ofType(Session.UserSession::class.java)
        .map { userSessionReducer(it) }

    private val notificationsState = userManager.getAccountNotifications()
        .map { notificationsReducer(it) }

    // Events
    private val saveInfoState = profileInfoRelay.flatMap { saveUserProfile(it) }
    /**
     * flatMap neither cancels nor queues earlier requests, so two IDs submitted quickly run at the
     * same time and their loading true/false transforms can interleave.
     */
    private val validationIdState = validationIdRelay.hide().flatMap { validateEmail(it) }
    private val dataExportState = exportDataRelay.flatMap { exportUserData(it) }
    private val deleteUserState = deleteAccountRelay.flatMap { deleteUser(it) }

    /**
     * Field initializers run before this block, so every relay and stream already exists when it
     * is subscribed here.
     */
    init {

        disposables.add(
            countriesState.subscribe { applyCountriesState(it) }
        )

        disposables.add(
            getUserState
                .subscribe { applyUserSessionState(it) }
        )

        disposables.add(
            notificationsState.subscribe { applyNotificationsState(it) }
        )

        disposables.add(
            saveInfoState.subscribe { applySaveEvent(it) }
        )

        disposables.add(
            validationIdState.subscribe { applyValidationEvent(it) }
        )

        disposables.add(
            dataExportState.subscribe { applyExportEvent(it) }
        )

        disposables.add(
            deleteUserState.subscribe { applyDeleteEvent(it) }
        )
    }

    /**
     * Both this reducer and the startWith on countriesState set loading to false, so loading is
     * cleared once before the list arrives and again when it does.
     */
    private fun countriesReducer(countries: List<CurrencyInfo>): StateTransform =
        StateTransform { state ->
            state.copy(
                countries = countries,
                loading = false
            )
        }

    /**
     * This and the other apply functions just pass their value to dispatchUiModel, one per stream.
     */
    private fun applyCountriesState(stateTransform: StateTransform) {
        dispatchUiModel(stateTransform)
    }

    private fun applyValidationEvent(eventAction: UiModelWrapper) {
        dispatchUiModel(eventAction)
    }

    /**
     * Trace: dispatch loading=true, then await requireConfirmedEmail; on completion dispatch
     * loading=false and no event; on EmailNotConfirmedException dispatch EmailNotConfirmed with
     * loading=false; on any other error dispatch Failure.Unknown with loading=false.
     */
    private fun exportUserData(action: Unit) =
        (
            userManager.requireConfirmedEmail()
                .andThen(
                    Single.just<UiModelWrapper>(
                        StateTransform { state ->
                            state.copy(loading = false)
                        }
                    )
                )
                .toObservable()
                .startWith(
                    StateTransform { state ->
                        state.copy(loading = true)
                    }
                )
        ).mapToEitherObservable()
            .foldObservable(successMapper = { it }, errorMapper = { throwable ->
                EffectWrapper(effect = when (throwable) {
                    is EmailNotConfirmedException -> ProfileEvent.EmailNotConfirmed
                    else -> ProfileEvent.Failure.Unknown
                }, stateTransform = StateTransform { state ->
                    state.copy(loading = false)
                })
            })

    private fun applyExportEvent(eventAction: UiModelWrapper) {
        dispatchUiModel(eventAction)
    }

    /**
     * On success, AccountDeleted is dispatched together with loading=false; any error becomes
     * Failure.Generic and also clears loading.
     */
    private fun deleteUser(action: Unit) =
        (
            userManager.deleteUserAccount()
                .andThen(
                    Single.just<UiModelWrapper>(
                        EffectWrapper(
                            effect = ProfileEvent.AccountDeleted,
                            stateTransform = StateTransform { state ->
                                state.copy(loading = false)
                            }
                        )
                    )
                )
                .toObservable()
                .startWith(
                    StateTransform { state ->
                        state.copy(loading = true)
                    }
                )
        ).mapToEitherObservable()
            .foldObservable(successMapper = { it }, errorMapper = { throwable ->
                EffectWrapper(
                    effect = ProfileEvent.Failure.Generic(throwable),
                    stateTransform = StateTransform { state ->
                        state.copy(loading = false)
                    }
                )
            })

    private fun applyDeleteEvent(eventAction: UiModelWrapper) {
        dispatchUiModel(eventAction)
    }

    /**
     * Used by the filter on getUserState.
     */
    private fun Session.isUserSession(): Boolean = this is Session.UserSession

    /**
     * Replaces only the user and keeps the flags, countries and notifications.
     */
    private fun userSessionReducer(session: Session.UserSession): StateTransform {
        return StateTransform { state ->
            state.copy(user = session.user)
        }
    }

    private fun applyUserSessionState(eventAction: StateTransform) {
        dispatchUiModel(eventAction)
    }

    private fun notificationsReducer(notifications: List<AccountNotification>): StateTransform =
        StateTransform { state ->
            state.copy(notifications = notifications)
        }

    private fun applyNotificationsState(stateTransform: StateTransform) {
        dispatchUiModel(stateTransform)
    }

    /**
     * Uses savingUserData rather than loading, so a save in flight and another busy operation each
     * keep their own flag. Each ProfileInfo from a bound view becomes one updateUserAddress call.
     */
    private fun saveUserProfile(profileInfoSource: ProfileInfoSource.ProfileInfo) =
        (
            userManager.updateUserAddress(
                name = profileInfoSource.name,
                addressLine = profileInfoSource.addressLine,
                zipCode = profileInfoSource.zipCode,
                city = profileInfoSource.city,
                countryCode = profileInfoSource.countryCode
            )
                .andThen(
                    Single.just(
                        StateTransform { state ->
                            state.copy(savingUserData = false)
                        }
                    )
                )
                .toObservable()
                .startWith(
                    StateTransform { state ->
                        state.copy(savingUserData = true)
                    }
                )
        ).mapToEitherObservable()
            .foldObservable(successMapper = { it }, errorMapper = { throwable ->
                EffectWrapper(
                    effect = ProfileEvent.Failure.Generic(throwable),
                    stateTransform = StateTransform { state ->
                        state.copy(savingUserData = false)
                    }
                )
            })

    private fun applySaveEvent(eventAction: UiModelWrapper) {
        dispatchUiModel(eventAction)
    }

    /**
     * Success and failure both arrive as EmailValidated, with true or false; the error's throwable
     * is not passed to the view.
     */
    private fun validateEmail(validationId: String) =
        (
            userManager.validateEmail(validationId)
                .andThen(
                    Single.just<UiModelWrapper>(
                        EffectWrapper(
                            effect = ProfileEvent.EmailValidated(true),
                            stateTransform = StateTransform { state ->
                                state.copy(loading = false)
                            }
                        )
                    )
                )
                .toObservable()
                .startWith(
                    StateTransform { state ->
                        state.copy(loading = true)
                    }
                )
        ).mapToEitherObservable()
            .foldObservable(successMapper = { it }, errorMapper = { throwable ->
                EffectWrapper(
                    effect = ProfileEvent.EmailValidated(false),
                    stateTransform = StateTransform { state ->
                        state.copy(loading = false)
                    }
                )
            })

    private fun forwardProfileInfo(profileInfo: ProfileInfoSource.ProfileInfo) {
        profileInfoRelay.accept(profileInfo)
    }

    /**
     * Returns a new CompositeDisposable that the caller owns and must dispose when the view goes
     * away, since it is not added to the presenter's disposables. Every ProfileInfo the view emits
     * triggers a save.
     */
    fun bind(view: ProfileInfoSource): CompositeDisposable {
        return CompositeDisposable().apply {
            add(view.getProfileInfo()
                .subscribe { forwardProfileInfo(it) }
            )
        }
    }

    /**
     * A null ID is ignored, and nothing is dispatched for it.
     */
    fun submitValidationId(validationId: String?) {
        validationId?.let {
            validationIdRelay.accept(it)
        }
    }

    /**
     * Each call starts a new delete request, even if one is already running.
     */
    fun requestDeleteAccount() {
        deleteAccountRelay.accept(Unit)
    }

    /**
     * The result and any error of refreshSession are discarded. This subscription is not in
     * disposables, so clearing the presenter does not cancel it.
     */
    fun signOut() {
        userManager.refreshSession()
            .subscribe({}, {})
    }

    fun requestExportData() {
        exportDataRelay.accept(Unit)
    }

}
