/*
 * Exception without a message that signals an invalid BankAxept card.
 */
package com.selvania.core.exception

class BankAxeptNotValidException : Exception()
