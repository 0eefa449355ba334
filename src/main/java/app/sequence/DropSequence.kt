package app.sequence

/**
 * A sequence that returns the values from the underlying [sequence], skipping the first [count] values.
 */
internal class DropSequence<T>(
        private val sequence: Sequence<T>,
        private val count: Int
) : Sequence<T>, DropTakeSequence<T> {

    /**
     * Rejecting a negative count keeps skip() from ever running with a negative remaining.
     */
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    // A negative sum means the counts overflowed, so wrap this sequence instead of merging the counts
    override fun drop(n: Int): Sequence<T> = (count + n).let { if (it < 0) DropSequence(this, n) else DropSequence(sequence, it) }

    override fun iterator(): Iterator<T> = DropIterator()

    private inner class DropIterator : Iterator<T> {
        val iterator = sequence.iterator()
        // Each iterator keeps its own counter, so the sequence can be iterated again.
        var remaining: Int = count

        // Skipping is deferred to the first hasNext() or next() call. It stops early on a short
        // source. With count 3, [a, b, c, d] yields d, and [a, b] yields nothing.
        private fun skip() {
            while (remaining > 0 && iterator.hasNext()) {
                iterator.next()
                remaining--
            }
        }

        override fun hasNext(): Boolean {
            skip()
            return iterator.hasNext()
        }

        override fun next(): T {
            skip()
            return iterator.next()
        }
    }
}
