// Stand-in for Google Firebase Analytics (com.google.firebase:firebase-analytics), which is not
// served to this build. Events are kept in memory instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Events logged so far, as (name, params) pairs. */
    public final List<Pair<String, Bundle>> loggedEvents = new ArrayList<>();

    public static final class Event {
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new Pair<>(name, params));
    }
}
