/*
 * Stores the selected sport and each sport's option JSON in the shared preferences from
 * PreferenceHelper, writing synchronously with commit. Option keys combine the sport's preference
 * key with the default locale's display name, so each device language keeps its own saved options.
 */
package com.galtarix.mtm_score_board.data;

import android.content.SharedPreferences;

import com.galtarix.library.util.CommonUtils;
import com.galtarix.library.util.PreferenceHelper;

import java.util.Locale;

public class MatchOptionPreferenceManager {

    /**
     * Constant names serve as preference keys through toString, so renaming one loses the data
     * stored under it.
     */
    enum PreferenceKey {
        SELECTED_SPORT_KEY,
        BASKETBALL_MATCH_OPTIONS_KEY,
        FUTSAL_MATCH_OPTIONS_KEY,
        NET_MATCH_OPTIONS_KEY,
        JOKGU_MATCH_OPTIONS_KEY,
        BADMINTON_MATCH_OPTIONS_KEY,
        TABLE_TENNIS_MATCH_OPTIONS_KEY,
        STATUS_BOARD_OPTIONS_KEY,
    }

    public static MatchOptionManager.SportType retrievePreviouslySelectedSport() {
        // When nothing is stored this gives UNKNOWN (-1); a stored code no SportType carries gives
        // null.
        return MatchOptionManager.SportType.convertRawValue(PreferenceHelper.getPreferences().getInt(PreferenceKey.SELECTED_SPORT_KEY.toString(), MatchOptionManager.SportType.UNKNOWN.RawValue));
    }

    public static boolean storeSelectedSport(MatchOptionManager.SportType sportType) {
        SharedPreferences.Editor editor = PreferenceHelper.getPreferences().edit();
        editor.putInt(PreferenceKey.SELECTED_SPORT_KEY.toString(), sportType.RawValue);
        return editor.commit();
    }

    public static boolean storeMatchOptions(MatchOptionManager.SportType sportType, String matchOptions) {
        final String locale = Locale.getDefault().getDisplayName();
        SharedPreferences.Editor editor = PreferenceHelper.getPreferences().edit();
        // For example, a US English default locale gives NET_MATCH_OPTIONS_KEY_English (United
        // States).
        editor.putString((sportType.MatchOptionPrefStoreKey + '_' + locale), matchOptions);
        return editor.commit();
    }

    public static String loadMatchOptions(MatchOptionManager.SportType sportType) {
        final String locale = Locale.getDefault().getDisplayName();
        String storedMatchOptions = PreferenceHelper.getPreferences().getString((sportType.MatchOptionPrefStoreKey + '_' + locale), null);

        // 구형 버전에서 로케일 없이 저장된 설정을 새 키로 옮긴다
        if(storedMatchOptions == null&& CommonUtils.getAppVersionCode() <= 55) {
            // The old key has no locale suffix.
            storedMatchOptions = PreferenceHelper.getPreferences().getString(sportType.MatchOptionPrefStoreKey, null);

            if(storedMatchOptions != null) {
                // Copies the value under the locale key, then putting null removes the old entry,
                // so later loads, even in another locale, no longer find it.
                storeMatchOptions(sportType, storedMatchOptions);

                SharedPreferences.Editor editor = PreferenceHelper.getPreferences().edit();
                editor.putString(sportType.MatchOptionPrefStoreKey, null);
                editor.commit();
            }
        }

        // Null when neither key holds a value.
        return storedMatchOptions;
    }

}
