/*
 * ORMLite entity for the MATCH table, holding the live state of one scored match: team names,
 * point and set scores, current set, serve, fouls and a finished flag. It links to a CONTEST, to
 * the marking USER and to its MATCH_EVENT rows. The full constructor binds the object to the match
 * DAO from the DatabaseHelper singleton, so BaseDaoEnabled calls such as create() or update() work
 * on it directly. The no-argument constructor is what ORMLite uses when it builds objects from
 * rows. A non-null server id is what isSync reports as synchronised.
 */
package com.galtarix.mtm_score_board.db.table;

import androidx.annotation.Keep;

import com.j256.ormlite.dao.ForeignCollection;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import app.court.SportType;
import app.matchdb.DatabaseHelper;

import com.j256.ormlite.misc.BaseDaoEnabled;

import java.sql.SQLException;
import java.util.Date;

import com.j256.ormlite.table.DatabaseTable;

import com.galtarix.mtm_score_board.db.table.GameInfoStruct;

/**
 * MATCH data type
 *
 */
@DatabaseTable(tableName = "MATCH")
@Keep
public class MATCH extends BaseDaoEnabled {
	public static final String TABLE_NAME = "MATCH";

	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_CONTEST_ID = "contest_id";
	public static final String FIELD_NAME_MARKER_ID = "marker_id";
	public static final String FIELD_NAME_HOME_SIDE = "home_side";
	public static final String FIELD_NAME_SPORT_TYPE = "sport_type";
	public static final String FIELD_NAME_MATCH_DATE = "match_date";
	public static final String FIELD_NAME_MATCH_RULE = "match_rule";
	public static final String FIELD_NAME_TITLE = "title";
	public static final String FIELD_NAME_HOME_TEAM_NAME = "home_team_name";
	public static final String FIELD_NAME_GUEST_TEAM_NAME = "guest_team_name";
	public static final String FIELD_NAME_HOME_TEAM_SCORE = "home_team_score";
	public static final String FIELD_NAME_GUEST_TEAM_SCORE = "guest_team_score";
	public static final String FIELD_NAME_HOME_TEAM_SET_SCORE = "home_team_set_score";
	public static final String FIELD_NAME_GUEST_TEAM_SET_SCORE = "guest_team_set_score";
	public static final String FIELD_NAME_CURRENT_SET = "current_set";
	public static final String FIELD_NAME_ARRANGED_SET = "arranged_set";
	public static final String FIELD_NAME_EVENTS = "events";
	public static final String FIELD_NAME_LAST_EVENT_SEQ = "last_event_seq";
	public static final String FIELD_NAME_LOCATION_INFO = "location_info";
	public static final String FIELD_NAME_SERVE = "serve";
	public static final String FIELD_NAME_HOME_TEAM_FOUL = "home_team_foul";
	public static final String FIELD_NAME_GUEST_TEAM_FOUL = "guest_team_foul";
	public static final String FIELD_NAME_BASTAT_RECORD_ID = "bastat_record_id";
	public static final String FIELD_NAME_SERVER_ID = "server_id";
	public static final String FIELD_NAME_IS_FINISHED = "is_finished";

	/**
	 * Assigned by the database on insert; it stays 0 on an object that has not been created yet.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, generatedId = true)
	private int m_Id;

	/**
	 * Optional link. ORMLite stores only the contest's id in contest_id, so a loaded match holds a
	 * CONTEST with just its id filled in until it is refreshed.
	 */
	@DatabaseField(columnName = FIELD_NAME_CONTEST_ID, foreign = true)
	private CONTEST m_Contest;

	@DatabaseField(columnName = FIELD_NAME_MARKER_ID, canBeNull = false, foreign = true)
	private USER m_Marker;

	/**
	 * Not set by either constructor, so it stays false until setHomeSide is called.
	 */
	@DatabaseField(columnName = FIELD_NAME_HOME_SIDE, canBeNull = true, foreign = false)
	private boolean m_HomeSide;

