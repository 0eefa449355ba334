/*
 * Declares a type that is both a Source and a Function of R.
 */
package reactive

interface CombinedSource<R> : Source<R>, Function<R>
