/*
 * Collects the analytics vocabulary (event, attribute, content-type and content enums) and passes
 * screen-view and item-select logging on to the Analytics helper, using a FirebaseAnalytics
 * instance that the caller supplies. Content constants pair a string id with a numeric level, so a
 * caller can pass both to logScreenViewEvent. The static ConnectedOnce set is shared across the
 * whole process, and MTMApplication empties it each time the application starts.
 */
package com.galtarix.mtm_score_board.application;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

import analytics.Analytics;

public class EventTracker {
    /**
     * Process-wide and mutable by any caller; MTMApplication.onCreate clears it on each
     * application start.
     */
    public static Set<String> ConnectedOnce = new HashSet<>();

    public enum CustomEvent {
        ConnectedDevice,
    }

    public enum CustomAttribute {
        Level,
        SelectSportType,
        SportType,
        PlayedSportType,
        DisplayedSportType,
        ResultSportType,
        ResultDetailSportType,
        MatchControlMenu,
        SoundEffectMenu,
        SoundEffectSport,
        Mic,
        DeviceModelId,
        DeviceModelVersion,
        DeviceName
    }

    public enum ContentType {
        Menu,
        Tutorial,
        Control,
        Display,
        Control_connect,
        Control_option,
        Control_drawer,
        Control_submenu,
        Result
    }

    public enum Content {
        SportsSelect("2", 1),
        MatchOptionSetting("6", 3),
        DisplayMode("11", 3),
        DeviceScanDialog("15", 4),
        ControlRightDrawerName("12", 4),
        ControlLeftDrawerName("13", 4),
        ConnectedDevice("17", 5);

        /**
         * Each constant fixes a content id string and a level, e.g. DeviceScanDialog carries id
         * "15" at level 4 and ConnectedDevice carries "17" at level 5.
         */
        Content(String id, int level) {
            ContentId = id;
            Level = level;
        }

        public String ContentId;
        public int Level;
    }

    /**
     * Logs a screen_view event with the screen name, content type, content id and level.
     */
    public static void logScreenViewEvent(FirebaseAnalytics analytics, String screenName, String contentType, String contentId, int level) {
        Analytics.logEvent(analytics, screenName, contentType, contentId, level);
    }

    /**
     * Logs a select_item event carrying the value under the attribute name.
     */
    public static void logItemSelectEvent(FirebaseAnalytics analytics, String attribute, String value) {
        Analytics.logAction(analytics, attribute, value);
    }
}