	/**
	 * Saved as the enum constant's name. A stored name with no matching SportType constant is read
	 * back as the UNKNOWN constant.
	 */
	@DatabaseField(columnName = FIELD_NAME_SPORT_TYPE, dataType = DataType.ENUM_STRING, canBeNull = false, unknownEnumName="UNKNOWN")
	private SportType m_SportType;

	/**
	 * The constructor fills in the current time when no date is passed.
	 */
	@DatabaseField(columnName = FIELD_NAME_MATCH_DATE)
	private Date m_MatchDate;

	@DatabaseField(columnName = FIELD_NAME_MATCH_RULE)
	private String m_MatchRule;

	/**
	 * Required column. The constructor falls back to "home vs guest" so it is never null on
	 * creation.
	 */
	@DatabaseField(columnName = FIELD_NAME_TITLE, canBeNull = false)
	private String m_Title;

	@DatabaseField(columnName = FIELD_NAME_LOCATION_INFO)
	private String m_LocationInfo;

	@DatabaseField(columnName = FIELD_NAME_HOME_TEAM_NAME, canBeNull = false, foreign = false)
	private String m_HomeTeamName;

	@DatabaseField(columnName = FIELD_NAME_GUEST_TEAM_NAME, canBeNull = false, foreign = false)
	private String m_GuestTeamName;

	@DatabaseField(columnName = FIELD_NAME_HOME_TEAM_SCORE, canBeNull = false, foreign = false)
	private int m_HomeTeamScore;

	@DatabaseField(columnName = FIELD_NAME_GUEST_TEAM_SCORE, canBeNull = false, foreign = false)
	private int m_GuestTeamScore;

	@DatabaseField(columnName = FIELD_NAME_HOME_TEAM_SET_SCORE, canBeNull = false, foreign = false)
	private int m_HomeTeamSetScore;

	@DatabaseField(columnName = FIELD_NAME_GUEST_TEAM_SET_SCORE, canBeNull = false, foreign = false)
	private int m_GuestTeamSetScore;

	@DatabaseField(columnName = FIELD_NAME_CURRENT_SET, canBeNull = false, foreign = false)
	private int m_CurrentSet;

	/**
	 * Not copied from GameInfoStruct, so it is 0 until setArrangedSet is called.
	 */
	@DatabaseField(columnName = FIELD_NAME_ARRANGED_SET, canBeNull = false, foreign = false)
	private int m_ArrangedSet;

	/**
	 * Filled by ORMLite from the MATCH_EVENT rows whose match_id points at this match. On an
	 * object built with a constructor it stays null unless setEvents is called.
	 */
	@ForeignCollectionField(columnName = FIELD_NAME_EVENTS)
	private ForeignCollection<MATCH_EVENT> m_Events;

	// Sequence number of the last event
	@DatabaseField(columnName = FIELD_NAME_LAST_EVENT_SEQ, canBeNull = false)
	private int m_LastEventSeq;

	/**
	 * Copied from GameInfoStruct.getServe(); toString prints it as "serve home".
	 */
	@DatabaseField(columnName = FIELD_NAME_SERVE, canBeNull = true, foreign = false)
	private boolean m_Serve;

	@DatabaseField(columnName = FIELD_NAME_HOME_TEAM_FOUL, canBeNull = false, foreign = false)
	private int m_HomeTeamFoul;

	@DatabaseField(columnName = FIELD_NAME_GUEST_TEAM_FOUL, canBeNull = false, foreign = false)
	private int m_GuestTeamFoul;

	/**
	 * Null until a value is set. SQLite's unique constraint allows several NULL rows, so many
	 * matches can be unsynced while every assigned server id stays distinct.
	 */
	@DatabaseField(columnName = FIELD_NAME_SERVER_ID, unique = true)
	private Integer m_ServerId;

	@DatabaseField(columnName = FIELD_NAME_IS_FINISHED, canBeNull = false)
	private boolean m_IsFinished;

