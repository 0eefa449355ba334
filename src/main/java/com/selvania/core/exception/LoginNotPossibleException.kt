/*
 * Exception without a message that signals that login cannot go ahead.
 */
package com.selvania.core.exception

class LoginNotPossibleException : Exception()
