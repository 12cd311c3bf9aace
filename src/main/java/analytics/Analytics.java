package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

/**
 * Firebase Analytics reporting of the app: screen events (screen name, menu, content id and
 * level) and selections (attribute name and value).
 */
public class Analytics {
    /**
     * Device names already reported in this process. Process-wide and unsynchronized.
     */
    public static Set<String> reportedDeviceNames = new HashSet<>();

    /** The menu (content type) a screen event belongs to. */
    public enum AnalyticsMenu {
        Menu,
        Tutorial,
        Control,
        Control_connect,
        Control_option,
        Control_drawer,
        Result
    }

    /** Attribute names of selections, user properties and crash keys. */
    public enum AnalyticsAction {
        SelectSportType,
        SportType,
        PlayedSportType,
        ResultSportType,
        ResultDetailSportType,
        SoundEffectMenu,
        SoundEffectSport,
        DeviceModelId,
        DeviceModelVersion,
        DeviceName,
        DisplayInfo
    }

    /** Names of events logged directly with FirebaseAnalytics.logEvent. */
    public enum AnalyticsEventName {
        ConnectedDevice
    }

    /**
     * Each screen or dialog pairs a string content id (category) with a numeric level (label).
     * The ids 12, 13 and 17 and their levels are those of EventTracker.Content.
     */
    public enum AnalyticsEvent {
        Tutorial("1", 1),
        SportsSelect("2", 1),
        TrainingSelect("3", 2),
        ModeSelect("4", 2),
        Preference("5", 3),
        MatchOptionSetting("6", 3),
        GameResult("7", 3),
        GameHistory("8", 4),
        Controller("9", 3),
        StatusController("10", 3),
        ControlRightDrawerName("12", 4),
        ControlLeftDrawerName("13", 4),
        SettingDeviceDialog("14", 4),
        DeviceScanDialog("15", 4),
        ConnectedDevice("17", 5);

        public final String category;
        public final int label;

        AnalyticsEvent(String category, int label) {
            this.category = category;
            this.label = label;
        }
    }

    /**
     * Logs a screen_view event for the screen, with its menu, content id and level.
     */
    public static void logEvent(FirebaseAnalytics analytics, String screenName, String menu, String category, int label) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("content_type", menu);
        params.putString("item_id", category);
        params.putLong("level", label);
        analytics.logEvent("screen_view", params);
    }

    /**
     * Logs a select_item event carrying the value under the attribute name.
     */
    public static void logAction(FirebaseAnalytics analytics, String action, String value) {
        Bundle params = new Bundle();
        params.putString(action, value);
        analytics.logEvent("select_item", params);
    }

    /**
     * Logs an event under the given name carrying the detail text.
     */
    public static void sendDetail(FirebaseAnalytics analytics, String eventName, String detail) {
        Bundle params = new Bundle();
        params.putString("detail", detail);
        analytics.logEvent(eventName, params);
    }
}
