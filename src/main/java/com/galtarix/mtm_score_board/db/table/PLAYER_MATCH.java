/*
 * ORMLite entity tying a named player, and optionally a registered USER, to one side of a MATCH
 * with a back number. Match, back number and home flag form a unique combination, so one side of a
 * match cannot list two players with the same back number. The constructor binds the object to the
 * player-match DAO.
 */
package com.galtarix.mtm_score_board.db.table;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;

import app.matchdb.DatabaseHelper;

import com.j256.ormlite.misc.BaseDaoEnabled;

import java.sql.SQLException;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PLAYER_MATCH")
@Keep
public class PLAYER_MATCH extends BaseDaoEnabled {
	public static final String FIELD_NAME_PK= "player_match_id";
	public static final String FIELD_PLAYER_NAME = "player_name";
	public static final String FIELD_PLAYER_BACK_NUMBER = "player_back_number";
	public static final String FIELD_IS_HOME_TEAM = "is_home_team";
	public static final String FIELD_MATCH = "match";

	@DatabaseField(columnName = FIELD_NAME_PK, generatedId = true)
	private int m_Id;

	/**
	 * Part of the unique combination with back number and home flag.
	 */
	@DatabaseField(canBeNull = false, columnName = FIELD_MATCH, foreign = true, uniqueCombo = true)
	private MATCH m_Match;

	// Registered user of the player; may be null
	@DatabaseField(columnName = "user", foreign = true)
	private USER m_User;

	// Player name
	@DatabaseField(canBeNull = false, columnName = FIELD_PLAYER_NAME)
	private String  m_PlayerName;

	/**
	 * The constructor leaves this at 0, so players added to the same side of a match need distinct
	 * numbers set before create(), or the unique combination rejects the insert.
	 */
	@DatabaseField(columnName = FIELD_PLAYER_BACK_NUMBER, uniqueCombo = true)
	private int m_PlayerBackNumber;

	// Is in Home team side
	@DatabaseField(canBeNull = false, columnName = FIELD_IS_HOME_TEAM, uniqueCombo = true)
	private boolean m_IsHomeTeam;

	public PLAYER_MATCH() {}

	/**
	 * The user link and back number are not taken here and must be set afterwards with setUser and
	 * setPlayerBackNumber.
	 */
	public PLAYER_MATCH(MATCH match, String playerName, boolean isHomeTeam) throws SQLException {
		this.m_IsHomeTeam = isHomeTeam;
		this.m_PlayerName = playerName;
		this.m_Match = match;
		setDao(DatabaseHelper.getInstance().getPlayerMatchDao());
	}

	public int getId() {
		return m_Id;
	}

	public MATCH getMatch() {
		return m_Match;
	}

	public int getPlayerBackNumber() {
		return m_PlayerBackNumber;
	}

	public String getPlayerName() {
		return m_PlayerName;
	}

	public USER getUser() {
		return m_User;
	}

	public boolean isHomeTeam() {
		return m_IsHomeTeam;
	}

	public void setHomeTeam(boolean homeTeam) {
		m_IsHomeTeam = homeTeam;
	}

	public void setMatch(MATCH match) {
		this.m_Match = match;
	}

	public void setPlayerBackNumber(int playerBackNumber) {
		this.m_PlayerBackNumber = playerBackNumber;
	}

	public void setPlayerName(String playerName) {
		this.m_PlayerName = playerName;
	}

	public void setUser(USER user) {
		this.m_User = user;
	}
}
