/*
 * Persists the selected sport, each sport's option string and each sport's option version in the
 * SharedPreferences returned by PreferenceHelper. Option strings are stored per sport and per
 * display language of the default locale. When the app version code is 55 or below,
 * loadMatchOptions moves data from an older key that lacks the language part. Each store method
 * commits synchronously and returns whether the commit succeeded.
 */
package com.galtarix.library.data;

import android.content.SharedPreferences;
import android.util.Log;

import com.galtarix.library.util.CommonUtils;
import com.galtarix.library.util.PreferenceHelper;

import java.util.Locale;

public class MatchOptionPreferenceManager {

    private static final String TAG = MatchOptionPreferenceManager.class.getSimpleName();

    /**
     * Constant names serve as the stored key strings through toString, so renaming one leaves
     * earlier values unread. In this class only MATCH_OPTION_VERSION_KEY and SELECTED_SPORT_KEY
     * are read or written.
     */
    enum PreferenceKey {
        MATCH_OPTION_VERSION_KEY,
        SELECTED_SPORT_KEY,

        BASKETBALL_MATCH_OPTIONS_KEY,
        FUTSAL_MATCH_OPTIONS_KEY,
        NET_MATCH_OPTIONS_KEY,
        JOKGU_MATCH_OPTIONS_KEY,
        BADMINTON_MATCH_OPTIONS_KEY,
        TABLE_TENNIS_MATCH_OPTIONS_KEY,

        STATUS_BOARD_OPTIONS_KEY,

        TIMER_OPTIONS_KEY,
        PICKOFF_OPTIONS_KEY,
        SHOT_CLOCK_OPTIONS_KEY,

        BASIC_SCORING_OPTIONS_KEY,
        NUMBER_DISPLAY_OPTIONS_KEY,

        TAEKKYON_OPTIONS_KEY,

        FOOTBALL_OPTIONS_KEY,
    }

    /**
     * With nothing stored, the raw value of SportType.UNKNOWN is passed to convertRawValue.
     */
    public static MatchOptionManager.SportType retrievePreviouslySelectedSport() {
        SharedPreferences preferences = PreferenceHelper.getPreferences();
        int rawValue = preferences.getInt(PreferenceKey.SELECTED_SPORT_KEY.toString(), MatchOptionManager.SportType.UNKNOWN.RawValue);
        return MatchOptionManager.SportType.convertRawValue(rawValue);
    }

    public static boolean storeSelectedSport(MatchOptionManager.SportType sportType) {
        SharedPreferences.Editor editor = PreferenceHelper.getPreferences().edit();
        editor.putInt(PreferenceKey.SELECTED_SPORT_KEY.toString(), sportType.RawValue);
        return editor.commit();
    }

    /**
     * The key joins the sport's store key with Locale.getDisplayName(), e.g. a suffix of "_English
     * (United States)". Changing the device language therefore switches to a separate stored copy.
     */
    public static boolean storeMatchOptions(MatchOptionManager.SportType sportType, String matchOptionString) {
        Locale locale = Locale.getDefault();
        String langName = locale.getDisplayName();
        Log.d(TAG, "storeMatchOptions " + sportType.MatchOptionPrefStoreKey + "_" + langName);
        SharedPreferences.Editor editor = PreferenceHelper.getPreferences().edit();
        editor.putString(sportType.MatchOptionPrefStoreKey + "_" + langName, matchOptionString);
        Log.d(TAG, matchOptionString);
        return editor.commit();
    }

    /**
     * Reads the key for the current language; null means nothing is stored for it.
     */
    public static String loadMatchOptions(MatchOptionManager.SportType sportType) {
        Locale locale = Locale.getDefault();
        String langName = locale.getDisplayName();
        final int appVersion = CommonUtils.getAppVersionCode();
        Log.d(TAG, "loadMatchOptions " + sportType.MatchOptionPrefStoreKey + "_" + langName + " appVersion=" + appVersion);
        String storedData = PreferenceHelper.getPreferences().getString(sportType.MatchOptionPrefStoreKey + "_" + langName, null);
        Log.d(TAG, "storedData=" + storedData);
        // The fallback runs only when the current-language key is empty and the app version code
        // is at most 55; higher versions return null instead.
        if ((storedData == null) && (appVersion <= 55)) {
            SharedPreferences preferences = PreferenceHelper.getPreferences();
            String OldStoredData = preferences.getString(sportType.MatchOptionPrefStoreKey, null);
            if (OldStoredData != null) {
                // Move options stored under the old key (without locale suffix) to the new key.
                MatchOptionPreferenceManager.storeMatchOptions(sportType, OldStoredData);
                SharedPreferences.Editor editor = PreferenceHelper.getPreferences().edit();
                // Putting null removes the old key, so later loads find the new key and do not
                // migrate again.
                editor.putString(sportType.MatchOptionPrefStoreKey, null);
                editor.commit();
                storedData = OldStoredData;
            }
        }
        return storedData;
    }

    /**
     * The key is "MATCH_OPTION_VERSION_KEY_" plus the sport's store key, giving one version per
     * sport.
     */
    public static boolean storeMatchOptionVersion(MatchOptionManager.SportType sportType, int nVersion) {
        SharedPreferences.Editor editor = PreferenceHelper.getPreferences().edit();
        editor.putInt(PreferenceKey.MATCH_OPTION_VERSION_KEY + "_" + sportType.MatchOptionPrefStoreKey, nVersion);
        return editor.commit();
    }

    public static Integer retrieveStoredMatchOptionVersion(MatchOptionManager.SportType sportType) {
        // 0 is the default for a missing value, so a stored version of 0 also reads as null. A sport
        // with no version of its own yet reads the single version kept for all before.
        Integer version = PreferenceHelper.getPreferences().getInt(PreferenceKey.MATCH_OPTION_VERSION_KEY + "_" + sportType.MatchOptionPrefStoreKey,
                PreferenceHelper.getPreferences().getInt(PreferenceKey.MATCH_OPTION_VERSION_KEY.toString(), 0));
        if (version == 0) {
            return null;
        }
        return version;
    }
}
