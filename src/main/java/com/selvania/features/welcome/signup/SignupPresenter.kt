/*
 * Runs a phone-number sign-up flow around one in-progress UserCreation kept in a BehaviorRelay.
 * The phone, OTP and terms screens each read it through withLatestFrom and write back updated
 * copies. start() must run first: it seeds the relay and loads numbering plans. Each bind method
 * then turns a view's streams into dispatch calls that update State or send one-off Effects, and
 * returns a CompositeDisposable the caller must dispose. An init subscription watches the relay
 * and requests an OTP whenever the phone changes, storing the returned value as the creation's id.
 */
package com.selvania.features.welcome.signup

import app.model.PhoneCountry
import app.ui2.StateViewModel
import app.user.UserService
import com.jakewharton.rxrelay2.BehaviorRelay
import com.selvania.common.AppSettings
import com.selvania.core.domain.model.Availability
import numbering.NumberingPlansData
import com.selvania.core.domain.model.Phone
import com.selvania.core.domain.model.UserCreation
import com.selvania.core.domain.repository.CountryRepository
import com.selvania.core.exception.OTPNotValidException
import logging.Logger
import com.selvania.core.utils.Either
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.foldSingle
import com.selvania.core.utils.mapToEitherObservable
import com.selvania.core.utils.mapToEitherSingle
import com.selvania.features.welcome.signup.phone.PhoneInputContract
import com.selvania.features.welcome.signup.phone.OtpScreen
import com.selvania.features.welcome.signup.terms.SignUpTermsView
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class SignupPresenter(
    private val userManager: UserService,
    private val configurationRepository: CountryRepository,
    private val appSettings: AppSettings
) : StateViewModel<SignupPresenter.SignupModel.State, SignupPresenter.SignupModel.Effect>(SignupModel.State()) {

    /**
     * Holds the latest creation. withLatestFrom drops view events until this relay has a value, so
     * view events that arrive before start() are ignored.
     */
    private val creationRelay = BehaviorRelay.create<UserCreation>()
    private val creationStream = creationRelay.hide()

    init {
        // This is a feedback loop: the copy with the new id is accepted back into the relay with
        // the same phone, and distinctUntilChanged on phone stops that copy from requesting a
        // second OTP. switchMapSingle drops a pending request if the phone changes again.
        disposables.add(creationStream.filter { it.phone != null }
            .distinctUntilChanged { prevUser, newUser -> prevUser.phone == newUser.phone }
            .switchMapSingle { user ->
                userManager.requestOtp(user.phone!!).map { user.copy(id = it) }.mapToEitherSingle()
            }
            .subscribe {
                // On failure only an Unknown effect is sent, and the creation keeps its previous
                // id.
                when (it) {
                    is Either.Left -> dispatch(EffectWrapper(SignupModel.Effect.Error.Unknown))
                    is Either.Right -> creationRelay.accept(it.value)
                }
            })
    }

    /**
     * Being lazy makes start() run once, so repeat calls neither reseed the relay nor subscribe to
     * the plans a second time.
     */
    private val startAction = lazy {
        creationRelay.accept(userManager.newUserCreation())
        disposables.add(configurationRepository.getNumberingPlans()
            .map { data ->
                StateWrapper { state -> state.copy(numberingPlansData = NumberingPlansData.Loaded(data)) }
            }
            .subscribe(::dispatch))
    }

    fun start() {
        startAction.value
    }

    fun bindPhoneView(view: PhoneInputContract): CompositeDisposable {
        val presenter = CompositeDisposable()

        // Each emission is used as an index into the loaded plans list. The plans must already be
        // Loaded, or the cast fails.
        presenter.add(view.messageResId
            .doOnNext { Logger.debug("position: ${it}") }
            .map { position ->
                StateWrapper {
                    it.copy(
                        numberingPlanSelected = (it.numberingPlansData as NumberingPlansData.Loaded)
                                            .list[position]
                    )
                }
            }.subscribe(::dispatch))

        // A plan must be selected before a number is sent (the !! below). switchMap drops an
        // unfinished availability check when a newer number arrives. Each check emits
        // processingMSISDN = true first, then the result wrapper, then a final reset in doFinally.
        presenter.add(view.phoneNumber
            .withLatestFrom(creationStream) {
                phoneNumber, creation ->
                creation to Phone(phoneNumber, currentState.numberingPlanSelected!!)
            }
            .switchMap { (user, phone) ->
                userManager.checkPhoneAvailability(phone)
                    .map {
                        // Only Available changes the creation. The other results become effects
                        // and leave the relay as it was.
                        when (it) {
                            Availability.NotValid -> SignupModel.Effect.Error.PhoneNotValid
                            Availability.Available -> {
                                val userWithPhone = user.copy(phone = phone)
                                // Accepting here re-triggers the init subscription, which requests
                                // an OTP for this phone unless it equals the previous phone.
                                creationRelay.accept(userWithPhone)
                                SignupModel.Effect.MoveFromAddPhone(userWithPhone)
                            }
                            Availability.Taken -> SignupModel.Effect.UserTaken(phone.number)
                            is Availability.UsedByExternal -> SignupModel.Effect.UserTakenByExternal(
                                phone.number,
                                it.createdBy
                            )
                            Availability.Unknown -> SignupModel.Effect.Error.Unknown
                        }.let { effect ->
                            when (effect) {
                                is SignupModel.Effect.MoveFromAddPhone -> EffectWrapper(effect, StateWrapper {
                                    it.copy(phoneAdded = effect.user.phone, processingMSISDN = false)
                                })
                                else -> EffectWrapper(effect, StateWrapper {
                                    it.copy(processingMSISDN = false)
                                })
                            } as StateViewModel<SignupModel.State, SignupModel.Effect>.UiModelWrapper
                        }
                    }
                    .toObservable()
                    .startWith(StateWrapper { it.copy(processingMSISDN = true) })
                    .doFinally { dispatch(StateWrapper { it.copy(processingMSISDN = false) }) }
                    .mapToEitherObservable()
                    .foldObservable({ it }, {
                        EffectWrapper(SignupModel.Effect.Error.Unknown, StateWrapper { it.copy(processingMSISDN = false) })
                    })
            }
            .subscribe(::dispatch))

        // Confirms taking over a number the last check reported as taken. This needs an effect
        // already present in effectLiveData (the !!) and a selected plan.
        presenter.add(view.phoneError
            .withLatestFrom(creationStream) { phoneNumber, creation ->
                creation to Phone(phoneNumber, currentState.numberingPlanSelected!!)
            }
            .map { pair ->
                // Only the number that the last effect reported as taken may be taken over
                val takenPhoneNumber = when (val lastEffect = effectLiveData.value!!.peekContent()) {
                    is SignupModel.Effect.UserTaken -> lastEffect.phoneNumber
                    is SignupModel.Effect.UserTakenByExternal -> lastEffect.phoneNumber
                    else -> null
                }
                // For example, if the last effect was UserTaken("612") and the view sends "612",
                // the flow goes on; "613" gives the mismatch error instead.
                if (takenPhoneNumber != null) {
                    if (takenPhoneNumber == pair.second.number) Either.Right(pair)
                    else Either.Left(IllegalStateException("view.onTakingUserByPhone(): Last effect phone number does not match with phone given"))
                } else {
                    Either.Left(IllegalStateException("view.onTakingUserByPhone(): Last effect is not UserTaken or UserTakenByExternal"))
                }
            }
            .map { either ->
                when (either) {
                    is Either.Left -> {
                        // Both mismatch cases are only logged, and the user sees an Unknown error.
                        Logger.error(either.value)
                        EffectWrapper(SignupModel.Effect.Error.Unknown)
                    }
                    is Either.Right -> {
                        // Same result as the Available branch, but without a new availability
                        // check. Accepting the creation again starts the OTP request through init.
                        val user = either.value.first
                        val phone = either.value.second
                        user.copy(phone = phone).let { userWithPhone ->
                            creationRelay.accept(userWithPhone)
                            EffectWrapper(
                                SignupModel.Effect.MoveFromAddPhone(userWithPhone),
                                StateWrapper { it.copy(phoneAdded = phone) }
                            )
                        }
                    }
                }
            }
            .subscribe(::dispatch))

        return presenter
    }

    fun bindOtpView(view: OtpScreen): CompositeDisposable {
        val presenter = CompositeDisposable()

        // The locale is read once at bind time and is applied to every creation sent for OTP
        // validation.
        val locale = view.locale

        // Pairs each code with the latest creation, which by now should carry the id from the init
        // OTP request. switchMap drops an unfinished validation when a new code arrives.
        presenter.add(view.otpCodes
            .withLatestFrom(creationStream) { otp, users -> otp to users.copy(locale = locale) }
            .switchMap { (otp, user) ->
                userManager.createUserWithOtp(otp, user)
                    .andThen(Single.just(Unit))
                    .map {
                        // Success marks the OTP as confirmed. The cast gives this success wrapper
                        // the same type as the error branches below.
                        EffectWrapper(
                            SignupModel.Effect.OtpValidated,
                            StateWrapper { it.copy(processingOTP = false, otpConfirmed = true) }
                        ) as StateViewModel<SignupModel.State, SignupModel.Effect>.UiModelWrapper
                    }
                    .mapToEitherSingle()
                    .foldSingle({ it }, { t ->
                        if (t is OTPNotValidException) {
                            // An invalid code is shown as its own error. Any other failure is
                            // Unknown, and both clear processingOTP.
                            EffectWrapper(SignupModel.Effect.Error.OtpNotValid, StateWrapper { it.copy(processingOTP = false) })
                        } else {
                            EffectWrapper(SignupModel.Effect.Error.Unknown, StateWrapper { it.copy(processingOTP = false) })
                        }
                    })
                    .toObservable()
                    .startWith(StateWrapper { it.copy(processingOTP = true) })
                    .doFinally { dispatch(StateWrapper { it.copy(processingOTP = false) }) }
            }
            .subscribe(::dispatch))

        // Resends the OTP for the phone stored in state. This path ignores the response, so the
        // creation's id is not updated here. Errors become OTPFailed, which keeps the click stream
        // alive.
        presenter.add(view.retryClicks
            .switchMapSingle {
                // With no phone in state (none accepted yet), the result is PhoneNotValid.
                currentState.phoneAdded?.let { phone ->
                    userManager.requestOtp(phone).ignoreElement()
                        .andThen(Single.just<SignupModel.Effect>(SignupModel.Effect.OtpSent))
                        .onErrorResumeNext(Single.just(SignupModel.Effect.Error.OTPFailed))
                } ?: Single.just<SignupModel.Effect>(SignupModel.Effect.Error.PhoneNotValid)
            }
            .subscribe { dispatch(EffectWrapper(it)) })

        return presenter
    }

    fun bindTermsView(view: SignUpTermsView): CompositeDisposable {
        val presenter = CompositeDisposable()

        // The checkbox value is written to the creation and also enables or disables moving on
        // from the terms screen.
        presenter.add(view.acceptChecked
            .withLatestFrom(creationStream) { termsAccepted, user -> user.copy(marketingPermission = termsAccepted) }
            .subscribe {
                creationRelay.accept(it)
                dispatch(StateWrapper { model ->
                    model.copy(
                        marketingPermission = it.marketingPermission,
                        moveFromTermsConditionsEnabled = it.marketingPermission
                    )
                })
            })

        // The URLs are resolved once per bind from the view's language, with no subscription to
        // keep.
        dispatch(StateWrapper {
            it.copy(
                termsUrl = appSettings.resolveUrl(view.language),
                privacyUrl = appSettings.getEnvironmentPath(view.language)
            )
        })

        return presenter
    }

    /**
     * State holds what the screens render. Effects are one-off events read through effectLiveData,
     * and the phoneError path inspects the latest one.
     */
    sealed class SignupModel {
        data class State(
            val marketingPermission: Boolean = false,
            val moveFromTermsConditionsEnabled: Boolean = false,
            val numberingPlansData: NumberingPlansData = NumberingPlansData.Initial,
            val numberingPlanSelected: PhoneCountry? = null,
            val phoneAdded: Phone? = null,
            val processingMSISDN: Boolean = false,
            val processingOTP: Boolean = false,
            val otpConfirmed: Boolean = false,
            val termsUrl: String = "",
            val privacyUrl: String = ""
        ) : SignupModel()

        sealed class Effect : SignupModel() {
            data class MoveFromAddPhone(val user: UserCreation) : Effect()
            object OtpValidated : Effect()
            object OtpSent : Effect()
            /**
             * phoneNumber is compared with the confirmed number before a take-over is allowed.
             */
            data class UserTaken(val phoneNumber: String) : Effect()
            data class UserTakenByExternal(val phoneNumber: String, val createdBy: String) : Effect()

            sealed class Error : Effect() {
                object OtpNotValid : Error()
                object PhoneNotValid : Error()
                object OTPFailed : Error()
                object Unknown : Error()
            }
        }
    }
}
