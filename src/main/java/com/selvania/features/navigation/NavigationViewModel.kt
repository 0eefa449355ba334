/*
 * Counts the profile-related account notifications for the navigation UI. Each list from the user
 * service's notification stream is reduced to a single number, which is pushed into State as a
 * transform.
 */
package com.selvania.features.navigation

import app.ui2.StateViewModel
import app.user.UserService
import com.selvania.core.domain.model.AccountNotification

class NavigationViewModel(userManager: UserService) :
    StateViewModel<NavigationViewModel.State, Unit>(
        State()
    ) {

    data class State(
        val profileNotificationsCount: Int = 0
    )

    init {

        val accountNotificationsDisposable = userManager.getAccountNotifications()
            .map {
                // The count starts at zero for each emitted list, so each emission replaces the
                // previous total. For example, [NO_NAME, EMAIL_NOT_VALIDATED] gives 2.
                var profileNotificationsCount = 0
                for (notification in it) {
                    // Only the five listed values add to the count; any other notification in the
                    // list is ignored.
                    when (notification) {
                        AccountNotification.NO_NAME,
                        AccountNotification.NO_EMAIL,
                        AccountNotification.PHONE_NOT_VALIDATED,
                        AccountNotification.NO_CARD_ADDED,
                        AccountNotification.EMAIL_NOT_VALIDATED -> profileNotificationsCount++
                    }
                }
                // Only profileNotificationsCount is replaced; every other field of the current
                // state is kept by copy.
                StateTransform { state ->
                    state.copy(
                        profileNotificationsCount = profileNotificationsCount
                    )
                }
            }.subscribe {
                dispatchUiModel(it)
            }

        /**
         * The subscription joins the inherited disposables so it is disposed together with the
         * view model's other subscriptions.
         */
        disposables.add(
            accountNotificationsDisposable
        )
    }

}
