package com.selvania.core.utils

/**
 * A value of one of two kinds: Left (by convention the failure) or Right (the success).
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()
    data class Right<out R>(val value: R) : Either<Nothing, R>()
}
