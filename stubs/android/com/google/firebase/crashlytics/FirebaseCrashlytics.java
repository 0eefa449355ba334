// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not on Maven
// Central): writes what would be reported to the Android log instead of sending it.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "user " + userId, throwable);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
