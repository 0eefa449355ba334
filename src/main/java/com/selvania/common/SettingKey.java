/*
 * Preference keys for AppSettings; each constant's name is the stored key string.
 */
package com.selvania.common;

enum SettingKey {
	USER, USER_ID, ENVIRONMENT, NOTIFICATIONS, DEVICE_TOKEN, APP_INSTANCE_ID, PROGRAM_ANY_SUBSCRIBED,
	WELCOME_SHOWN, LOGIN_METHOD, HOME_LAST_SCREEN_VIEWED, APP_MESSAGES, DEVICE_TOKEN_REGISTERED
}
