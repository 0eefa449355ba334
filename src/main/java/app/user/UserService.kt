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
import z9.b_2
import z9.h_2
import z9.k_2
import z9.r_2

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
         * Built once, on first access, from the shared repository and settings instances.
         */
        val instance: UserService by lazy {
            UserService(
                UserRepository.instance,
                ReceiptRepository.instance,
                LoyaltyRepository.instance,
                CardRepository.instance,
                DeviceId.instance,
                AppSettings.getInstance()
            )
        }
    }

    fun loadUser(): b_2 {
        return userRepository.registerDevice()
    }

    fun isLoggedIn(): Boolean {
        return getCurrentUser() != null
    }

    /**
     * The user is rebuilt from the stored dto on every call. Null when no dto is stored, which is
     * also what isLoggedIn() reports.
     */
    fun getCurrentUser(): User? {
        val dto = appSettings.userDto
        return if (dto == null) null else toUser(dto)
    }

    fun isAdmin(): Boolean {
        val dto = appSettings.userDto
        return dto != null && dto.admin
    }

    fun refreshSession(): b_2 {
        // Called only for its side effect of storing an instance id for a logged-in user who has
        // none yet. The returned pair is ignored.
        if (isLoggedIn() && appSettings.appInstanceId == null) {
            getClientCredentials()
        }
        return if (isLoggedIn()) {
            userRepository.verifyAccountState()
        } else b_2.f()
    }

    fun requireConfirmedEmail(): b_2 {
        // Throws NullPointerException when no user is stored, so callers must be logged in.
        val userDto = appSettings.userDto!!
        return if (userDto.email != null) {
            userRepository.exportUserData()
        } else {
            b_2.n(EmailNotConfirmedException())
        }
    }

    fun getAccountNotifications(): k_2<List<AccountNotification>> {
        return userRepository.accountNotifications
    }

    fun observeMessages(): h_2<AppMessage> {
        return userRepository.appMessage
    }

    fun acknowledgeMessage(appMessage: AppMessage): b_2 {
        return userRepository.saveAppMessage(appMessage)
    }

    fun loginWithPhone(phone: Phone, country: String): r_2<LoginAction> {
        // Fetched before the request so that an instance id is persisted. first is the instance id
        // and second is the device info text.
        val credentials = getClientCredentials()
        return userRepository.authenticate(
            phone.msisdn().toString(),
            country,
            credentials.first,
            credentials.second
        ).i { x: LoginAction ->
            appSettings.setWelcomeShown(true)
            appSettings.setLoginMethod(AppSettings.LoginMethod.PHONE)
        }.g { e: Throwable -> Timber.e(e) }
    }

    fun loginWithEmail(email: Email, country: String): r_2<LoginAction> {
        val credentials = getClientCredentials()
        return userRepository.authenticate(
            email.address,
            country,
            credentials.first,
            credentials.second
        ).i { x: LoginAction ->
            appSettings.setWelcomeShown(true)
            appSettings.setLoginMethod(AppSettings.LoginMethod.EMAIL)
        }.g { e: Throwable -> Timber.e(e) }
    }

    fun checkPhoneAvailability(phone: Phone): r_2<Availability> {
        return userRepository.isPhoneAvailable(phone)
    }

    fun requestOtp(phone: Phone): r_2<String> {
        // Called only so an instance id is stored before the user is created.
        getClientCredentials()
        return userRepository.createUser(phone)
    }

    fun deleteUserAccount(): b_2 {
        // clearUserSession() runs here, while the chain is built, not after deleteUser() finishes.
        return userRepository.deleteUser().c(clearUserSession())
    }

    /**
     * All four stores are cleared together: user data, loyalty programs, receipts and the card
     * cache.
     */
    fun clearUserSession(): b_2 {
        return b_2.r(
            userRepository.clearUserData(),
            benefitRepository.clearPrograms(),
            receiptRepository.clear(),
            cardRepository.clearCache()
        )
    }

    /**
     * Returns the stored app instance id, creating and storing one first if missing, paired with the device info.
     */
    private fun getClientCredentials(): Pair<String?, String?> {
        var instanceId = appSettings.appInstanceId
        if (instanceId == null) {
            // Once stored, this id is reused by every later call instead of being read again.
            instanceId = idFactory.androidId
            appSettings.setAppInstanceId(instanceId)
        }
        return Pair(instanceId, appSettings.deviceInfoText)
    }

    fun newUserCreation(): UserCreation {
        return UserCreation()
    }

    fun createUserWithOtp(otp: String, userCreation: UserCreation): b_2 {
        return userRepository.verifyNewUser(otp, userCreation)
            .m { result ->
                b_2.r(
                    benefitRepository.fetchLoyaltyPrograms().t(),
                    refreshSession().t()
                )
            }.j { appSettings.setWelcomeShown(false) }
    }

    fun validateEmail(validationId: String): b_2 {
        // refreshSession() runs now, so its logged-in check sees the state from before validation.
        return userRepository.validateEmail(validationId).c(refreshSession().t())
    }

    fun syncUserData(): b_2 {
        // With no stored user, nothing is fetched.
        return if (isLoggedIn()) {
            b_2.r(
                benefitRepository.fetchLoyaltyPrograms().t(),
                cardRepository.syncCards().t()
            )
        } else b_2.f()
    }

    fun validatePhone(userId: Long, otp: String): b_2 {
        // syncUserData() and refreshSession() run when this method is called, so both check login
        // state before the phone is validated.
        return userRepository.validatePhone(userId, otp)
            .c(b_2.r(syncUserData(), refreshSession().t()))
    }

    fun validateAuthOtp(otp: String, token: String): r_2<ValidateAuthAction> {
        val credentials = getClientCredentials()
        return userRepository.validateAuth(
            otp,
            token,
            credentials.first,
            credentials.second
        ).l { validateAuthAction: ValidateAuthAction ->
            if (validateAuthAction.type is ValidateAuthAction.Type.LoggedIn) {
                // Only a LoggedIn result triggers sync and refresh. These run inside the lambda,
                // after validateAuth emits, so the new login is visible.
                b_2.r(
                    syncUserData(),
                    refreshSession().t()
                ).e(r_2.q(validateAuthAction))
            } else {
                r_2.q(validateAuthAction)
            }
        }.g { e: Throwable -> Timber.e(e) }
    }

    fun observeSession(): k_2<Session> {
        return appSettings.sessionStream()
    }

    fun updateEmail(email: Email): b_2 {
        // refreshSession() checks login state now, before the email update is sent.
        return userRepository.updateEmail(email).c(refreshSession().t())
    }

    fun updatePhone(phone: Phone): b_2 {
        return userRepository.verifyPhoneAvailable(phone)
    }

    fun verifyPhone(phone: Phone): b_2 {
        return userRepository.updatePhone(phone)
    }

    fun setNotificationsEnabled(on: Boolean): b_2 {
        return userRepository.updateSmilStudyPermission(on)
    }

    fun updateUserAddress(
        name: String,
        addressLine: String,
        zipCode: String,
        city: String,
        countryCode: String
    ): b_2 {
        val address = Address()
        address.addressLine = addressLine
        address.zipCode = zipCode
        address.city = city
        address.country = countryCode
        // As above, the session refresh is prepared before the profile update is sent.
        return userRepository.updateUserProfile(name, address).c(refreshSession().t())
    }
}
