package app.sequence

/**
 * A sequence that returns the values from the underlying [sequence] after applying the [transformer] function
 * to each value.
 */
internal class TransformingSequence<T, R>
constructor(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {

    /**
     * The transformer runs once per next() call and again on each new iteration. hasNext() never
     * calls it.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()

        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