	public MATCH() {}

	/**
	 * @param marker match marker
	 * @param sportType match sport type
	 * @param matchDate match date and time; if set to null, assign current date/time
	 * @param title match title; if set to null, use 'team1 vs team2'
	 * @param initialMatchInfo basic game information
	 * @throws SQLException
	 */
	public MATCH(USER marker, CONTEST contest, SportType sportType, Date matchDate, String title, GameInfoStruct initialMatchInfo) throws SQLException {
		// The DAO is bound first so the new object can be persisted with create(). Any
		// SQLException from the helper propagates out of the constructor.
		setDao(DatabaseHelper.getInstance().getMatchDao());
		this.m_Marker = marker;
		this.m_Contest = contest;
		this.m_SportType = sportType;
		this.m_MatchDate = matchDate != null ? matchDate : new Date();
		// The team names are read before the title because the title fallback is built from them.
		// initialMatchInfo must not be null.
		this.m_HomeTeamName = initialMatchInfo.getHomeTeamName();
		this.m_GuestTeamName = initialMatchInfo.getGuestTeamName();
		// For example, home "Eagles" and guest "Hawks" with a null title give "Eagles vs Hawks".
		this.m_Title= title != null? title: (m_HomeTeamName + " vs " + m_GuestTeamName);
		this.m_HomeTeamScore = initialMatchInfo.getHomeTeamScore();
		this.m_GuestTeamScore = initialMatchInfo.getGuestTeamScore();
		this.m_HomeTeamSetScore = initialMatchInfo.getHomeTeamSetScore();
		this.m_GuestTeamSetScore = initialMatchInfo.getGuestTeamSetScore();
		this.m_CurrentSet = initialMatchInfo.getSet();
		this.m_Serve = initialMatchInfo.getServe();
		this.m_HomeTeamFoul = initialMatchInfo.getHomeTeamFoul();
		this.m_GuestTeamFoul = initialMatchInfo.getGuestTeamFoul();
	}

	public MATCH(USER marker, CONTEST contest, SportType sportType, GameInfoStruct initialMatchInfo) throws SQLException {
		// Passes null date and title, so the match gets the current time and the "home vs guest"
		// title.
		this(marker, contest, sportType, null, null, initialMatchInfo);
	}

	@Override
	public String toString() {
		// Prints the contest only by id, or "null" when there is none. It never touches the events
		// collection, so logging a match runs no extra query.
		return "id=" + getId()
			+ " ,contest=" + (m_Contest == null ? null : m_Contest.getId())
			+ " ,home name=" + getHomeTeamName()
			+ " ,guest name=" +getGuestTeamName()
			+ " ,home score=" + getHomeTeamScore()
			+ " ,guest score=" + getGuestTeamScore()
			+ " ,home set score=" + getHomeTeamSetScore()
			+ " ,guest set score=" + getGuestTeamSetScore()
			+ " ,set=" + getCurrentSet()
			+ " ,serve home=" + getServe()
			+ " ,home foul=" + getHomeTeamFoul()
			+ " ,guest foul=" + getGuestTeamFoul();
	}

	public int getArrangedSet() {
        return m_ArrangedSet;
    }

	public CONTEST getContest() {
		return m_Contest;
	}

	public int getCurrentSet() {
		return m_CurrentSet;
	}

	public ForeignCollection<MATCH_EVENT> getEvents() {
		return m_Events;
	}

	public int getGuestTeamFoul() {
		return m_GuestTeamFoul;
	}

	public String getGuestTeamName() {
		return m_GuestTeamName;
	}

	public int getGuestTeamScore() {
		return m_GuestTeamScore;
	}

	public int getGuestTeamSetScore() {
		return m_GuestTeamSetScore;
	}

	/**
	 * Returns the same field as isHomeSide.
	 */
	public boolean getHomeSide() {
		return m_HomeSide;
	}

	public int getHomeTeamFoul() {
		return m_HomeTeamFoul;
	}

