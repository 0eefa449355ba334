/*
 * Runs a login flow: a phone number or email address goes to UserService for login, the reply's
 * code prompt and token are passed to the view, and each entered one-time code is then validated
 * against that token. The bind methods feed view events into four relays. Two pipelines built in
 * init turn relay values into Transform and EffectEvent values, and both are handed to
 * dispatchUiModel. Any token returned by a login or a card-validation result is pushed to
 * tokenRelay, and withLatestFrom pairs each later code with the newest one. Numbering plans load
 * when isProcessing is first read, and a plan must be loaded and then selected before a typed
 * number can become a Phone.
 */
package com.selvania.features.welcome.login

import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.domain.model.Email
import com.selvania.core.domain.model.LoginAction
import com.selvania.core.domain.model.MaskedCard
import com.selvania.core.domain.model.Phone
import com.selvania.core.domain.model.ValidateAuthAction
import com.selvania.core.domain.repository.CountryRepository
import com.selvania.core.exception.LoginNotPossibleException
import com.selvania.core.exception.OTPNotValidException
import com.selvania.core.exception.UserNotFoundException
import com.selvania.core.utils.foldSingle
import com.selvania.core.utils.mapToEitherSingle
import com.selvania.features.welcome.login.email.EmailFieldContract
import com.selvania.features.welcome.login.otp.LoginOTPFragment
import com.selvania.features.welcome.login.otp.OtpStateSource
import com.selvania.features.welcome.login.phone.LoginPhoneOtpData
import com.selvania.features.welcome.login.validate.OtpCodeSource
import io.reactivex.disposables.CompositeDisposable
import app.model.PhoneCountry
import numbering.NumberingPlansData
import app.user.UserService
import app.ui2.StateViewModel
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

/**
 * Work in flight shows up as processing flags in State, and screens or errors show up as Step
 * values. Each request first emits a Transform that sets a flag, then an EffectEvent when the call
 * ends.
 */
