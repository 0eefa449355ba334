/*
 * Narrows take so it throws no checked exceptions, and callers through this type need not catch
 * the login-related errors.
 */
package app.collections;

public interface PoppableItemStore<T> extends ItemStore<T> {

    @Override
    T take();
}
