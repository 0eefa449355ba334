/*
 * Exception without a message that signals an attempt to add an existing card.
 */
package com.selvania.core.exception

class DuplicateCardException : Exception()
