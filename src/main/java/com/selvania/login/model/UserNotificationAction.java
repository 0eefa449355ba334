/*
 * Describes one action a notification can offer: a title, whether it is drawn with emphasis, and a
 * listener with a single perform callback.
 */
package com.selvania.login.model;

public class UserNotificationAction {
    private String title;
    private boolean emphasized;
    private UserNotificationActionListener listener;

    public UserNotificationAction(String title, boolean emphasized, UserNotificationActionListener listener) {
        this.title = title;
        this.emphasized = emphasized;
        this.listener = listener;
    }

    public UserNotificationActionListener getListener() {
        return listener;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEmphasized() {
        return emphasized;
    }

    /**
     * Callback with no arguments and no result, so any outcome must be handled inside perform
     * itself.
     */
    public interface UserNotificationActionListener {
        void perform();
    }
}
