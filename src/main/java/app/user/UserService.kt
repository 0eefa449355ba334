/*
 * Coordinates user account work by delegating to the user, loyalty, receipt and card repositories
 * while reading and writing shared state in AppSettings. A stored user dto decides whether the
 * user counts as logged in, and the stored app instance id is created on demand before
 * authentication and OTP calls. Most flows that change the account chain a session refresh whose
 * errors are swallowed, so only the main step decides success. Some checks and side effects run
 * when a method is called, not when its result is subscribed.
 */
package app.user

import app.mapper.toUser
import com.selvania.common.AppSettings
import com.selvania.core.domain.model.AccountNotification
import com.selvania.core.domain.model.AppMessage
import com.selvania.core.domain.model.Availability
import com.selvania.core.domain.model.Email
import com.selvania.core.domain.model.LoginAction
import com.selvania.core.domain.model.Phone
import com.selvania.core.domain.model.Session
import com.selvania.core.domain.model.User
import com.selvania.core.domain.model.UserCreation
import com.selvania.core.domain.model.ValidateAuthAction
import com.selvania.core.domain.repository.CardRepository
import com.selvania.core.domain.repository.LoyaltyRepository
import com.selvania.core.domain.repository.ReceiptRepository
import com.selvania.core.domain.repository.UserRepository
import com.selvania.core.exception.EmailNotConfirmedException
import com.selvania.core.utils.DeviceId
import com.selvania.user.model.Address
import timber.log.Timber
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

