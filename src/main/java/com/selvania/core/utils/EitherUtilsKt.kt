/*
 * Bridges RxJava streams and Either. The transformers wrap each emitted value in Right and turn an
 * upstream error into a final Left, and the fold functions collapse each Either back into one
 * result type.
 */
package com.selvania.core.utils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer

/**
 * Right values go to successMapper and Left values go to errorMapper. An exception thrown by
 * either mapper still ends the stream as an error.
 */
fun <V, R> Observable<Either<Throwable, V>>.foldObservable(
    successMapper: (V) -> R,
    errorMapper: (Throwable) -> R
): Observable<R> = this.compose { upstream ->
    upstream.map { either ->
        when (either) {
            is Either.Right -> successMapper.invoke(either.value)
            is Either.Left -> errorMapper.invoke(either.value)
        }
    }
}

fun <V, R> Single<Either<Throwable, V>>.foldSingle(
    successMapper: (V) -> R,
    errorMapper: (Throwable) -> R
): Single<R> = this.compose { upstream ->
    upstream.map { either ->
        when (either) {
            is Either.Right -> successMapper.invoke(either.value)
            is Either.Left -> errorMapper.invoke(either.value)
        }
    }
}

/**
 * The out projection lets a stream of a subtype be wrapped as Either<Throwable, V>.
 */
fun <V : Any> Observable<out V>.mapToEitherObservable(): Observable<Either<Throwable, V>> =
    this.compose(eitherObservableTransformer<V>())

fun <V : Any> Single<out V>.mapToEitherSingle(): Single<Either<Throwable, V>> =
    this.compose(eitherSingleTransformer<V>())

/**
 * onErrorReturn emits one Left and then completes, so the stream stops after the first error
 * instead of continuing.
 */
fun <V : Any> eitherObservableTransformer(): ObservableTransformer<V, Either<Throwable, V>> =
    ObservableTransformer { upstream ->
        upstream.map<Either<Throwable, V>>(::right)
            .onErrorReturn(::left)
    }

fun <V : Any> eitherSingleTransformer(): SingleTransformer<V, Either<Throwable, V>> =
    SingleTransformer { upstream ->
        upstream.map<Either<Throwable, V>>(::right)
            .onErrorReturn(::left)
    }

fun <V : Any> right(value: V): Either<Nothing, V> = Either.Right(value)

fun <E : Any> left(value: E): Either<E, Nothing> = Either.Left(value)
