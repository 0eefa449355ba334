/*
 * Runs a phone-entry and OTP-confirmation screen as RxJava streams that feed StateTransform and
 * PhoneAction updates into dispatchUiModel. On construction it waits for a user session and the
 * numbering plans, then preselects the plan that matches the user's stored phone. Phone text from
 * bindNumberingPlanView goes into otpRelay, becomes a Phone with the selected plan, and is checked
 * for availability and then verified. bindPhoneView validates the OTPs entered against the phone
 * that was added and handles resend clicks. The init subscriptions are held in disposables, while
 * each bind method returns a CompositeDisposable that the caller must dispose.
 */
package com.selvania.features.profile.phone

import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.domain.model.Availability
import com.selvania.core.domain.model.Phone
import com.selvania.core.domain.model.Session
import com.selvania.core.domain.repository.CountryRepository
import com.selvania.core.exception.OTPNotValidException
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.mapToEitherObservable
import app.model.PhoneCountry
import numberingplan.NumberingPlansData
import app.ui2.StateViewModel
import app.user.UserService
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class AddPhoneViewModel(
  private val userManager: UserService,
  configurationRepository: CountryRepository
) : StateViewModel<AddPhoneViewModel.State, AddPhoneViewModel.PhoneAction>(AddPhoneViewModel.State()) {

  /**
   * phoneAdded is set only after verifyPhone completes, and validateOtp and resendOtp read it.
   * processingMSISDN and processingOTP are true while their requests are in flight.
   */
  data class State(
    val numberingPlansData: NumberingPlansData = NumberingPlansData.NotLoaded,
    val numberingPlanSelected: PhoneCountry? = null,
    val phoneAdded: Phone? = null,
    val processingMSISDN: Boolean = false,
    val processingOTP: Boolean = false,
    val otpConfirmed: Boolean = false
  )

  /**
   * One-shot events sent alongside state changes; ActionFailure subtypes tell the UI which step
   * failed.
   */
  sealed class PhoneAction {
    object PhoneAdded : PhoneAction()
    object ResendOtp : PhoneAction()
    object OtpConfirmed : PhoneAction()
    sealed class ActionFailure : PhoneAction() {
      object AvailabilityUnknown : ActionFailure()
      object OtpNotValid : ActionFailure()
      object PhoneNotValid : ActionFailure()
      object OTPFailed : ActionFailure()
    }
  }

  /**
   * Created before the subscription in init, so every value accepted by forwardOtp reaches the
   * add-phone pipeline.
   */
  private val otpRelay = PublishRelay.create<String>()

  init {
    // Session emissions of any other type are dropped, so plan selection waits for a logged-in
    // user.
    val userSessionOccurrences = userManager.observeSession()
      .filter { isUserSession(it) }
      .cast(Session.UserSession::class.java)

    // Init Country code/Numbering plan
    val selectionStateTransforms = Observable.combineLatest(
      userSessionOccurrences,
      configurationRepository.getNumberingPlans().toObservable()
    ) { session: Session.UserSession, numberingPlans: List<PhoneCountry> ->
      buildSelectionState(session, numberingPlans)
    }.firstOrError()
    disposables.add(selectionStateTransforms.subscribe({ dispatchStateUpdate(it) }, { Timber.e(it) }))

    // Add phone
    val addPhoneObservables = otpRelay
      .filter { currentState.numberingPlanSelected != null }
      .map { createPhone(it) }
      .switchMap { submitPhone(it) }
    disposables.add(addPhoneObservables.subscribe { dispatchActionUpdate(it) })
  }

  private fun isUserSession(it: Session) = it is Session.UserSession

  private fun buildSelectionState(
    session: Session.UserSession,
    numberingPlans: List<PhoneCountry>
  ): StateTransform {
    return StateTransform { state ->
      state.copy(
        numberingPlansData = NumberingPlansData.Loaded(numberingPlans),
        numberingPlanSelected = numberingPlans.firstOrNull {
          // If no plan matches, or the user has no phone, the selection stays null and submission
          // is blocked until a plan is picked.
          it.country == session.user.plainPhone?.numberingPlanId
        }
      )
    }
  }

  private fun dispatchStateUpdate(transform: StateTransform) = dispatchUiModel(transform)

  private fun createPhone(number: String): Phone {
    // The filter in init lets a number through only once a numbering plan is selected.
    return Phone(number, currentState.numberingPlanSelected!!)
  }

  private fun submitPhone(phone: Phone): ObservableSource<UiModelWrapper> {
    // Re-entering the phone that was already added emits PhoneAdded again without another
    // availability check.
    return if (phone == currentState.phoneAdded) {
      Observable.just<UiModelWrapper>(
        UiModelWrapper(
          PhoneAction.PhoneAdded,
          StateTransform { state -> state.copy(phoneAdded = phone, processingMSISDN = false) }
        )
      )
    } else {
      userManager.checkPhoneAvailability(phone)
        .flatMap { onPhoneAvailability(phone, it) }
        .toObservable()
        .startWith(StateTransform { state -> state.copy(phoneAdded = null, processingMSISDN = true) })
        .mapToEitherObservable()
        .foldObservable(
          { it },
          {
            // A failed availability check or verification ends processing with
            // AvailabilityUnknown.
            UiModelWrapper(
              PhoneAction.ActionFailure.AvailabilityUnknown,
              StateTransform { state -> state.copy(processingMSISDN = false) }
            )
          }
        )
    }
  }

  private fun dispatchActionUpdate(wrapper: UiModelWrapper) = dispatchUiModel(wrapper)

  private fun onPhoneAvailability(
    phone: Phone,
    availability: Availability
  ): SingleSource<UiModelWrapper> {
    // NotValid and Unknown end processing with a failure. Any other result runs verifyPhone, and
    // the phone is recorded only once that completes.
    return when (availability) {
      Availability.NotValid -> Single.just<UiModelWrapper>(
        UiModelWrapper(
          PhoneAction.ActionFailure.PhoneNotValid,
          StateTransform { state -> state.copy(processingMSISDN = false) }
        )
      )
      Availability.Unknown -> Single.just<UiModelWrapper>(
        UiModelWrapper(
          PhoneAction.ActionFailure.AvailabilityUnknown,
          StateTransform { state -> state.copy(processingMSISDN = false) }
        )
      )
      else -> {
        userManager.verifyPhone(phone).andThen(
          Single.just<UiModelWrapper>(
            UiModelWrapper(
              PhoneAction.PhoneAdded,
              StateTransform { state -> state.copy(phoneAdded = phone, processingMSISDN = false) }
            )
          )
        )
      }
    }
  }

  private fun validateOtp(otp: String): ObservableSource<UiModelWrapper> {
    // Requires a previously added phone; this path is reached only from OTP input.
    val phone = currentState.phoneAdded!!

    return userManager.validatePhone(phone.msisdn(), otp)
      .andThen(
        Single.just<UiModelWrapper>(
          UiModelWrapper(
            PhoneAction.OtpConfirmed,
            StateTransform { state -> state.copy(processingOTP = false) }
          )
        )
      )
      .toObservable()
      .startWith(StateTransform { state -> state.copy(processingOTP = true) })
      .mapToEitherObservable()
      .foldObservable(
        { it },
        { error ->
          UiModelWrapper(
            if (error is OTPNotValidException) PhoneAction.ActionFailure.OtpNotValid
            else PhoneAction.ActionFailure.AvailabilityUnknown,
            StateTransform { state -> state.copy(processingOTP = false) }
          )
        }
      )
  }

  private fun dispatchOtpUpdate(wrapper: UiModelWrapper) = dispatchUiModel(wrapper)

  /**
   * Resends by calling updatePhone on the added phone. A failure becomes OTPFailed, and having no
   * phone becomes PhoneNotValid.
   */
  private fun resendOtp(it: Unit): SingleSource<PhoneAction> {
    val phone = currentState.phoneAdded
    return if (phone != null) {
      userManager.updatePhone(phone)
        .andThen(Single.just<PhoneAction>(PhoneAction.ResendOtp))
        .onErrorResumeNext(Single.just<PhoneAction>(PhoneAction.ActionFailure.OTPFailed))
    } else Single.just<PhoneAction>(PhoneAction.ActionFailure.PhoneNotValid)
  }

  private fun dispatchActionEvent(action: PhoneAction) = dispatchUiModel(UiModelWrapper(action))

  private fun logPosition(position: Int?) {
    Timber.d("position: $position")
  }

  /**
   * Assumes the plans are Loaded and that position indexes them; for example, position 0 selects
   * the first plan in the list.
   */
  private fun selectNumberingPlan(position: Int): StateTransform {
    return StateTransform { state ->
      val numberingPlans = (state.numberingPlansData as NumberingPlansData.Loaded).plans
      state.copy(numberingPlanSelected = numberingPlans[position])
    }
  }

  private fun dispatchPhoneUpdate(it: StateTransform) = dispatchUiModel(it)

  private fun forwardOtp(s: String) {
    otpRelay.accept(s)
  }

  /**
   * Each new OTP cancels any validation still pending for the previous one.
   */
  fun bindPhoneView(view: OtpView): CompositeDisposable = CompositeDisposable().apply {
    add(
      view.otpValues()
        .switchMap { validateOtp(it) }
        .subscribe { dispatchOtpUpdate(it) }
    )

    // switchMapSingle drops an unfinished resend when the user clicks retry again.
    add(
      view.retryClicks()
        .switchMapSingle { resendOtp(it) }
        .subscribe { dispatchActionEvent(it) }
    )
  }

  fun bindNumberingPlanView(view: PhoneInputs): CompositeDisposable = CompositeDisposable().apply {
    add(
      view.countryCodeSelections()
        .doOnNext { logPosition(it) }
        .map { selectNumberingPlan(it) }
        .subscribe { dispatchPhoneUpdate(it) }
    )

    // Every text change re-runs the add-phone pipeline in init through otpRelay.
    add(
      view.phoneTextChanges()
        .subscribe { forwardOtp(it) }
    )
  }
}
