package com.galtarix.mtm_score_board.db.raw;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Manager to access the match events of a user's matches in the DB.
 * <br>
 * The events are loaded into an in-memory cache, keyed by match id.<br>
 * It also creates {@link MatchEventRecorder}s to store new events.
 */
public class MatchEventManager {
    private int                 m_UserId;
    private List<Integer>       m_MatchIdList;
    private Map<Integer, List<MatchEventRecord>>
            m_MatchId_MatchEventInfoList_Map  = new HashMap<>();

    /**
     * Loads the user's match ids and then every event of those matches. That is one query for the
     * ids plus one query per match.
     */
    private MatchEventManager(int userId) {
        m_UserId = userId;
        m_MatchIdList = DbHelper.selectMatchIdFromUserMatch(m_UserId);
        m_MatchId_MatchEventInfoList_Map = DbHelper.selectMatchEventInfoFromMatchEvent(m_MatchIdList);
    }

    public static MatchEventManager createMatchEventManager(int userId) {
        return new MatchEventManager(userId);
    }

    @Deprecated
    public Map<Integer, List<MatchEventRecord>>
    retrieveMatchEventRecordListMap() {
        // howManyRowsUpdated always returns 1, so every call reloads both the id list and all
        // events from the DB.
        int             updatedRows                         = howManyRowsUpdated();
        if (updatedRows > 0) {
            m_MatchId_MatchEventInfoList_Map    = DbHelper.selectMatchEventInfoFromMatchEvent(DbHelper.selectMatchIdFromUserMatch(m_UserId));
        }
        return m_MatchId_MatchEventInfoList_Map;
    }

    @Deprecated
    public List<MatchEventRecord> getCachedMatchEventRecordList(int matchId) {
        // Reads only the cache, as loaded at construction or by the last
        // retrieveMatchEventRecordListMap call. It returns null for a match id that is not in the
        // cache.
        List<MatchEventRecord>      matchEventRecordList            = m_MatchId_MatchEventInfoList_Map.get(matchId);
        return matchEventRecordList;
    }

    @Deprecated
    public List<MatchEventRecord> retrieveMatchEventRecordList(int matchId) {
        // Reloads the whole map for all of the user's matches just to return one list. It returns
        // null when matchId is not one of the user's matches.
        Map<Integer, List<MatchEventRecord>>
                matchId_matchEventInfoList_map          = retrieveMatchEventRecordListMap();
        List<MatchEventRecord>      matchEventInfo                  = matchId_matchEventInfoList_map.get(matchId);
        return matchEventInfo;
    }

    /**
     * The recorder starts its sequence at 1, whatever events are already stored for this match.
     */
    public MatchEventRecorder createMatchEventRecorder(int matchId) {
        return new MatchEventRecorder(matchId);
    }

    /**
     * Helper function to check if any rows are updated after last retrieval.
     * It always reports an update, so the cache is reloaded on every retrieval.
     *
     * @return <code>0</code> when there's nothing changed.<br>
     *         <code>&gt;0</code> when the cache has to be reloaded.<br>
     */
    private int howManyRowsUpdated() {
        return 1;
    }

    /**
     * Object holding match event information.
     *
     */
    public static class MatchEventRecord {
        public          int                                                     Match_id;
        public          int                                                     Match_event_seq;
        public          int                                                     Match_set_number;
        public          int                                                     Event_id;
        public          long                                                    Event_time;
        public          JSONObject                                              Event_data;

        public MatchEventRecord(int matchId,
                                int matchEventSeq,
                                int matchSetNumber,
                                int eventId,
                                long eventTime,
                                JSONObject eventData) {
            Match_id                            = matchId;
            Match_event_seq                     = matchEventSeq;
            Match_set_number                    = matchSetNumber;
            Event_id                            = eventId;
            Event_time                          = eventTime;
            Event_data                          = eventData;
        }
    }
}
