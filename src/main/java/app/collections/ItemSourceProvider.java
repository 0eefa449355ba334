/*
 * Exposes a source object, typed by the imported z9 interface, for items of type T.
 */
package app.collections;

import z9.k_2;

public interface ItemSourceProvider<T> {

    k_2<T> getSource();
}
