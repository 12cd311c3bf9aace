/*
 * Picks the hardware description for a device model and sport. getLayout joins the two enum names
 * into a Layout constant name. getProfileXml turns that layout into a string resource with layout
 * XML, or null. getProfile chooses a concrete HwProfile subclass from the model, sport, a version
 * number and the panel width and height. All members are static and keep no state.
 */
package com.galtarix.library.scoreboard.profile;

import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.android.R;
import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.device.profile.HwProfileUnknown;
import com.galtarix.library.sport.SportId;

public class HwProfileManager {

    private static final String TAG = HwProfileManager.class.getSimpleName();

    /**
     * Matching is by constant name, e.g. MT_300 and BASKETBALL give "MT_300_BASKETBALL"; a pair
     * with no such constant makes valueOf throw IllegalArgumentException.
     */
    public static Layout getLayout(DeviceModelId model, SportId sportId){
        return Layout.valueOf(model.name()+"_"+sportId.name());
    }

    public static String getProfileXml(DeviceModelId deviceModelId, SportId sportId) {
        Layout layout;
        try {
            // The missing-layout exception is turned into a logged warning and a null result.
            layout = getLayout(deviceModelId, sportId);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "getProfileXml no layout for model=" + deviceModelId + " sport=" + sportId);
            return null;
        }

        // Only MT_300 layouts listed here have XML. Every MT_100 and MT_200 layout, and
        // MT_300_DEFAULT, reach default and return null.
        switch (layout) {
            case MT_300_BASKETBALL:
                return GlobalContextHolder.getApplicationResources().getString(R.string.basketball_layout_3);
            case MT_300_SCORE:
                return GlobalContextHolder.getApplicationResources().getString(R.string.score_layout_left);
            case MT_300_FUTSAL:
                return GlobalContextHolder.getApplicationResources().getString(R.string.futsal_layout);
            case MT_300_TIMER:
                return GlobalContextHolder.getApplicationResources().getString(R.string.timer_layout);
            case MT_300_JOKGU:
            case MT_300_BADMINTON:
            case MT_300_TABLE_TENNIS:
                return GlobalContextHolder.getApplicationResources().getString(R.string.service_sport_layout);
            default:
                Log.w(TAG, "getProfileXml layout=" + layout);
                return null;
        }
    }

    public static HwProfile getProfile(DeviceModelId deviceModelId, SportId sportId, int version, int width, int height) {
        // A null model makes this enum switch throw NullPointerException.
        switch (deviceModelId) {
            case MT_100:
                // Version 4 or higher gets v4, exactly 3 gets v3, and anything lower, including 0
                // or negatives, gets the base MT100 profile.
                if (version >= 4) {
                    return new MT100v4HwProfile();
                } else
                if (version == 3) {
                    return new MT100v3HwProfile();
                } else {
                    return new MT100HwProfile();
                }
            case MT_100NS:
                return new MTMDisplayHwProfile();
            case MT_200:
                return new MT200HwProfile();
            case MT_300:
                switch (sportId) {
                    case BASKETBALL:
                        return new MT300BasketballHwProfile();
                    case FUTSAL:
                        // Before version 2 size is ignored. From version 2 on, a 416x160 or
                        // 416x416 panel keeps the center-empty profile and any other size gets the
                        // no-time-out one.
                        if (version < 2)
                            return new MT300FutsalHwProfileCenterEmpty();
                        else
                        if ( (width == 416 && height == 160) || (width == 416 && height == 416) )
                            return new MT300FutsalHwProfileCenterEmpty();
                        else
                            return new MT300FutsalNoTimeOutHwProfile();
                    case FOOTBALL:
                        return new MT300FootballTitleHwProfile();
                    case JOKGU:
                    case BADMINTON:
                    case TABLE_TENNIS:
                        // From version 2 on, only a 416x160 panel keeps the single-score profile;
                        // e.g. version 2 at 416x416 gets two scores.
                        if (version < 2) {
                            return new MT300ServiceSportHwProfile();
                        } else {
                            if (width == 416 && height == 160) {
                                return new MT300ServiceSportHwProfile();
                            } else {
                                return new MT300ServiceSportTwoScoresHwProfile();
                            }
                        }
                    case TIMER:
                        return new MT300BigTimerHwProfile();
                    case NUMBER_DISPLAY:
                        return new MT300BigNumberHwProfile();
                    // Any other MT_300 sport falls back to the unknown profile rather than null.
                    default:
                        return new HwProfileUnknown();
                }
            case T_150:
                return new T150HwProfile();
            case UNKNOWN:
            case NET:
                return new HwProfileUnknown();
        }

        // Reached only for a model the switch does not list.
        return null;
    }

    /**
     * Each constant carries a numeric id that does not follow declaration order; the MT_300
     * service sports come last with 11–13.
     */
    public enum Layout {
        MT_300_DEFAULT(0),
        MT_300_BASKETBALL(1),
        MT_300_FUTSAL(2),
        MT_300_SCORE(3),
        MT_300_TIMER(4),

        MT_100_BASKETBALL(5),
        MT_100_FUTSAL(6),
        MT_100_JOKGU(7),
        MT_100_BADMINTON(8),
        MT_100_TABLE_TENNIS(9),

        MT_200_BASKETBALL(10),

        MT_300_JOKGU(11),
        MT_300_BADMINTON(12),
        MT_300_TABLE_TENNIS(13),
        ;

        int m_Id;

        Layout(int id) {
            m_Id = id;
        }

        public int getId() {
            return m_Id;
        }
    }
}
