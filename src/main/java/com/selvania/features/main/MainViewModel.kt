/*
 * Turns the user service's streams into screen state and one-shot effects for the main screen.
 * Account notifications are counted into profileNotificationsCount through state transforms, and
 * incoming app messages are mapped to effects. Both subscriptions are held in disposables. The
 * user load starts once, when the model is built.
 */
package com.selvania.features.main

import app.ui2.StateViewModel
import app.user.UserService
import com.selvania.core.domain.model.AccountNotification
import com.selvania.core.domain.model.AppMessage
import logging.Logger

class MainViewModel(private val userManager: UserService) :
    StateViewModel<MainViewModel.State, MainViewModel.Effect>(State()) {

    data class State(val profileNotificationsCount: Int = 0)

    sealed class Effect {
        class GenericMessage(val notification: AppMessage.Generic) : Effect()
        object SmilStudy : Effect()
        object MineIndkoeb : Effect()
    }

    init {
        disposables.add(
            userManager.getAccountNotifications()
                .map { notifications ->
                    notifications.count {
                        // Only these five kinds add to the count. For example, [NO_NAME,
                        // PHONE_NOT_VALIDATED, and one other kind] gives 2.
                        when (it) {
                            AccountNotification.NO_NAME,
                            AccountNotification.NO_EMAIL,
                            AccountNotification.PHONE_NOT_VALIDATED,
                            AccountNotification.NO_CARD_ADDED,
                            AccountNotification.EMAIL_NOT_VALIDATED -> true
                            else -> false
                        }
                    }
                }
                .map { count -> StateTransform { state -> state.copy(profileNotificationsCount = count) } }
                .subscribe { transform -> dispatchUiModel(transform) }
        )

        // Errors on this stream are logged through Logger.d, not passed on.
        disposables.add(
            userManager.observeMessages()
                .map {
                    // Each AppMessage subtype has its own branch, and Generic keeps the original
                    // message inside its effect.
                    when (it) {
                        is AppMessage.Generic -> Effect.GenericMessage(it)
                        AppMessage.SmilStudy -> Effect.SmilStudy
                        AppMessage.MineIndkoeb -> Effect.MineIndkoeb
                    }
                }
                .map { effect -> EffectEvent(effect) }
                .subscribe({ event -> dispatchEffect(event) }, { e -> Logger.d(e) })
        )

        // onErrorComplete turns a failed load into completion, so a load error is not thrown from
        // init.
        userManager.loadUser().onErrorComplete().subscribe()
    }

    /**
     * The session refresh runs only after notifications have been enabled, and a failure in either
     * step ends quietly.
     */
    fun reload() {
        userManager.setNotificationsEnabled(true)
            .andThen(userManager.refreshSession())
            .onErrorComplete()
            .subscribe()
    }

    fun acknowledgeMessage(appMessage: AppMessage) {
        userManager.acknowledgeMessage(appMessage).subscribe({}, { e -> Logger.d(e) })
    }
}
