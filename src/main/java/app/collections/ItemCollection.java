/*
 * Marker interface that extends the imported z9 type and adds no members of its own.
 */
package app.collections;

import z9.g_2;

public interface ItemCollection<T> extends g_2<T> {
}
