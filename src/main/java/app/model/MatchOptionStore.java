/*
 * Persists per-sport match option JSON, the selected sport and per-sport option versions in the
 * shared preferences from PreferencesHolder. Option strings are keyed by the sport key plus the
 * default locale's display name, so each locale keeps its own copy. loadMatchOptions moves an
 * entry stored under the bare sport key to the locale key when the app version is 55 or lower.
 * Every write commits synchronously and returns or ignores the commit result.
 */
package app.model;

import android.content.SharedPreferences;
import android.util.Log;

import app.util.MiscUtils;
import app.util.PreferencesHolder;

import java.util.Locale;

public class MatchOptionStore {
    private static final String logTag = "c";
    /**
     * Keys are stored under the constant's name, for example "SELECTED_SPORT_KEY".
     */
    enum PrefKey {
        MATCH_OPTION_VERSION_KEY, SELECTED_SPORT_KEY,
        BASKETBALL_MATCH_OPTIONS_KEY, FUTSAL_MATCH_OPTIONS_KEY,
        NET_MATCH_OPTIONS_KEY, JOKGU_MATCH_OPTIONS_KEY,
        BADMINTON_MATCH_OPTIONS_KEY, TABLE_TENNIS_MATCH_OPTIONS_KEY,
        STATUS_BOARD_OPTIONS_KEY, TIMER_OPTIONS_KEY,
        PICKOFF_OPTIONS_KEY, SHOT_CLOCK_OPTIONS_KEY,
        BASIC_SCORING_OPTIONS_KEY, NUMBER_DISPLAY_OPTIONS_KEY,
        TAEKKYON_OPTIONS_KEY, FOOTBALL_OPTIONS_KEY,
        ICE_HOCKEY_3ON3_OPTIONS_KEY
    }

    public static boolean storeMatchOptions(BoardModeHolder.SportType type, String jsonStr) {
        // The display name depends on the device locale, so the same sport reads a different entry
        // after the locale changes, for example key + "_English (United States)".
        String locale = Locale.getDefault().getDisplayName();
        Log.d(logTag, "storeMatchOptions " + type.key + "_" + locale);
        SharedPreferences.Editor editor = PreferencesHolder.getPreferences().edit();
        editor.putString(type.key + "_" + locale, jsonStr);
        Log.d(logTag, jsonStr);
        return editor.commit();
    }

    public static String loadMatchOptions(BoardModeHolder.SportType type) {
        String locale = Locale.getDefault().getDisplayName();
        int appVersion = MiscUtils.getVersionCode();
        Log.d(logTag, "loadMatchOptions " + type.key + "_" + locale + " appVersion=" + appVersion);
        String storedData = PreferencesHolder.getPreferences().getString(type.key + "_" + locale, null);
        Log.d(logTag, "storedData=" + storedData);
        // Migration only runs when nothing is stored under the locale key and the version code is
        // at most 55.
        if(storedData == null && appVersion <= 55) {
            // Migrate options stored under the older key without the locale suffix
            storedData = PreferencesHolder.getPreferences().getString(type.key, null);
            if(storedData != null) {
                // The copy to the locale key is written before the old key is cleared, so a
                // failure between the two steps keeps the data.
                storeMatchOptions(type, storedData);
                SharedPreferences.Editor editor = PreferencesHolder.getPreferences().edit();
                // In SharedPreferences, putting a null string removes the key.
                editor.putString(type.key, null);
                editor.commit();
            }
        }
        // Gives null when neither key holds a value.
        return storedData;
    }

    public static boolean storeSelectedSport(BoardModeHolder.SportType type) {
        SharedPreferences.Editor editor = PreferencesHolder.getPreferences().edit();
        editor.putInt(PrefKey.SELECTED_SPORT_KEY.toString(), type.code);
        return editor.commit();
    }

    public static BoardModeHolder.SportType loadSelectedSport() {
        // An absent entry falls back to UNKNOWN's code, which fromCode then maps.
        int code = PreferencesHolder.getPreferences().getInt(PrefKey.SELECTED_SPORT_KEY.toString(), BoardModeHolder.SportType.UNKNOWN.code);
        return BoardModeHolder.SportType.fromCode(code);
    }

    /**
     * Each sport keeps the version its own stored list was built against.
     */
    public static boolean storeMatchOptionVersion(BoardModeHolder.SportType type, int version) {
        SharedPreferences.Editor editor = PreferencesHolder.getPreferences().edit();
        editor.putInt(PrefKey.MATCH_OPTION_VERSION_KEY + "_" + type.key, version);
        return editor.commit();
    }

    /**
     * A sport with no version of its own yet reads the single version earlier releases kept for all.
     */
    public static Integer loadMatchOptionVersion(BoardModeHolder.SportType type) {
        // The inner read is the default for the outer one, so the per-sport key wins, then the
        // shared key, then 0. Zero is returned as null, so a stored 0 reads the same as no
        // version.
        int version = PreferencesHolder.getPreferences().getInt(PrefKey.MATCH_OPTION_VERSION_KEY + "_" + type.key,
                PreferencesHolder.getPreferences().getInt(PrefKey.MATCH_OPTION_VERSION_KEY.toString(), 0));
        return version != 0? Integer.valueOf(version): null;
    }
}
