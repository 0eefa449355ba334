/*
 * Joins the indexed store contract with the imported ub type and declares no members of its own.
 */
package app.collections;

import ub.c_2;

public interface IndexedItemSet<T> extends IndexedItemStore<T>, c_2 {
}
