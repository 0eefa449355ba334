/*
 * Exception without a message that signals a one-time password that was rejected.
 */
package com.selvania.core.exception

class OTPNotValidException : Exception()
