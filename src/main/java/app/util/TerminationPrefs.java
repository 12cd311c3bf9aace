package app.util;

import android.content.SharedPreferences;

/**
 * Stores and reads a flag in the shared preferences that records whether the app's next
 * termination is expected. PreferencesHolder.init() must have run first.
 */
public class TerminationPrefs {
    enum PrefKey {DEVICE_UUID, DEVICE_NICK_NAME_CONTROLLER, DEVICE_NICK_NAME_DISPLAY, EXPECTED_TERMINATION}

    public static boolean setTerminationExpected(boolean isExpected) {
        SharedPreferences.Editor preferencesEditor = PreferencesHolder.getPreferences().edit();
        preferencesEditor.putBoolean(PrefKey.EXPECTED_TERMINATION.toString(), isExpected);
        // commit() writes synchronously and returns whether the write succeeded.
        return preferencesEditor.commit();
    }

    public static boolean isTerminationExpected() {
        // If the flag was never written, the default of true is returned.
        return PreferencesHolder.getPreferences().getBoolean(PrefKey.EXPECTED_TERMINATION.toString(), true);
    }
}
