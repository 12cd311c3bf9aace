/*
 * Gathers the record manager's string resource ids as static fields: date suffixes, weekday names,
 * and title and format strings. Every value is read from the package's generated R class.
 */
package com.galtarix.library.record_manager;

/**
 * String resource ids of the record manager under named fields, so callers need not reference R
 * directly.
 */
public final class StringIds {
    /**
     * As in LayoutIds, library R ids are not compile-time constants. These fields are therefore
     * filled at class load rather than inlined, and none of them can be a switch case label.
     */
    public static final int yearSuffix = R.string.year_suffix;
    public static final int monthSuffix = R.string.month_suffix;
    public static final int daySuffix = R.string.day_suffix;
    public static final int sunday = R.string.sunday;
    public static final int monday = R.string.monday;
    public static final int tuesday = R.string.tuesday;
    public static final int wednesday = R.string.wednesday;
    public static final int thursday = R.string.thursday;
    public static final int friday = R.string.friday;
    public static final int saturday = R.string.saturday;
    public static final int statsTitle = R.string.stats_title;
    public static final int gameNameFormat = R.string.game_name_format;
    public static final int gamePlaceFormat = R.string.game_place_format;
    public static final int refereeFormat = R.string.referee_format;
    public static final int registrarFormat = R.string.registrar_format;
    public static final int titleStats = R.string.title_stats;
    public static final int titleGameLog = R.string.title_game_log;
}
