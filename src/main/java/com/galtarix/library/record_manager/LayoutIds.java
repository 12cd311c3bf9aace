/*
 * Exposes the record manager's layout resource ids as constants of one final class. Each field
 * copies its value from the package's generated R class.
 */
package com.galtarix.library.record_manager;

/**
 * Layout resource ids of the record manager screens under named fields, so callers need not
 * reference R directly.
 */
public final class LayoutIds {
    /**
     * R needs no import because it is generated into this same package. In an Android library
     * module R ids are not compile-time constants, so these fields are set when the class loads
     * and cannot be used as switch case labels.
     */
    public static final int gameHistory = R.layout.activity_game_history;
    public static final int gameResultActivity = R.layout.activity_game_result;
    public static final int gameResultItem = R.layout.listview_mtm_game_result;
    public static final int gameTransmissionView = R.layout.layout_game_transmission;
    public static final int gameTransmissionVpView = R.layout.layout_game_transmission_vp;
    public static final int login = R.layout.activity_login;
    public static final int playerStatsRow = R.layout.layout_player_stats_row;
    public static final int profile = R.layout.activity_profile;
    public static final int recordingStatsView = R.layout.layout_recording_stats;
    public static final int scoreSummary = R.layout.layout_game_result_score_summary;
    public static final int setHeaderPage = R.layout.layout_game_transmission_set_header;
}
