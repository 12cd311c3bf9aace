package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources.ContextHolder;

/**
 * Holds the app's private SharedPreferences file, "MtmPreferences", in static state. init() must
 * run after the Context is set in ContextHolder; getPreferences() returns null until then.
 */
public class PreferencesHolder {
    private static SharedPreferences preferences;
    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static void init() {
        preferences = ContextHolder.getContext().getSharedPreferences("MtmPreferences", Context.MODE_PRIVATE);
    }
}
