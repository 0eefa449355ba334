/*
 * Exception without a message that signals that no matching user was found.
 */
package com.selvania.core.exception

class UserNotFoundException : Exception()
