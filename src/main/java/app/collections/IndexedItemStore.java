/*
 * Extends the store contract with a lookup that maps an int hash code to an index.
 */
package app.collections;

public interface IndexedItemStore<T> extends ItemStore<T> {

    int indexOf(int hashCode);
}
