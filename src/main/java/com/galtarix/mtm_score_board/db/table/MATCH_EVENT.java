/*
 * ORMLite entity for one recorded event of a match, stored in MATCH_EVENT with its type, per-match
 * sequence number, set number, time and a text payload. The match_id foreign column is what
 * MATCH's events collection reads to gather these rows. The full constructor binds the object to
 * the event DAO from the DatabaseHelper singleton so it can be saved with create().
 */
package com.galtarix.mtm_score_board.db.table;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import app.matchdb.DatabaseHelper;
import app.model.MatchEvents.EventType;

import com.j256.ormlite.misc.BaseDaoEnabled;

import java.sql.SQLException;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "MATCH_EVENT")
@Keep
public class MATCH_EVENT extends BaseDaoEnabled {
	public static final String TABLE_NAME = "MATCH_EVENT";

	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_MATCH_ID = "match_id";
	public static final String FIELD_NAME_SEQ = "sequence";
	public static final String FIELD_NAME_EVENT_TYPE = "event_type";
	public static final String FIELD_NAME_EVENT_TIME = "event_time";
	public static final String FIELD_NAME_EVENT_DATA = "event_data";
	public static final String FIELD_NAME_MATCH_SET = "match_set";

	/**
	 * Generated on insert; 0 before the row is created.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, generatedId = true)
	private int m_Id;

	// Match which this event belongs to
	@DatabaseField(columnName = FIELD_NAME_MATCH_ID, canBeNull = false, foreign = true)
	private MATCH m_Match;

	// Set of the match in which the event occurred
	@DatabaseField(columnName = FIELD_NAME_MATCH_SET, canBeNull = false)
	private int m_MatchSet;

	/**
	 * Saved as the EventType name. Names with no matching constant load as the UNKNOWN constant.
	 */
	@DatabaseField(columnName = FIELD_NAME_EVENT_TYPE, dataType = DataType.ENUM_STRING, canBeNull = false, unknownEnumName="UNKNOWN")
	private EventType m_EventType;

	// Event sequence number within the match
	@DatabaseField(columnName = FIELD_NAME_SEQ, canBeNull =false)
	private int m_Sequence;

	/**
	 * Stored as a primitive int, so a row always carries a value, 0 when never set.
	 */
	@DatabaseField(columnName = FIELD_NAME_EVENT_TIME)
	private int m_EventTime;

	/**
	 * Required, so callers must pass a non-null string even when the event has no payload.
	 */
	@DatabaseField(columnName = FIELD_NAME_EVENT_DATA, canBeNull =false)
	private String m_EventData;

	public MATCH_EVENT() {}

	/**
	 * eventTime is boxed here but unboxed into an int field, so passing null throws
	 * NullPointerException.
	 */
	public MATCH_EVENT(EventType eventType, int sequence, Integer eventTime, int matchSet, String eventData, MATCH match) throws SQLException {
		// Bound before the fields are set, so getMatchEventDao's SQLException leaves no half-built
		// event in use.
		setDao(DatabaseHelper.getInstance().getMatchEventDao());
		this.m_EventType = eventType;
		this.m_Sequence = sequence;
		this.m_EventData = eventData;
		this.m_Match = match;
		this.m_EventTime = eventTime;
		this.m_MatchSet = matchSet;
	}


	@Override
	public String toString() {
		// Shows only the parent match's id, which avoids loading the whole match when logging.
		return "id=" + getId() + " ,"
				+ "match id=" + (m_Match == null ? null : m_Match.getId()) + " ,"
				+ "match_set_number=" + getMatchSet() + " ,"
				+ "event_type=" + getEventType() + " ,"
				+ "sequence=" + getSequence() + " ,"
				+ "event_time=" + getEventTime() + " ,"
				+ "event_data=" + getEventData() + " ,";
	}

	public String getEventData() {
		return m_EventData;
	}

	public int getEventTime() {
		return m_EventTime;
	}

	public EventType getEventType() {
		return m_EventType;
	}

	public int getId() {
		return m_Id;
	}

	public MATCH getMatch() {
		return m_Match;
	}

	public int getMatchSet() {
		return m_MatchSet;
	}

	public int getSequence() {
		return m_Sequence;
	}

	public void setEventData(String eventData) {
		this.m_EventData = eventData;
	}

	public void setEventTime(int eventTime) {
		this.m_EventTime = eventTime;
	}

	public void setEventType(EventType eventType) {
		m_EventType = eventType;
	}

	public void setId(int id) {
		this.m_Id = id;
	}

	public void setMatch(MATCH match) {
		this.m_Match = match;
	}

	public void setMatchSet(int matchSet) {
		this.m_MatchSet = matchSet;
	}

	public void setSequence(int sequence) {
		this.m_Sequence = sequence;
	}
}
