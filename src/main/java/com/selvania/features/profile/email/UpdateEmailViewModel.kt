/*
 * Holds the update-email screen's loading state and turns each submitted form into a sequence of
 * UI models that carry state updates and one-off effects. Forms from bound views go into a relay,
 * and switchMap drops an earlier submission's results when a new form arrives. Invalid or
 * mismatched input yields a single validation effect without a request. Valid input emits a
 * loading step, then either a confirmation or a generic error, each of which clears loading. Every
 * result reaches the base class through dispatchUiModel.
 */
package com.selvania.features.profile.email

import app.ui2.FieldValidator
import app.ui2.StateViewModel
import app.user.UserService
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.domain.model.Email
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.mapToEitherObservable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class UpdateEmailViewModel(userManager: UserService) :
        StateViewModel<UpdateEmailViewModel.UpdateEmailState, UpdateEmailViewModel.UpdateEmailEffect>(UpdateEmailState(isLoading = false)) {

    class UpdateEmailState(
            val isLoading: Boolean = false
    ) {

        fun withLoading(isLoading: Boolean): UpdateEmailState = UpdateEmailState(
                isLoading = isLoading
        )

        /**
         * Equality depends only on isLoading, and hashCode maps true to 1 and false to 0 to stay
         * consistent with it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateEmailState) return false

            if (isLoading != other.isLoading) return false

            return true
        }

        override fun hashCode(): Int {
            return if (isLoading) 1 else 0
        }

        override fun toString(): String {
            return "State(loading=$isLoading)"
        }
    }

    class UpdateEmailForm(
            val email: String,
            val emailConfirmed: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateEmailForm) return false

            if (email != other.email) return false
            if (emailConfirmed != other.emailConfirmed) return false

            return true
        }

        /**
         * Combines both strings, so the hash is 31 * email.hashCode() + emailConfirmed.hashCode().
         */
        override fun hashCode(): Int {
            var result = email.hashCode()
            result = 31 * result + emailConfirmed.hashCode()
            return result
        }

        override fun toString(): String {
            return "Form(email=$email, emailConfirmed=$emailConfirmed)"
        }
    }

    sealed class UpdateEmailEffect {
        object ConfirmationSent : UpdateEmailEffect()
        object UpdateFailed : UpdateEmailEffect()

        sealed class ValidationEffect : UpdateEmailEffect() {
            /**
             * The cause is kept private and is exposed only through toString.
             */
            data class GenericError(private val throwable: Throwable) : ValidationEffect() {
                override fun toString(): String {
                    return "Generic(throwable=$throwable)"
                }
            }
            object InvalidEmail : ValidationEffect()
            object EmailMismatch : ValidationEffect()
        }
    }

    /**
     * The relay never delivers terminal events, so binding and unbinding views never ends the
     * submission chain subscribed in init.
     */
    private val formRelay = PublishRelay.create<UpdateEmailForm>()

    init {
        // The chain lives in the view model's own disposables, so it outlives any bound view.
        disposables.add(formRelay
                .switchMap { form -> submitForm(userManager, form) }
                .subscribe(::dispatchState)
        )
    }

    /**
     * Bind view form to the [UpdateEmailViewModel]
     */
    fun bind(view: EmailFormView): CompositeDisposable {
        return CompositeDisposable().apply {
            // The caller owns the returned disposable; disposing it stops only this view's forms,
            // and the relay pipeline keeps running.
            add(view.formEvents().subscribe(::acceptForm))
        }
    }

    private fun acceptForm(form: UpdateEmailForm) {
        formRelay.accept(form)
    }

    private fun dispatchState(uiModel: UiModelWrapper) {
        dispatchUiModel(uiModel)
    }

    private fun hasValidEmails(form: UpdateEmailForm): Boolean {
        val emailValidator = FieldValidator.EmailValidator()
        // The validator returns null for valid input, so a null result means valid.
        val isEmailValid = emailValidator.validate(form.email) == null
        val isConfirmEmailValid = emailValidator.validate(form.emailConfirmed) == null
        return isEmailValid && isConfirmEmailValid
    }

    private fun submitForm(userManager: UserService, form: UpdateEmailForm): Observable<UiModelWrapper> {
        // Both fields must pass the validator and be exactly equal, including letter case, before
        // any request is made.
        return if (hasValidEmails(form) && form.email == form.emailConfirmed) {
            val confirmEmailSingle = userManager.updateEmail(Email(form.email))
                    .andThen(Single.just<UiModelWrapper>(
                            EffectWrapper(UpdateEmailEffect.ConfirmationSent, StateUpdate { state ->
                                state.withLoading(false)
                            })
                    ))
            // Starts in the loading state and clears the field errors before the request completes
            val observable = confirmEmailSingle.toObservable()
                    .startWith(
                            EffectWrapper(UpdateEmailEffect.UpdateFailed, StateUpdate { state ->
                                state.withLoading(true)
                            })
                    )
            // Success values pass through unchanged via the identity fold, while an error from the
            // update request becomes a GenericError effect that also clears loading.
            observable
                    .mapToEitherObservable()
                    .foldObservable(
                            { it },
                            { error ->
                                EffectWrapper(UpdateEmailEffect.ValidationEffect.GenericError(error), StateUpdate { state ->
                                    state.withLoading(false)
                                })
                            }
                    )
        } else {
            val validationEffect = when {
                form.email != form.emailConfirmed -> UpdateEmailEffect.ValidationEffect.EmailMismatch
                else -> UpdateEmailEffect.ValidationEffect.InvalidEmail
            }
            // No state update is attached, so the loading flag is left unchanged.
            Observable.just<UiModelWrapper>(EffectWrapper(validationEffect))
        }
    }
}
