/*
 * Wraps the user-related network calls in RxJava streams that turn raw response codes into domain
 * results or exceptions, and keeps the signed-in user in AppSettings. Login runs through
 * authenticate and then validateAuth, which stores the user on success; sign-up runs through
 * createUser and then verifyNewUser. verifyAccountState combines the account-state call with a
 * card-frame flag, saves the resulting user and pushes its notifications through a relay that
 * accountNotifications exposes. The profile, study-permission and delete calls read the stored
 * user when they are called, so a user must already be saved; clearUserData empties the relay, the
 * settings and the network session.
 */
package com.selvania.core.domain.repository

import app.api.UserApi
import availability.toAvailability
import com.jakewharton.rxrelay2.BehaviorRelay
import com.selvania.api.model.ApiPayloadResult
import com.selvania.api.model.ApiResult
import com.selvania.common.AppSettings
import com.selvania.core.domain.model.AccountNotification
import com.selvania.core.domain.model.AppMessage
import com.selvania.core.domain.model.Availability
import com.selvania.core.domain.model.Email
import com.selvania.core.domain.model.LoginAction
import com.selvania.core.domain.model.Phone
import com.selvania.core.domain.model.User
import com.selvania.core.domain.model.UserCreation
import com.selvania.core.domain.model.ValidateAuthAction
import com.selvania.core.exception.LoginNotPossibleException
import com.selvania.core.exception.OTPNotValidException
import com.selvania.core.exception.UserNotFoundException
import com.selvania.core.exception.UserVerificationException
import com.selvania.core.network.model.AppInstanceDTO
import com.selvania.core.network.model.AppMessageDTO
import com.selvania.core.network.model.UserDTO
import com.selvania.core.network.wrapper.AuthenticateBody
import com.selvania.core.network.wrapper.AuthenticateResponse
import com.selvania.core.network.wrapper.CreateUserBody
import com.selvania.core.network.wrapper.CreateUserResponse
import com.selvania.core.network.wrapper.SaveUserBody
import com.selvania.core.network.wrapper.ValidateAuthBody
import com.selvania.core.network.wrapper.ValidateAuthResponse
import com.selvania.core.network.wrapper.VerifyPhoneBody
import com.selvania.core.network.wrapper.VerifyPhoneResponse
import com.selvania.user.model.Address
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import app.mapper.NetworkSession
import app.mapper.toAppMessage
import app.mapper.toMaskedCard
import app.mapper.toUser
import app.mapper.toUserDTO
import com.github.davidmoten.rx2.RetryWhen
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Built through getInstance in the companion. Besides the three dependencies, the notification
 * relay is its only state, and companion helpers reach all of them through the repository passed
 * in.
 */
