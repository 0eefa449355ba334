/*
 * A session is either a signed-in UserSession carrying its User or the single NoSession object.
 */
package com.selvania.core.domain.model

sealed class Session {
    data class UserSession(val user: User) : Session()
    object NoSession : Session()
}
