/*
 * Holds a notification's title, body and list of actions, all set once in the constructor and only
 * read back through getters.
 */
package com.selvania.login.model;

import java.util.List;

public class UserNotification {
    private String title;
    private String body;
    /**
     * Stored as given; the list is not copied, so changes the caller makes to it show through
     * getActions.
     */
    private List<UserNotificationAction> actions;

    public UserNotification(String title, String body, List<UserNotificationAction> actions) {
        this.title = title;
        this.body = body;
        this.actions = actions;
    }

    public List<UserNotificationAction> getActions() {
        return actions;
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }
}
