/*
 * Holds one private SharedPreferences store opened from the application context; initialize must
 * run before getPreferences, which returns null until then.
 */
package com.galtarix.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtarix.library.android.GlobalContextHolder;

public class PreferenceHelper {

    private final static String PREFERNCE_FILE_NAME = "MtmPreferences";

    private static SharedPreferences s_Preferences;

    public static void initialize() {
        s_Preferences = GlobalContextHolder.getApplicationContext().getSharedPreferences(PREFERNCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return s_Preferences;
    }

}
