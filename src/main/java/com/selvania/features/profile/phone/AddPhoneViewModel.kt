package com.selvania.features.profile.phone

import com.jakewharton.rxrelay2.c_2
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
import z9.k_2
import z9.n_2
import z9.r_2
import z9.t_2

class AddPhoneViewModel(
  private val userManager: UserService,
  configurationRepository: CountryRepository
) : StateViewModel<AddPhoneViewModel.State, AddPhoneViewModel.PhoneAction>(AddPhoneViewModel.State()) {

  data class State(
    val numberingPlansData: NumberingPlansData = NumberingPlansData.NotLoaded,
    val numberingPlanSelected: PhoneCountry? = null,
    val phoneAdded: Phone? = null,
    val processingMSISDN: Boolean = false,
    val processingOTP: Boolean = false,
    val otpConfirmed: Boolean = false
  )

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

  private val otpRelay = c_2.B0<String>()

  init {
    val userSessionOccurrences = userManager.observeSession()
      .G { isUserSession(it) }
      .j(Session.UserSession::class.java)

    // Init Country code/Numbering plan
    val selectionStateTransforms = k_2.l(
      userSessionOccurrences,
      configurationRepository.numberingPlans().E()
    ) { session: Session.UserSession, numberingPlans: List<PhoneCountry> ->
      buildSelectionState(session, numberingPlans)
    }.H()
    disposables.c(selectionStateTransforms.z { dispatchStateUpdate(it) })

    // Add phone
    val addPhoneObservables = otpRelay
      .S { createPhone(it) }
      .n0 { submitPhone(it) }
    disposables.c(addPhoneObservables.h0 { dispatchActionUpdate(it) })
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
          // Preselects the plan matching the user's stored phone; if none matches, the selection
          // stays null.
          it.country == session.user.plainPhone?.numberingPlanId
        }
      )
    }
  }

  private fun dispatchStateUpdate(transform: StateTransform) = updateState(transform)

  private fun createPhone(number: String): Phone {
    // A numbering plan must already be selected when a number arrives; with none, the `!!` throws
    // instead of building a Phone.
    return Phone(number, currentState.numberingPlanSelected!!)
  }

  private fun submitPhone(phone: Phone): n_2<UiModel> {
    // Resubmitting the phone already recorded skips the availability check and reports PhoneAdded
    // again, clearing processingMSISDN.
    return if (phone == currentState.phoneAdded) {
      k_2.R<UiModel>(
        UiModelWrapper(
          PhoneAction.PhoneAdded,
          StateTransform { state -> state.copy(phoneAdded = phone, processingMSISDN = false) }
        )
      )
    } else {
      // A new number first clears phoneAdded and sets processingMSISDN; any error from the check
      // becomes AvailabilityUnknown.
      userManager.isPhoneAvailable(phone)
        .l { onPhoneAvailability(phone, it) }
        .E()
        .f0(StateTransform { state -> state.copy(phoneAdded = null, processingMSISDN = true) })
        .mapToEitherObservable()
        .foldObservable(
          { it },
          {
            UiModelWrapper(
              PhoneAction.ActionFailure.AvailabilityUnknown,
              StateTransform { state -> state.copy(processingMSISDN = false) }
            )
          }
        )
    }
  }

  private fun dispatchActionUpdate(wrapper: UiModel) = dispatchUiModel(wrapper)

  private fun onPhoneAvailability(
    phone: Phone,
    availability: Availability
  ): t_2<UiModel> {
    // NotValid and Unknown end the attempt with a failure; every other availability goes on to
    // verifyPhone, and only that path records phoneAdded.
    return when (availability) {
      Availability.NotValid -> r_2.q<UiModel>(
        UiModelWrapper(
          PhoneAction.ActionFailure.PhoneNotValid,
          StateTransform { state -> state.copy(processingMSISDN = false) }
        )
      )
      Availability.Unknown -> r_2.q<UiModel>(
        UiModelWrapper(
          PhoneAction.ActionFailure.AvailabilityUnknown,
          StateTransform { state -> state.copy(processingMSISDN = false) }
        )
      )
      else -> {
        userManager.verifyPhone(phone).e(
          r_2.q<UiModel>(
            UiModelWrapper(
              PhoneAction.PhoneAdded,
              StateTransform { state -> state.copy(phoneAdded = phone, processingMSISDN = false) }
            )
          )
        )
      }
    }
  }

  private fun validateOtp(otp: String): n_2<UiModel> {
    // An OTP can only be checked after a phone was added; before that the `!!` throws.
    val phone = currentState.phoneAdded!!

    // Only OTPNotValidException maps to OtpNotValid; every other error is reported as
    // AvailabilityUnknown. Both outcomes clear processingOTP.
    return userManager.validateWithOtp(phone.msisdn(), otp)
      .e(
        r_2.q<UiModel>(
          UiModelWrapper(
            PhoneAction.OtpConfirmed,
            StateTransform { state -> state.copy(processingOTP = false) }
          )
        )
      )
      .E()
      .f0(StateTransform { state -> state.copy(processingOTP = true) })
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

  private fun dispatchOtpUpdate(wrapper: UiModel) = dispatchUiModel(wrapper)

  private fun resendOtp(it: qa.r_2): t_2<PhoneAction> {
    val phone = currentState.phoneAdded
    // Without an added phone, nothing is resent and PhoneNotValid is reported.
    return if (phone != null) {
      userManager.updatePhone(phone)
        .e(r_2.q<PhoneAction>(PhoneAction.ResendOtp))
        .u(r_2.q<PhoneAction>(PhoneAction.ActionFailure.OTPFailed))
    } else r_2.q<PhoneAction>(PhoneAction.ActionFailure.PhoneNotValid)
  }

  private fun dispatchActionEvent(action: PhoneAction) = dispatchUiModel(UiModelWrapper(action))

  private fun logPosition(position: Int?) {
    zb.a_2.a("position: $position")
  }

  private fun selectNumberingPlan(position: Int): StateTransform {
    return StateTransform { state ->
      val numberingPlans = (state.numberingPlansData as NumberingPlansData.Loaded).plans
      state.copy(numberingPlanSelected = numberingPlans[position])
    }
  }

  private fun dispatchPhoneUpdate(it: StateTransform) = updateState(it)

  private fun forwardOtp(s: String) {
    // Phone text changes go through otpRelay into the add-phone chain set up in init.
    otpRelay.accept(s)
  }

  /**
   * Subscriptions made here stay out of disposables; the caller owns the returned object.
   */
  fun bindPhoneView(view: OtpView): da.a_2 = da.a_2().apply {
    c(
      view.otpValues()
        .n0 { validateOtp(it) }
        .h0 { dispatchOtpUpdate(it) }
    )

    c(
      view.retryClicks()
        .p0 { resendOtp(it) }
        .h0 { dispatchActionEvent(it) }
    )
  }

  fun bindNumberingPlanView(view: PhoneInputs): da.a_2 = da.a_2().apply {
    c(
      view.countryCodeSelections()
        .z { logPosition(it) }
        .S { selectNumberingPlan(it) }
        .h0 { dispatchPhoneUpdate(it) }
    )

    c(
      view.phoneTextChanges()
        .h0 { forwardOtp(it) }
    )
  }
}