class UserRepository(
    private val userApi: UserApi,
    private val appSettings: AppSettings,
    private val networkSession: NetworkSession,
) {

    //region Account notifications
    /**
     * Messages to the user that have to be added to account screen. We only add these after check with backend.
     */
    private val accountNotificationsRelay = BehaviorRelay.create<List<AccountNotification>>()
    //endregion

    fun updatePhone(phone: Phone) = userApi.updatePhone(phone.msisdn()).map { checkPhoneUpdated(phone, it) }.ignoreElement()

    /**
     * Resends the stored name and address with the new permission flag, so the saved user's other
     * fields are written back unchanged. It retries up to 3 times, 1 second apart, and only for
     * errors that are not IOException; the last error is logged and passed on.
     */
    fun updateSmilStudyPermission(studyPermission: Boolean): Completable {
        // The !! is evaluated when this method is called, not on subscription, so with no stored
        // user it throws before any Completable is returned.
        return appSettings.userDto!!.let { user ->
            userApi.saveUser(
                user.userId,
                SaveUserBody(user.name, user.address, studyPermission)
            ).retryWhen(
                RetryWhen.delay(1, TimeUnit.SECONDS)
                    .retryIf { shouldRetrySmilUpdate(it) }
                    .action { logSmilRetry(it) }
                    .maxRetries(3)
                    .build()
            ).doOnError { logSmilUpdateError(it) }
        }
    }

    /**
     * Sends the new name and address with the stored study permission kept, under the same retry
     * rule: 3 retries at 1-second intervals, for non-IOException errors only.
     */
    fun updateUserProfile(name: String, address: Address): Completable {
        return appSettings.userDto!!.let { user ->
            userApi.saveUser(
                user.userId,
                SaveUserBody(name, address, user.smilStudyPermission)
            ).retryWhen(
                RetryWhen.delay(1, TimeUnit.SECONDS)
                    .retryIf { shouldRetryProfileUpdate(it) }
                    .action { logProfileRetry(it) }
                    .maxRetries(3)
                    .build()
            ).doOnError { logProfileUpdateError(it) }
        }
    }

    /**
     * Sends the OTP and the token from authenticate along with the app instance;
     * toValidateAuthAction decides from the response code whether the user is logged in, must
     * confirm cards, or entered a wrong OTP.
     */
    fun validateAuth(otp: String, token: String, appInstanceId: String, appInstanceName: String) =
        userApi.validateAuth(ValidateAuthBody(token, otp, AppInstanceDTO(appInstanceId, appInstanceName)))
            .map { toValidateAuthAction(this, it) }
            .doOnError { logValidateAuthError(it) }


    fun validateEmail(validationId: String) =
        userApi.validateEmail(validationId).map { checkEmailValidated(it) }.ignoreElement()

    /**
     * Only response code 1 becomes OTPNotValidException here; any other result completes.
     */
    fun validatePhone(msisdn: Long, otp: String): Completable =
        userApi.validatePhone(msisdn, otp).map { checkOtpResult(it) }.ignoreElement()

    /**
     * First login step: the response code chooses where the OTP went (see toLoginAction), and the
     * returned token is what validateAuth needs next.
     */
    fun authenticate(
        username: String,
        country: String,
        appInstanceId: String,
        appInstanceName: String
    ): Single<LoginAction> =
        userApi.authenticate(AuthenticateBody(username, country, AppInstanceDTO(appInstanceId, appInstanceName)))
            .map { toLoginAction(username, it) }
            .doOnError { logAuthenticateError(it) }

    /**
     * The id, phone and locale of userCreation are asserted non-null while the request is built at
     * call time. Only the first emitted response is used; if none arrives, firstOrError fails with
     * NoSuchElementException.
     */
    fun verifyNewUser(otp: String, userCreation: UserCreation): Single<User> =
        userApi.verifyNewUser(
            otp, VerifyPhoneBody(
                userCreation.id!!,
                userCreation.phone!!.msisdn(),
                userCreation.marketingPermission,
                userCreation.locale!!
            )
        ).firstOrError()
            .flatMap { toVerifiedUser(this, it) }
            .doOnError { logVerifyNewUserError(it) }

    /**
     * A message already held in AppSettings is returned without a network call. Otherwise the
     * fetched message is stored and emitted, or the Maybe completes empty when it cannot be
     * mapped.
     */
    fun getAppMessage(): Maybe<AppMessage> =
        appSettings.appMessage?.let { Maybe.just(it) } ?: userApi
            .message()
            .flatMapMaybe { toAppMessageAvailability(this, it) }
            .observeOn(Schedulers.io())

    /**
     * Both the account-state call and the card-frame flag must emit before zip can store the user.
     * retryWhen sits after ignoreElements, so each retry subscribes to both calls again: up to 3
     * retries, 1 second apart, for non-IOException errors only.
     */
    fun verifyAccountState(): Completable = userApi
        .verifyAccountState()
        .toObservable()
        .zipWith(loadShowBankAxept().toObservable()) { result, showBankAxept -> combineUserState(result, showBankAxept) }
        .map { mapNotifications(it) }
        .doOnNext { storeVerifiedUser(this, it) }
        .ignoreElements()
        .retryWhen(
            RetryWhen.delay(1, TimeUnit.SECONDS)
                .retryIf { shouldRetryAccountState(it) }
                .action { logAccountStateRetry(it) }
                .maxRetries(3)
                .build()
        )
        .doOnError { logAccountStateError(it) }

    /**
     * Notifications are cleared first, so subscribers see an empty list before settings and
     * session are wiped. The two later actions are merged, and the Completable finishes when both
     * have run.
     */
    fun clearUserData(): Completable = Completable.fromAction {
        clearNotifications(this)
    }.andThen(
        Completable.mergeArray(
            Completable.fromAction { clearLocalSettings(this) },
            Completable.fromAction { logoutSession(this) },
        )
    )

    /**
     * The returned user id is what verifyNewUser later reads from UserCreation.id.
     */
    fun createUser(phone: Phone): Single<String> =
        userApi.createUser(CreateUserBody(phone.msisdn()))
            .map { extractUserId(it) }
            .doOnError { logCreateUserError(it) }

    /**
     * Local data is cleared only after the server confirms deletion; a failed result errors and
     * leaves settings and session in place. The stored user is read at call time, so a missing
     * user throws at once.
     */
    fun deleteUser(): Completable =
        userApi.delete(appSettings.userDto!!.userId)
            .map { checkUserDeleted(it) }
            .ignoreElement()
            .andThen(clearUserData())

    fun exportUserData(): Completable =
        userApi.exportUserData().map { checkDataExported(it) }.ignoreElement()

    /**
     * Backed by a BehaviorRelay with no starting value. New subscribers get the last list pushed
     * by verifyAccountState or clearUserData, and nothing before either has run. The relay never
     * errors or completes.
     */
    val accountNotifications: Observable<List<AccountNotification>>
        get() = accountNotificationsRelay

    /**
     * An invalid number resolves to Availability.NotValid with no network call; a valid one is
     * checked by checkPhoneAvailability.
     */
    fun isPhoneAvailable(phone: Phone): Single<Availability> =
        Single.just(phone.isValid())
            .flatMap { checkPhoneAvailability(this, phone, it) }

    fun registerDevice(): Completable {
        // These values are read once, when the method is called, not when the Completable is
        // subscribed.
        val userId = appSettings.userDto?.userId
        val deviceToken = appSettings.deviceToken
        val registeredToken = appSettings.deviceTokenRegistered

        // Registration is skipped when no user is stored or the token equals the last registered
        // one. For example, token A with A registered completes at once, while token B with A
        // registered sends B and then records B.
        return if (userId != null && deviceToken != registeredToken) {
            // Retries up to 3 times, 1 second apart, for non-IOException errors. The token is
            // recorded only on success, so after a failure it still differs from the registered
            // one and is sent again on the next call.
            userApi.registerDevice(userId, deviceToken)
                .retryWhen(
                    RetryWhen.delay(1, TimeUnit.SECONDS)
                        .retryIf { shouldRetryRegisterDevice(it) }
                        .action { logRegisterRetry(it) }
                        .maxRetries(3)
                        .build()
                )
                .doOnSuccess { storeDeviceToken(this, deviceToken, it) }
                .doOnError { logRegisterError(it) }
                .ignoreElement()
        } else {
            Completable.complete()
        }
    }

    /**
     * subscribeOn moves the settings removal onto the io scheduler. The callable's return value is
     * ignored.
     */
    fun removeAppMessage(appMessage: AppMessage) =
        Completable.fromCallable { removeStoredAppMessage(this, appMessage) }.subscribeOn(Schedulers.io())

    /**
     * Verify that a phone number is still available.
     */
    fun verifyPhoneAvailable(phone: Phone) =
        userApi.phoneAvailable(phone.msisdn()).ignoreElements()

    fun updateEmail(email: Email) = userApi.updateEmail(email.address).map { checkEmailUpdated(email, it) }.ignoreElement()

    /**
     * The user id is read inside fromCallable, so a missing user becomes UserNotFoundException in
     * the stream rather than at call time, and that error fails the zip in verifyAccountState.
     */
    private fun loadShowBankAxept(): Single<Boolean> = Single
        .fromCallable { requireUserId(this) }
        .flatMap { fetchShowBankAxept(this, it) }

    companion object {
        private fun checkDataExported(result: ApiResult) {
            if (!result.isSuccessful) {
                throw Exception("User data could not be exported")
            }
        }

        private fun checkUserDeleted(result: ApiResult) {
            if (!result.isSuccessful) {
                throw Exception("User could not be deleted")
            }
        }

        private fun extractUserId(it: CreateUserResponse): String {
            return it.userId
        }

        private fun logCreateUserError(it: Throwable): Unit {
            Timber.e(it)
        }

        private fun logAccountStateError(it: Throwable): Unit {
            Timber.e(it)
        }

        private fun logAccountStateRetry(it: RetryWhen.ErrorAndDuration): Unit {
            Timber.d("RetryWhen verifyAccountState called with action $it")
        }

        private fun shouldRetryAccountState(it: Throwable) = it !is IOException

        /**
         * Saves the user, then publishes its notifications; the relay keeps this list for later
         * subscribers of accountNotifications.
         */
        private fun storeVerifiedUser(repository: UserRepository, it: Pair<User, List<AccountNotification>>) {
            repository.appSettings.setUser(it.first.toUserDTO())
            repository.accountNotificationsRelay.accept(it.second)
        }

        /**
         * Unlisted codes and nulls are dropped by mapNotNull. For example, [2, null, 9, 8] becomes
         * [EMAIL_NOT_VALIDATED, NO_NAME].
         */
        private fun mapNotifications(it: Pair<UserDTO, List<Int?>>) =
            it.first.toUser() to it.second.mapNotNull {
                when (it) {
                    2 -> AccountNotification.EMAIL_NOT_VALIDATED
                    4 -> AccountNotification.NO_CARD_ADDED
                    6 -> AccountNotification.PHONE_NOT_VALIDATED
                    7 -> AccountNotification.NO_EMAIL
                    8 -> AccountNotification.NO_NAME
                    else -> null
                }
            }

        private fun clearNotifications(it: UserRepository) =
            it.accountNotificationsRelay.accept(emptyList())

        private fun clearLocalSettings(repository: UserRepository) =
            repository.appSettings.clearAll()

        private fun logoutSession(repository: UserRepository) =
            repository.networkSession.clearSession()

        /**
         * A failed result throws UserVerificationException. On success the payload is asserted
         * non-null, copied with the card-frame flag, and paired with the raw status codes for
         * mapNotifications.
         */
        private fun combineUserState(
            result: ApiPayloadResult<UserDTO>,
            showBankAxept: Boolean
        ): Pair<UserDTO, List<Int?>> {
            if (result.isFailed) {
                throw UserVerificationException("Error verifying user account state with result $result")
            }
            return result.payload!!.copy(
                showBankAxeptOption = showBankAxept
            ) to result.statusCodes
        }

        private fun shouldRetryProfileUpdate(it: Throwable) = it !is IOException

        private fun logProfileRetry(it: RetryWhen.ErrorAndDuration) {
            Timber.d("RetryWhen updateUserProfile called with action $it")
        }

        private fun logProfileUpdateError(it: Throwable) {
            Timber.e(it)
        }

        private fun shouldRetrySmilUpdate(it: Throwable) = it !is IOException

        private fun logSmilRetry(it: RetryWhen.ErrorAndDuration) {
            Timber.d("RetryWhen updateSmilStudyPermission called with action $it")
        }

        private fun logSmilUpdateError(it: Throwable) {
            Timber.e(it)
        }

        /**
         * Throws UserNotFoundException when no user or no user id is stored.
         */
        private fun requireUserId(repository: UserRepository): String = repository
            .appSettings
            .userDto
            ?.userId
            ?: throw UserNotFoundException()

        /**
         * Only the first config emission is taken; its isShowBankAxept flag is merged into the
         * user by combineUserState.
         */
        private fun fetchShowBankAxept(repository: UserRepository, userId: String) = repository
            .userApi
            .cardFrameConfig(userId)
            .firstOrError()
            .map { it.isShowBankAxept }
            .doOnError { logConfigError(it) }

        private fun logConfigError(it: Throwable) {
            Timber.e(it)
        }

        private fun checkEmailUpdated(
            email: Email,
            result: ApiResult
        ) {
            if (!result.isSuccessful) {
                throw Exception("Email: ${email.address} could not be updated")
            }
        }

        private fun checkPhoneUpdated(phone: Phone, result: ApiResult) {
            if (!result.isSuccessful) {
                throw Exception("Phone: $phone could not be updated")
            }
        }

        private fun checkOtpResult(result: ApiResult) {
            if (result.code == 1) {
                throw OTPNotValidException()
            }
        }

        private fun logVerifyNewUserError(it: Throwable) {
            Timber.e(it)
        }

        private fun logAuthenticateError(it: Throwable) {
            Timber.e(it)
        }

        /**
         * Code 1 becomes an error Single rather than a throw. For any other code the user is
         * converted, saved to AppSettings and returned; a null conversion throws
         * IllegalStateException inside flatMap, which reaches subscribers as an error.
         */
        private fun toVerifiedUser(
            repository: UserRepository,
            result: VerifyPhoneResponse
        ): SingleSource<User> {
            return if (result.code == 1) {
                Single.error(OTPNotValidException())
            } else {
                Single.just(
                    result.toUserDTO()?.let {
                        repository.appSettings.setUser(it)
                        it.toUser()
                    } ?: throw IllegalStateException(
                        "There was an error while getting the user with result $result"
                    )
                )
            }
        }

        /**
         * The response code sets where the OTP was sent: 5 gives Email and 10 gives MSISDN, both
         * carrying the username, and 6 needs the masked email from the payload. Codes 20 and 1
         * throw dedicated exceptions and any other code throws IllegalStateException, all
         * surfacing as errors of authenticate through map.
         */
        private fun toLoginAction(
            username: String,
            response: AuthenticateResponse
        ) = LoginAction(
            token = response.token,
            otpLength = response.otpLength,
            type = when (response.code) {
                5 -> LoginAction.Type.Email(username)
                10 -> LoginAction.Type.MSISDN(username)
                6 -> response.payload?.maskedEmail?.let {
                    LoginAction.Type.MaskedEmail(it)
                } ?: run {
                    Timber.e(IllegalStateException("authenticate: maskedEmail not present for code 6"))
                    LoginAction.Type.MaskedEmail("")
                }
                20 -> throw LoginNotPossibleException()
                1 -> throw UserNotFoundException()
                else -> throw IllegalStateException(
                    "authenticate: response code ${response.code} not supported"
                )
            }
        )

        private fun logValidateAuthError(it: Throwable): Unit {
            Timber.e(it)
        }

        private fun checkEmailValidated(result: ApiResult) {
            if (!result.isSuccessful) {
                throw Exception("Email could not be validated")
            }
        }

        /**
         * Code 0 saves the converted user before returning LoggedIn, so the user is stored by the
         * time the Single succeeds. Code 15 requires a token and masked cards in the response,
         * asserted with !!, and a missing one throws inside map.
         */
        private fun toValidateAuthAction(repository: UserRepository, response: ValidateAuthResponse) =
            ValidateAuthAction(

                when (response.code) {
                    0 -> {
                        val user = response.payload!!.toUserDTO()
                            ?: throw IllegalStateException("There was an error while getting the user with response $response")
                        repository.appSettings.setUser(user)
                        ValidateAuthAction.Type.LoggedIn(user.toUser())
                    }
                    15 -> ValidateAuthAction.Type.ValidateCards(
                        response.token!!,
                        response.payload!!.maskedCards!!.map { it.toMaskedCard() }
                    )
                    1 -> throw OTPNotValidException()
                    else -> throw IllegalStateException(
                        "validateAuth: response code ${response.code} not supported"
                    )
                }
            )

        private fun removeStoredAppMessage(repository: UserRepository, appMessage: AppMessage) =
            repository.appSettings.removeAppMessage(appMessage)

        private fun toAppMessageAvailability(repository: UserRepository, dto: AppMessageDTO): Maybe<AppMessage> {
            // also runs only for a non-null message and stores it before it is emitted; a null
            // conversion gives an empty Maybe.
            return dto.toAppMessage()?.also {
                repository.appSettings.addAppMessage(it)
            }?.let {
                Maybe.just(it)
            } ?: run {
                Maybe.empty()
            }
        }

        private fun logRegisterError(t: Throwable) {
            Timber.e(t)
        }

        /**
         * The API result is not inspected; reaching doOnSuccess is enough to record the token.
         */
        private fun storeDeviceToken(
            repository: UserRepository,
            deviceToken: String?,
            result: ApiResult?
        ) {
            repository.appSettings.deviceTokenRegistered = deviceToken
        }

        private fun logRegisterRetry(it: RetryWhen.ErrorAndDuration?) {
            Timber.d("RetryWhen registerDevice called with action $it")
        }

        private fun shouldRetryRegisterDevice(it: Throwable?) = it !is IOException

        private fun checkPhoneAvailability(repository: UserRepository, phone: Phone, valid: Boolean): Single<Availability> =
            if (valid) {
                // Takes one response and maps it with toAvailability; errors are logged and passed
                // on.
                repository.userApi.phoneAvailable(phone.msisdn())
                    .firstOrError()
                    .map { it.toAvailability() }
                    .doOnError { logAvailabilityError(it) }
            } else {
                Single.just(
                    Availability.NotValid
                )
            }

        private fun logAvailabilityError(t: Throwable) {
            Timber.e(t)
        }

        /**
         * Returns one shared repository, built on the first call by SingletonInitializer.
         */
        fun getInstance(): UserRepository {
            return lazyInstance.value
        }

        /**
         * lazy uses its default synchronized mode, so concurrent first calls still build a single
         * instance.
         */
        private val lazyInstance = lazy(SingletonInitializer)
    }
}