class UserService(
    private val userRepository: UserRepository,
    private val receiptRepository: ReceiptRepository,
    private val benefitRepository: LoyaltyRepository,
    private val cardRepository: CardRepository,
    private val idFactory: DeviceId,
    private val appSettings: AppSettings
) {
    companion object {
        /**
         * Built once from the repository singletons on first access; Kotlin's default lazy is
         * synchronized, so concurrent first callers share one instance.
         */
        val instance: UserService by lazy {
            UserService(
                UserRepository.getInstance(),
                ReceiptRepository.instance,
                LoyaltyRepository.getInstance(),
                CardRepository.instance,
                DeviceId.getInstance(),
                AppSettings.getInstance()
            )
        }
    }

    fun loadUser(): Completable {
        return userRepository.registerDevice()
    }

    fun isLoggedIn(): Boolean {
        // Logged in only means a user dto is stored; no token or expiry is checked here.
        return getCurrentUser() != null
    }

    fun getCurrentUser(): User? {
        val dto = appSettings.userDto
        return if (dto == null) null else dto.toUser()
    }

    fun isAdmin(): Boolean {
        val dto = appSettings.userDto
        return dto != null && dto.admin
    }

    fun refreshSession(): Completable {
        // Runs eagerly at call time: a stored user without an instance id gets one generated and
        // saved before any subscription.
        if (isLoggedIn() && appSettings.appInstanceId == null) {
            getClientCredentials()
        }
        // Without a stored user this completes at once and verifyAccountState is never called.
        return if (isLoggedIn()) {
            userRepository.verifyAccountState()
        } else Completable.complete()
    }

    fun requireConfirmedEmail(): Completable {
        // Precondition: a user must be stored, otherwise the !! throws synchronously instead of
        // returning an error Completable.
        val userDto = appSettings.userDto!!
        return if (userDto.email != null) {
            userRepository.exportUserData()
        } else {
            Completable.error(EmailNotConfirmedException())
        }
    }

    fun getAccountNotifications(): Observable<List<AccountNotification>> {
        return userRepository.accountNotifications
    }

    fun observeMessages(): Maybe<AppMessage> {
        return userRepository.getAppMessage()
    }

    fun acknowledgeMessage(appMessage: AppMessage): Completable {
        return userRepository.removeAppMessage(appMessage)
    }

    fun loginWithPhone(phone: Phone, country: String): Single<LoginAction> {
        // Taken eagerly at call time; first is the instance id and second the device info text,
        // both passed to authenticate.
        val credentials = getClientCredentials()
        return userRepository.authenticate(
            phone.msisdn().toString(),
            country,
            credentials.first,
            credentials.second
        ).doOnSuccess { x: LoginAction ->
            appSettings.setWelcomeShown(true)
            appSettings.setLoginMethod(AppSettings.LoginMethod.PHONE)
        }.doOnError { e: Throwable -> Timber.e(e) }
    }

    fun loginWithEmail(email: Email, country: String): Single<LoginAction> {
        val credentials = getClientCredentials()
        return userRepository.authenticate(
            email.address,
            country,
            credentials.first,
            credentials.second
        ).doOnSuccess { x: LoginAction ->
            appSettings.setWelcomeShown(true)
            appSettings.setLoginMethod(AppSettings.LoginMethod.EMAIL)
        }.doOnError { e: Throwable -> Timber.e(e) }
    }

    fun checkPhoneAvailability(phone: Phone): Single<Availability> {
        return userRepository.isPhoneAvailable(phone)
    }

    fun requestOtp(phone: Phone): Single<String> {
        // Called only to make sure an instance id is stored before the user is created; the pair
        // is discarded.
        getClientCredentials()
        return userRepository.createUser(phone)
    }

    fun deleteUserAccount(): Completable {
        // andThen clears local data only after deletion completes, so a failed deletion leaves the
        // session intact.
        return userRepository.deleteUser().andThen(clearUserSession())
    }

    fun clearUserSession(): Completable {
        // All four clears are subscribed together; the first error ends the whole Completable.
        return Completable.mergeArray(
            userRepository.clearUserData(),
            benefitRepository.clearPrograms(),
            receiptRepository.clear(),
            cardRepository.clearCards()
        )
    }

    /**
     * Returns the stored app instance id, creating and storing one first if missing, paired with the device info.
     */
    private fun getClientCredentials(): Pair<String, String> {
        var instanceId = appSettings.appInstanceId
        if (instanceId == null) {
            instanceId = idFactory.androidId
            appSettings.setAppInstanceId(instanceId)
        }
        // The id is generated once and then reused, so every later login sends the same instance
        // id.
        return Pair(instanceId, appSettings.deviceInfoText)
    }

    fun newUserCreation(): UserCreation {
        return UserCreation()
    }

    fun createUserWithOtp(otp: String, userCreation: UserCreation): Completable {
        // The login check inside refreshSession runs only after verification succeeds, because it
        // is called inside the lambda; loyalty fetch and refresh failures are ignored.
        return userRepository.verifyNewUser(otp, userCreation)
            .flatMapCompletable { result ->
                Completable.mergeArray(
                    benefitRepository.fetchLoyaltyPrograms().onErrorComplete(),
                    refreshSession().onErrorComplete()
                )
            }.doOnComplete { appSettings.setWelcomeShown(false) }
    }

    fun validateEmail(validationId: String): Completable {
        // refreshSession() is evaluated when validateEmail is called, so its logged-in check
        // reflects the state before the email validation runs.
        return userRepository.validateEmail(validationId).andThen(refreshSession().onErrorComplete())
    }

    fun syncUserData(): Completable {
        // Nothing is synced when no user is stored; each sync's errors are swallowed, so this
        // never fails.
        return if (isLoggedIn()) {
            Completable.mergeArray(
                benefitRepository.fetchLoyaltyPrograms().onErrorComplete(),
                cardRepository.syncCards().onErrorComplete()
            )
        } else Completable.complete()
    }

    fun validatePhone(userId: Long, otp: String): Completable {
        // syncUserData and refreshSession are built at call time, so their logged-in checks happen
        // before validatePhone runs.
        return userRepository.validatePhone(userId, otp)
            .andThen(Completable.mergeArray(syncUserData(), refreshSession().onErrorComplete()))
    }

    fun validateAuthOtp(otp: String, token: String): Single<ValidateAuthAction> {
        val credentials = getClientCredentials()
        return userRepository.validateAuth(
            otp,
            token,
            credentials.first,
            credentials.second
        ).flatMap { validateAuthAction: ValidateAuthAction ->
            if (validateAuthAction.type is ValidateAuthAction.Type.LoggedIn) {
                Completable.mergeArray(
                    syncUserData(),
                    refreshSession().onErrorComplete()
                ).andThen(Single.just(validateAuthAction))
            } else {
                Single.just(validateAuthAction)
            }
        }.doOnError { e: Throwable -> Timber.e(e) }
    }

    fun observeSession(): Observable<Session> {
        return appSettings.observeSession()
    }

    fun updateEmail(email: Email): Completable {
        // The session refresh follows only a successful update, and its own failure is ignored.
        return userRepository.updateEmail(email).andThen(refreshSession().onErrorComplete())
    }

    fun updatePhone(phone: Phone): Completable {
        return userRepository.updatePhone(phone)
    }

    fun verifyPhone(phone: Phone): Completable {
        return userRepository.updatePhone(phone)
    }

    fun setNotificationsEnabled(on: Boolean): Completable {
        return userRepository.updateSmilStudyPermission(on)
    }

    fun updateUserAddress(
        name: String,
        addressLine: String,
        zipCode: String,
        city: String,
        countryCode: String
    ): Completable {
        // Name travels separately from the address; the country field receives the country code as
        // given.
        val address = Address()
        address.addressLine = addressLine
        address.zipCode = zipCode
        address.city = city
        address.country = countryCode
        return userRepository.updateUserProfile(name, address).andThen(refreshSession().onErrorComplete())
    }
}