class LoginPresenter(
    private val userManager: UserService,
    private val configurationRepository: CountryRepository
) : StateViewModel<LoginPresenter.ViewState.State, LoginPresenter.ViewState.Step>(ViewState.State()) {
    /**
     * The String beside the phone is the numbering plan's country, which is passed to
     * loginWithPhone together with the phone.
     */
    private val phoneRelay = PublishRelay.create<Pair<Phone, String>>()
    /**
     * The String beside the email is the country name read once by bindEmailView.
     */
    private val emailRelay = PublishRelay.create<Pair<Email, String>>()
    /**
     * The relay keeps no value itself. The OTP pipeline's withLatestFrom remembers the last token,
     * which comes from a successful login, a ValidateCards result or a deep link.
     */
    private val tokenRelay = PublishRelay.create<String>()
    private val otpRelay = PublishRelay.create<String>()

    // Loads the numbering plans into the state once, on first access.
    private val processingLazy = lazy {
        disposables.add(
            configurationRepository.getNumberingPlans()
                .map(::loadNumberingPlans)
                .subscribe(::applyStateChange)
        )
    }

    /**
     * Phone and email share one switchMap, so a new request of either kind disposes the login
     * still in flight, and only the newest result reaches the state. In the OTP pipeline,
     * withLatestFrom drops any code that arrives before the first token.
     */
    init {
        disposables.add(
            Observable.merge(
                phoneRelay.map { Pair(MethodRegistration.RegistrationByPhone(it.first), it.second) },
                emailRelay.map { Pair(MethodRegistration.RegistrationByEmail(it.first), it.second) }
            )
                .switchMap(::registerMethod)
                .subscribe(::applyRegistrationResult)
        )

        // Every OTP entered is validated together with the token of the login request.
        disposables.add(
            otpRelay.withLatestFrom(tokenRelay, ::pairOtpWithToken)
                .switchMap(::validateOtp)
                .subscribe(::applyOtpResult)
        )
    }

    private fun registerMethod(methodRegistrationPair: Pair<MethodRegistration, String>): Observable<Pair<UiModelWrapper, String?>> {
        val (method) = methodRegistrationPair

        // The second component of the pair is the country string sent along with the phone or
        // email.
        val login: Single<LoginAction> = when (method) {
            is MethodRegistration.RegistrationByPhone -> userManager.loginWithPhone(method.phone, methodRegistrationPair.second)
            is MethodRegistration.RegistrationByEmail -> userManager.loginWithEmail(method.email, methodRegistrationPair.second)
        }

        // This Transform is emitted first through startWith, so the matching spinner flag is set
        // while the login runs. The null means no token is stored.
        val processing: Pair<Transform, String?> = when (method) {
            is MethodRegistration.RegistrationByPhone ->
                Transform { state: ViewState.State -> state.copy(processingMSISDN = true) } to null
            is MethodRegistration.RegistrationByEmail ->
                Transform { state: ViewState.State -> state.copy(processingEmail = true) } to null
        }

        // The Step depends on where the code was sent, not on how the user logged in. That is why
        // the MaskedEmail branch handles both methods. For example, an email login answered with
        // Type.Email yields ByEmail(otpLength, address), sets emailAdded and clears
        // processingEmail.
        return login
            .mapToEitherSingle()
            .foldSingle<LoginAction, Pair<UiModelWrapper, String?>>(
                success@{ action ->
                    val effectEvent = when (val type = action.type) {
                        is LoginAction.Type.MSISDN -> EffectEvent(
                            effect = ViewState.Step.OtpInput.ByPhone(
                                otpLength = action.otpLength,
                                sourceValue = type.number
                            ),
                            stateTransform = Transform { state: ViewState.State ->
                                state.copy(
                                    phoneAdded = (method as MethodRegistration.RegistrationByPhone).phone,
                                    processingMSISDN = false
                                )
                            }
                        )
                        is LoginAction.Type.MaskedEmail -> EffectEvent(
                            effect = ViewState.Step.OtpInput.ByMaskedEmail(
                                otpLength = action.otpLength,
                                sourceValue = type.address
                            ),
                            stateTransform = Transform { state: ViewState.State ->
                                when (method) {
                                    is MethodRegistration.RegistrationByPhone -> state.copy(
                                        phoneAdded = method.phone,
                                        processingMSISDN = false
                                    )
                                    is MethodRegistration.RegistrationByEmail -> state.copy(
                                        emailAdded = method.email,
                                        processingEmail = false
                                    )
                                }
                            }
                        )
                        is LoginAction.Type.Email -> EffectEvent(
                            effect = ViewState.Step.OtpInput.ByEmail(
                                otpLength = action.otpLength,
                                sourceValue = type.address
                            ),
                            stateTransform = Transform { state: ViewState.State ->
                                state.copy(
                                    emailAdded = (method as MethodRegistration.RegistrationByEmail).email,
                                    processingEmail = false
                                )
                            }
                        )
                    }

                    // The token travels with the event so that applyRegistrationResult can store
                    // it for OTP validation.
                    effectEvent to action.token
                },
                failure@{ t ->
                    val effectEvent = when (t) {
                        is UserNotFoundException -> EffectEvent(
                            effect = ViewState.Step.Failure.UserNotFound,
                            stateTransform = Transform { state: ViewState.State ->
                                state.copy(
                                    processingEmail = false,
                                    processingMSISDN = false
                                )
                            }
                        )
                        is LoginNotPossibleException -> EffectEvent(
                            effect = ViewState.Step.Failure.LoginNotPossible,
                            stateTransform = Transform { state: ViewState.State ->
                                state.copy(
                                    processingEmail = false,
                                    processingMSISDN = false
                                )
                            }
                        )
                        else -> EffectEvent(
                            effect = ViewState.Step.Failure.UnknownFailure,
                            stateTransform = Transform { state: ViewState.State ->
                                state.copy(
                                    processingEmail = false,
                                    processingMSISDN = false
                                )
                            }
                        )
                    }

                    // Failures carry no token, so any token from an earlier login stays in use.
                    // Both processing flags are cleared because the method is not checked on
                    // failure.
                    effectEvent to null
                }
            )
            .toObservable()
            .startWith(processing)
    }

    /**
     * The token is stored before the event is dispatched, so it is already the latest value for
     * withLatestFrom by the time the OTP input step is dispatched.
     */
    private fun applyRegistrationResult(it: Pair<UiModelWrapper, String?>) {
        it.second?.let(tokenRelay::accept)
        dispatchUiModel(it.first)
    }

    private fun pairOtpWithToken(otp: String, token: String): Pair<String, String> {
        return otp to token
    }

    /**
     * processingOTP is set first and cleared by every outcome, and only a success sets
     * otpConfirmed. A ValidateCards result brings a new token that applyOtpResult pushes to
     * tokenRelay. Codes entered after that, such as those from bindValidateView, are validated
     * against the new token instead of the login token.
     */
    private fun validateOtp(otpWithToken: Pair<String, String>): Observable<Pair<UiModelWrapper, String?>> {
        val (cOtp, cToken) = otpWithToken
        return userManager.validateAuthOtp(cOtp, cToken)
            .mapToEitherSingle()
            .foldSingle<ValidateAuthAction, Pair<UiModelWrapper, String?>>(
                success@{ action ->
                    when (val type = action.type) {
                        is ValidateAuthAction.Type.LoggedIn -> EffectEvent(
                            effect = ViewState.Step.LoggedIn,
                            stateTransform = Transform { state: ViewState.State ->
                                state.copy(
                                    processingOTP = false,
                                    otpConfirmed = true
                                )
                            }
                        ) to null
                        is ValidateAuthAction.Type.ValidateCards -> EffectEvent(
                            effect = ViewState.Step.ValidateCards,
                            stateTransform = Transform { state: ViewState.State ->
                                state.copy(
                                    processingOTP = false,
                                    otpConfirmed = true,
                                    maskedCards = type.cards
                                )
                            }
                        ) to type.token
                    }
                },
                failure@{
                    // A rejected code leaves otpConfirmed and the stored token as they were, so
                    // another code can be tried against the same token.
                    val effectEvent = when (it) {
                        is OTPNotValidException -> EffectEvent(
                            effect = ViewState.Step.Failure.OtpNotValid,
                            stateTransform = Transform { state: ViewState.State ->
                                state.copy(
                                    processingOTP = false
                                )
                            }
                        )
                        else -> EffectEvent(
                            effect = ViewState.Step.Failure.UnknownFailure,
                            stateTransform = Transform { state: ViewState.State ->
                                state.copy(
                                    processingOTP = false
                                )
                            }
                        )
                    }

                    effectEvent to null
                }
            )
            .toObservable()
            .startWith(Transform { state: ViewState.State ->
                state.copy(processingOTP = true)
            } to null)
    }

    /**
     * A null token leaves tokenRelay alone. Only a ValidateCards success returns a token here.
     */
    private fun applyOtpResult(it: Pair<UiModelWrapper, String?>) {
        it.second?.let(tokenRelay::accept)
        dispatchUiModel(it.first)
    }

    /**
     * Replaces the Empty plans with the loaded list and keeps any selected plan as it is.
     */
    private fun loadNumberingPlans(it: List<PhoneCountry>): Transform {
        return Transform { state: ViewState.State ->
            state.copy(numberingPlansData = NumberingPlansData.Loaded(it))
        }
    }

    /**
     * When the transform runs, the cast requires the plans to be Loaded, and position must be a
     * valid index into that list. With plans [A, B], position 1 selects B.
     */
    private fun selectNumberingPlan(position: Int): Transform {
        return Transform { state: ViewState.State ->
            val plans = state.numberingPlansData as NumberingPlansData.Loaded
            state.copy(numberingPlanSelected = plans.list[position])
        }
    }

    private fun logPosition(position: Int?) {
        Timber.d("position: $position")
    }

    /**
     * A numbering plan must already be selected through bindPhoneView, or the !! throws for this
     * number.
     */
    private fun toPhone(it: String): Phone {
        val country = currentState.numberingPlanSelected!!
        return Phone(it, country)
    }

    private fun emitPhone(phoneToLogin: Phone) {
        phoneRelay.accept(phoneToLogin to phoneToLogin.numberingPlan.country)
    }

    private fun toEmail(it: String): Email {
        return Email(it)
    }

    private fun emitEmail(code: String, emailToLogin: Email) {
        emailRelay.accept(emailToLogin to code)
    }

    private fun emitOtp(otpCode: String) {
        otpRelay.accept(otpCode)
    }

    /**
     * The token goes in first so that withLatestFrom pairs the verificationId with this link's
     * token rather than an older one.
     */
    private fun emitDeepLink(link: LoginOTPFragment.OTPSource.DeepLink) {
        tokenRelay.accept(link.token)
        otpRelay.accept(link.verificationId)
    }

    /**
     * Feeds the same relay as emitOtp, so codes from the validation view go through the same
     * validateOtp pipeline and use the current token.
     */
    private fun emitValidationOtp(otpCode: String) {
        otpRelay.accept(otpCode)
    }

    private fun applyViewState(transform: Transform) {
        dispatchUiModel(transform)
    }

    private fun applyStateChange(transform: Transform) {
        dispatchUiModel(transform)
    }

    /**
     * Each bind method returns its own CompositeDisposable, which the caller must dispose. These
     * subscriptions are not part of the presenter's disposables.
     */
    internal fun bindEmailView(view: EmailFieldContract): CompositeDisposable {
        val presenter = CompositeDisposable()
        // The country is read once, when the view is bound.
        val country = view.getCountryName()

        presenter.add(
            view.emailChanges()
                .map(::toEmail)
                .subscribe {
                    emitEmail(country, it)
                }
        )

        return presenter
    }

    /**
     * Typed codes and deep links both end up in otpRelay, and a deep link also replaces the stored
     * token.
     */
    fun bindOtpView(view: OtpStateSource): CompositeDisposable {
        val presenter = CompositeDisposable()

        presenter.add(view.tokenState.subscribe(::emitOtp))
        presenter.add(view.deepLinkState.subscribe(::emitDeepLink))

        return presenter
    }

    /**
     * Values from getOtpLength are logged and used as the plan index for selectNumberingPlan.
     * Values from getToken become phone numbers through the selected plan, so a selection has to
     * arrive before the first number.
     */
    fun bindPhoneView(view: LoginPhoneOtpData): CompositeDisposable {
        val presenter = CompositeDisposable()

        presenter.add(
            view.getOtpLength()
                .doOnNext(::logPosition)
                .map(::selectNumberingPlan)
                .subscribe(::applyViewState)
        )

        presenter.add(
            view.getToken()
                .map(::toPhone)
                .subscribe(::emitPhone)
        )

        return presenter
    }

    fun bindValidateView(view: OtpCodeSource): CompositeDisposable {
        val presenter = CompositeDisposable()

        presenter.add(view.otpCodes().subscribe(::emitValidationOtp))

        return presenter
    }

    /**
     * State is the lasting screen state that Transforms rewrite by copy. Step values are one-off
     * effects: OTP input, a failure, card validation or logged in.
     */
    sealed class ViewState {
        data class State(
            val numberingPlansData: NumberingPlansData = NumberingPlansData.Empty,
            val numberingPlanSelected: PhoneCountry? = null,
            val phoneAdded: Phone? = null,
            val emailAdded: Email? = null,
            val processingEmail: Boolean = false,
            val processingMSISDN: Boolean = false,
            val processingOTP: Boolean = false,
            val otpConfirmed: Boolean = false,
            val maskedCards: List<MaskedCard>? = null
        ) : ViewState()

        sealed class Step : ViewState() {
            sealed class OtpInput : Step() {
                data class ByPhone(val otpLength: Int, val sourceValue: String) : OtpInput()
                data class ByMaskedEmail(val otpLength: Int, val sourceValue: String) : OtpInput()
                data class ByEmail(val otpLength: Int, val sourceValue: String) : OtpInput()
            }

            sealed class Failure : Step() {
                object UnknownFailure : Failure()
                object LoginNotPossible : Failure()
                object OtpNotValid : Failure()
                object UserNotFound : Failure()
            }

            object ValidateCards : Step()

            object LoggedIn : Step()
        }
    }

    /**
     * Tags a login request with its method so the success transforms know whether to record
     * phoneAdded or emailAdded.
     */
    private sealed class MethodRegistration(value: String) {
        data class RegistrationByPhone(val phone: Phone) : MethodRegistration(phone.number)
        data class RegistrationByEmail(val email: Email) : MethodRegistration(email.address)
    }

    /**
     * The first read runs processingLazy, which starts the numbering-plans subscription. The
     * Boolean it yields is whatever disposables.add returned, and later reads reuse that value
     * without subscribing again.
     */
    val isProcessing: Boolean by processingLazy
}
