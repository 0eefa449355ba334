/*
 * Exception without a message that signals an email address not yet confirmed.
 */
package com.selvania.core.exception

class EmailNotConfirmedException : Exception()
