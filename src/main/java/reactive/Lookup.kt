/*
 * A keyed value source that is also a Supplier and function, with an editor.
 */
package reactive

interface Lookup<T, V> : Supplier<V>, Function1<T, V> {

    fun getEditor(): LookupEditor<T, V>

    fun get(key: T): V

    interface LookupEditor<T, V> : CombinedSource<V>, Function1<T, V>
}
