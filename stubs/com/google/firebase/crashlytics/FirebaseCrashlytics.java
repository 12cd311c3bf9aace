// Stand-in for Google Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is
// not served to this build. Reports are written to the Android log and kept in memory.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();
    public final Map<String, String> customKeys = new HashMap<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        logs.add(message);
        Log.i(TAG, message);
    }

    /**
     * Here the throwable is only kept in memory and written to the Android log, whereas Firebase
     * Crashlytics queues a non-fatal report for upload.
     */
    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
        Log.w(TAG, "recorded", throwable);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, int value) {
        customKeys.put(key, String.valueOf(value));
    }
}
