/*
 * Either the CardAccepted singleton or AuthRequired carrying an enrollment URL string.
 */
package com.selvania.core.domain.model

sealed class VaultResult {
    object CardAccepted : VaultResult()
    class AuthRequired(val enrollmentUrl: String) : VaultResult()
}
