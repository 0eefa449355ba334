/*
 * Selection callbacks whose defaults allow proceeding and otherwise do nothing.
 */
package app.base;

public interface Listener<T> {
    default boolean shouldProceed(T selection) {
        return true;
    }

    default void onSelected(T selection) {
    }

    default void onDismissed(T dismissed) {
    }
}
