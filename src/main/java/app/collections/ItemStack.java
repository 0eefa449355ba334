/*
 * Joins the indexed store contract with the imported da type and declares nothing further.
 */
package app.collections;

import da.b_2;

public interface ItemStack<T> extends IndexedItemStore<T>, b_2 {
}
