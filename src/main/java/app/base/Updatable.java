/*
 * Callbacks an implementer receives when it is shown and when it is hidden.
 */
package app.base;

public interface Updatable {

    void onShow();

    void onHide();
}
