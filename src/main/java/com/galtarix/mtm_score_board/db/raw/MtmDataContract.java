/*
 * Table and column name constants for the score board's SQLite schema, with one nested class per
 * table. MtmSQLiteOpenHelper builds its CREATE TABLE statements from these constants, and
 * RecordManager builds its queries from them. A renamed constant or nested class therefore changes
 * the created schema and the query text together. Each nested class implements BaseColumns, which
 * adds the _ID and _COUNT names, but the create statements in MtmSQLiteOpenHelper do not declare
 * an _id column.
 */
package com.galtarix.mtm_score_board.db.raw;

import android.provider.BaseColumns;

@Deprecated
public class MtmDataContract {
    public static abstract class User implements BaseColumns {
        /**
         * The table name is the nested class's simple name, so the table is literally called
         * "User". Renaming the class renames the table that the helper creates and that
         * RecordManager queries.
         */
        public static final String TABLE_NAME = User.class.getSimpleName();

        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_USER_NAME = "user_name";
        public static final String COLUMN_NAME_USER_PW = "user_pw";

        /**
         * RecordManager uses this value as its default user id, and checkUserPw accepts it without
         * reading the User table.
         */
        public static final int ANONYMOUS_USER_ID = -1;
    }

    public static abstract class Match implements BaseColumns {
        public static final String TABLE_NAME = Match.class.getSimpleName();

        // Column names
        public static final String COLUMN_NAME_MATCH_ID = "match_id";
        public static final String COLUMN_NAME_MATCH_DATE = "match_date";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_LOCATION_INFO_ID = "location_info_id";
        public static final String COLUMN_NAME_HOME_TEAM_SCORE = "home_team_score";
        public static final String COLUMN_NAME_GUEST_TEAM_SCORE = "guest_team_score";
        public static final String COLUMN_NAME_SPORT_TYPE_ID = "sport_type_id";
        /**
         * Stored per match, while MatchEvent rows are keyed by match_id plus their own sequence
         * column, so sequence values only need to be unique within one match.
         */
        public static final String COLUMN_NAME_LAST_EVENT_SEQ = "last_event_seq";
        public static final String COLUMN_NAME_LAST_SET_NUMBER = "last_set_number";
        // Server sync related
        public static final String COLUMN_NAME_SERVER_SYNC = "server_sync";
        /**
         * Nullable in the schema, unlike server_sync, which defaults to 0 when an insert omits it.
         */
        public static final String COLUMN_NAME_SERVER_MATCH_ID = "server_match_id";
    }

    public static abstract class MatchEvent implements BaseColumns {
        public static final String TABLE_NAME = MatchEvent.class.getSimpleName();

        // Column names
        public static final String COLUMN_NAME_MATCH_ID = "match_id";
        /**
         * The constant's name and its column string differ ("match_event_seq"), so always go
         * through the constant.
         */
        public static final String COLUMN_NAME_EVENT_SEQ = "match_event_seq";
        public static final String COLUMN_NAME_MATCH_SET_NUMBER = "match_set_number";
        public static final String COLUMN_NAME_EVENT_ID = "event_id";
        public static final String COLUMN_NAME_EVENT_TIME = "event_time";
        /**
         * Created as a BLOB NOT NULL column, so every event row must carry some byte payload.
         */
        public static final String COLUMN_NAME_EVENT_DATA = "event_data";
    }

    public static abstract class SportType implements BaseColumns {
        public static final String TABLE_NAME = SportType.class.getSimpleName();

        // Column names
        public static final String COLUMN_NAME_SPORT_TYPE_ID = "sport_type_id";
        public static final String COLUMN_NAME_SPORT_TYPE_NAME = "sport_type_name";
    }

    public static abstract class Event implements BaseColumns {
        public static final String TABLE_NAME = Event.class.getSimpleName();

        // Column names
        public static final String COLUMN_NAME_EVENT_ID = "event_id";
        public static final String COLUMN_NAME_EVENT_NAME = "event_name";
        public static final String COLUMN_NAME_USER_PW = "user_pw";
    }

    public static abstract class Marker_Match implements BaseColumns {
        public static final String TABLE_NAME = Marker_Match.class.getSimpleName();

        public static final String COLUMN_NAME_MATCH_ID = "match_id";
        /**
         * The stored column is "marker_user_id", not User's "user_id", so a join between the two
         * tables must name both constants explicitly.
         */
        public static final String COLUMN_NAME_USER_ID = "marker_user_id";
        public static final String COLUMN_NAME_USER_MATCH_SEQ = "marker_match_seq";
    }

    public static abstract class SetPeriodScoreSummary implements BaseColumns {
        public static final String TABLE_NAME = SetPeriodScoreSummary.class.getSimpleName();

        // Column names
        public static final String COLUMN_NAME_MATCH_ID = "match_id";
        /**
         * Paired with match_id as the composite primary key, so each match holds at most one
         * summary row per set number.
         */
        public static final String COLUMN_NAME_SET_NUMBER = "set_number";
        public static final String COLUMN_NAME_HOME_TEAM_PERIOD_SCORE = "home_team_period_score";
        public static final String COLUMN_NAME_GUEST_TEAM_PERIOD_SCORE = "guest_team_period_score";
    }
}
