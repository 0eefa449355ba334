/*
 * Keeps one holder per process, made lazily from the application context, which reads the stored
 * installation id and creates and saves one on first request.
 */
package com.selvania.cardscanner;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import java.util.UUID;

/**
 * Id of this app installation, sent to the card frames as "deviceid". Made once (a random UUID)
 * and kept in the scanner's own preferences.
 */
@Keep
public final class InstanceIdHolder
{
    private static final String PREFERENCES = "com.selvania.cardscanner";
    private static final String KEY_INSTANCE_ID = "instanceId";

    private static InstanceIdHolder instance;

    private final SharedPreferences preferences;

    private InstanceIdHolder(Context context)
    {
        // Only the application context's preferences are kept, so the context passed in is not
        // retained.
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceIdHolder getInstance(Context context)
    {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new InstanceIdHolder(context);
        }
        return instance;
    }

    /**
     * Synchronized so that two first calls cannot each generate and store a different UUID. apply
     * writes to disk later, but later reads here already see the new value.
     */
    public synchronized String getInstanceId()
    {
        String instanceId = preferences.getString(KEY_INSTANCE_ID, null);
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_INSTANCE_ID, instanceId).apply();
        }
        return instanceId;
    }
}
