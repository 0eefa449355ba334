/*
 * Exception carrying the caller's message that signals a failed user verification.
 */
package com.selvania.core.exception

class UserVerificationException(message: String) : Exception(message)