	public String getHomeTeamName() {
		return m_HomeTeamName;
	}

	public int getHomeTeamScore() {
		return m_HomeTeamScore;
	}

	public int getHomeTeamSetScore() {
		return m_HomeTeamSetScore;
	}

	public int getId() {
		return m_Id;
	}

	public int getLastEventSeq() {
		return m_LastEventSeq;
	}

	public String getLocationInfo() {
		return m_LocationInfo;
	}

	public USER getMarker() {
		return m_Marker;
	}

	public Date getMatchDate() {
		return m_MatchDate;
	}

	public String getMatchRule() {
		return m_MatchRule;
	}

	/**
	 * Returns the same field as isServe.
	 */
	public boolean getServe() {
		return m_Serve;
	}

	public Integer getServerId() {
		return m_ServerId;
	}

	public SportType getSportType() {
		return m_SportType;
	}

	public String getTitle() {
		return m_Title;
	}

	public boolean isFinished() {
		return m_IsFinished;
	}

	public boolean isHomeSide() {
		return m_HomeSide;
	}

	public boolean isServe() {
		return m_Serve;
	}

	/**
	 * True exactly when a server id has been assigned; setServerId(null) makes it false again.
	 */
	public boolean isSync() {
		return (m_ServerId != null) ? true : false;
	}

	public void setArrangedSet(int arrangedSet) {
        m_ArrangedSet = arrangedSet;
    }

	public void setContest(CONTEST contest) {
		this.m_Contest = contest;
	}

	public void setCurrentSet(int currentSet) {
		this.m_CurrentSet = currentSet;
	}

	/**
	 * Replaces the ORMLite-managed collection reference. It does not add or remove MATCH_EVENT
	 * rows.
	 */
	public void setEvents(ForeignCollection<MATCH_EVENT> events) {
		this.m_Events = events;
	}

	public void setFinished(boolean finished) {
		this.m_IsFinished = finished;
	}

	public void setGuestTeamFoul(int guestTeamFoul) {
		this.m_GuestTeamFoul = guestTeamFoul;
	}

	public void setGuestTeamName(String guestTeamName) {
		this.m_GuestTeamName = guestTeamName;
	}

	public void setGuestTeamScore(int guestTeamScore) {
		this.m_GuestTeamScore = guestTeamScore;
	}

	public void  setGuestTeamSetScore(int guestTeamSetScore) {
		this.m_GuestTeamSetScore = guestTeamSetScore;
	}

	public void setHomeSide(boolean homeSide) {
		this.m_HomeSide = homeSide;
	}

	public void setHomeTeamFoul(int homeTeamFoul) {
		this.m_HomeTeamFoul = homeTeamFoul;
	}

	public void setHomeTeamName(String homeTeamName) {
		this.m_HomeTeamName = homeTeamName;
	}

	public void setHomeTeamScore(int homeTeamScore) {
		this.m_HomeTeamScore = homeTeamScore;
	}

	public void setHomeTeamSetScore(int homeTeamSetScore) {
		this.m_HomeTeamSetScore = homeTeamSetScore;
	}

	public void setLastEventSeq(int lastEventSeq) {
		this.m_LastEventSeq = lastEventSeq;
	}

	public void setLocationInfo(String locationInfo) {
		this.m_LocationInfo = locationInfo;
	}

	public void setMarker(USER marker) {
		this.m_Marker = marker;
	}

	public void setMatchDate(Date matchDate) {
		this.m_MatchDate = matchDate;
	}

	public void setMatchRule(String matchRule) {
		this.m_MatchRule = matchRule;
	}

	public void setServe(boolean serve) {
		this.m_Serve = serve;
	}

	public void setServerId(Integer serverId) {
		this.m_ServerId = serverId;
	}

	public void setSportType(SportType sportType) {
		this.m_SportType = sportType;
	}

	public void setTitle(String title) {
		this.m_Title = title;
	}
}
