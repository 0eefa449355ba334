/*
 * Account setup problems the user can be notified about.
 */
package com.selvania.core.domain.model

enum class AccountNotification {
    EMAIL_NOT_VALIDATED,
    NO_CARD_ADDED,
    PHONE_NOT_VALIDATED,
    NO_EMAIL,
    NO_NAME
}
