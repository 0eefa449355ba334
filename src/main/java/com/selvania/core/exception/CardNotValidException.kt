/*
 * Exception without a message that signals a card that failed validation.
 */
package com.selvania.core.exception

class CardNotValidException : Exception()
