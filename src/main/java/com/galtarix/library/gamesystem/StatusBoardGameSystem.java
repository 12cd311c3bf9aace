/*
 * Holds the data for a status board: grid rows and columns, and per court a map from match number
 * to StatusBoardDataStruct. Courts are addressed 1-based and stored at index courtNumber - 1. At
 * construction the match-1 entry of each court is collected into an "activated" list.
 * StatusElement updates run through updateElement, which chains a pre hook, handleElement, a post
 * hook and then the UI, reflection and event steps; in this class that handler always fails, so a
 * subclass must override it for the later steps to run. GameElement hooks and set/match checks do
 * nothing.
 */
package com.galtarix.library.gamesystem;

import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.data.StatusBoardDataStruct;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.library.sport.SportId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusBoardGameSystem extends GameSystemBase {
    private static final String TAG = StatusBoardGameSystem.class.getSimpleName();

    /**
     * Match states a board cell can show, each carrying a fixed display label.
     */
    public enum Status {
        PrepareGame("경기준비"),
        Playing("경기중"),
        Pause("일시정지"),
        GameFinished("경기종료"),
        Recording("집계중"),
        FinishSchedule("일정종료");

        public String displayText;

        Status(String displayText) {
            this.displayText = displayText;
        }
    }

    /**
     * Grid size given at construction; the setters change only these numbers, not the data lists.
     */
    private int m_Row, m_Column;
    /**
     * Index courtNumber - 1 holds that court's map keyed by match number; a null entry means the
     * court has no data yet.
     */
    private List<Map<Integer, StatusBoardDataStruct>> m_StatusBoardDataStructWholeList = new ArrayList<Map<Integer, StatusBoardDataStruct>>();
    /**
     * Match 1's struct for each court that had one, filled only by the four-argument constructor.
     */
    private List<StatusBoardDataStruct> m_ActivatedStatusBoardDataStructList = new ArrayList<StatusBoardDataStruct>();

    public StatusBoardGameSystem(SportId sportId, int row, int column) {
        super(MatchOptionManager.SportType.convertRawValue(sportId.Rawdata), null);
        m_Row = row;
        m_Column = column;
    }

    /**
     * The list is kept as given, not copied, and must be non-null because it is iterated at once.
     * Courts with a null map or no match 1 are logged and skipped, so the activated list can be
     * shorter than the whole list, and its positions then stop lining up with court numbers.
     */
    public StatusBoardGameSystem(SportId sportId, int row, int column, List<Map<Integer, StatusBoardDataStruct>> statusBoardDataStructWholeList) {
        super(MatchOptionManager.SportType.convertRawValue(sportId.Rawdata), null);
        m_Row = row;
        m_Column = column;
        m_StatusBoardDataStructWholeList = statusBoardDataStructWholeList;

        for (Map<Integer, StatusBoardDataStruct> firstMatchDataStructMap : m_StatusBoardDataStructWholeList) {
            StatusBoardDataStruct firstMatchDataStruct = firstMatchDataStructMap == null ? null : firstMatchDataStructMap.get(1);
            if (firstMatchDataStruct != null) {
                m_ActivatedStatusBoardDataStructList.add(firstMatchDataStruct);
            } else {
                Log.w(TAG, "First match does not exist matchNumber=1");
            }
        }
    }

    @Override
    public MatchOptionManager.SportType getSportType() {
        return m_SportType;
    }

    public int getRow() {
        return m_Row;
    }

    public void setRow(int row) {
        m_Row = row;
    }

    public int getColumn() {
        return m_Column;
    }

    public void setColumn(int column) {
        m_Column = column;
    }

    public List<Map<Integer, StatusBoardDataStruct>> getStatusBoardDataStructWholeList() {
        return m_StatusBoardDataStructWholeList;
    }

    public List<StatusBoardDataStruct> getActivatedDataStructList() {
        return m_ActivatedStatusBoardDataStructList;
    }

    /**
     * courtNumber is 1-based: court 1 reads index 0. A value of 0 or above the list size makes
     * List.get throw IndexOutOfBoundsException instead of returning null.
     */
    public Map<Integer, StatusBoardDataStruct> getDataStructMap(int courtNumber) {
        if (m_StatusBoardDataStructWholeList == null) return null;

        Map<Integer, StatusBoardDataStruct> statusBoardDataStructMap = m_StatusBoardDataStructWholeList.get(courtNumber - 1);

        if (statusBoardDataStructMap == null) {
            return null;
        }

        return statusBoardDataStructMap;
    }

    /**
     * Returns a new list, so editing it leaves the map unchanged; its order follows the map's
     * iteration order.
     */
    public List<StatusBoardDataStruct> retrieveDataStructList(int courtNumber) {
        if (m_StatusBoardDataStructWholeList == null) return null;

        Map<Integer, StatusBoardDataStruct> statusBoardDataStructMap = m_StatusBoardDataStructWholeList.get(courtNumber - 1);

        if (statusBoardDataStructMap == null) {
            return null;
        }
        return new ArrayList<StatusBoardDataStruct>(statusBoardDataStructMap.values());
    }

    /**
     * Null when the court has no map or the match number is absent.
     */
    public StatusBoardDataStruct getDataStruct(int courtNumber, int matchNumber) {
        Map<Integer, StatusBoardDataStruct> statusBoardDataStructMap = getDataStructMap(courtNumber);

        if (statusBoardDataStructMap == null) {
            return null;
        }
        StatusBoardDataStruct statusBoardDataStruct = statusBoardDataStructMap.get(matchNumber);

        return statusBoardDataStruct == null ? null : statusBoardDataStruct;
    }

    /**
     * A court whose slot is null gets a new map, and put replaces any struct already under that
     * match number. The slot must already exist in the list. The activated list is not refreshed,
     * so replacing match 1 here leaves the old struct there.
     */
    public boolean setDataStruct(int courtNumber, int matchNumber, StatusBoardDataStruct statusBoardDataStruct) {
        if (m_StatusBoardDataStructWholeList == null) return false;

        Map<Integer, StatusBoardDataStruct> existingStatusBoardDataStructMap = m_StatusBoardDataStructWholeList.get(courtNumber - 1);
        if (existingStatusBoardDataStructMap == null) {
            existingStatusBoardDataStructMap = new HashMap<Integer, StatusBoardDataStruct>();
            m_StatusBoardDataStructWholeList.set(courtNumber - 1, existingStatusBoardDataStructMap);
        }

        existingStatusBoardDataStructMap.put(matchNumber, statusBoardDataStruct);

        return true;
    }

    @Override
    protected int preHandleElementUpdated(GameElement element, DisplaySide side, int value) {
        return 0;
    }

    @Override
    protected int postHandleElementUpdated(GameElement element, DisplaySide side, int value) {
        return 0;
    }

    protected void preHandleElementUpdated(StatusElement element, Object value) {

    }

    protected void postHandleElementUpdated(StatusElement element, Object value) {
    }

    @Override
    protected int preHandleElementUpdated(GameElement element, int value) {
        return 0;
    }

    @Override
    protected int postHandleElementUpdated(GameElement element, int value) {
        return 0;
    }

    @Override
    protected void preHandleSetStarted() {

    }

    @Override
    protected void postHandleSetStarted() {

    }

    @Override
    protected void preHandleSetFinished() {

    }

    @Override
    protected void postHandleSetFinished() {

    }

    @Override
    protected void preHandleMatchStarted() {

    }

    @Override
    protected void postHandleMatchStarted() {

    }

    @Override
    protected void preHandleMatchFinished() {

    }

    @Override
    protected void postHandleMatchFinished() {

    }

    @Override
    protected boolean checkSetFinishedConditionReached() {
        return false;
    }

    @Override
    protected boolean checkMatchFinishedConditionReached() {
        return false;
    }

    /**
     * Always FAILURE, so updateElement stops right after the pre hook; an override must return
     * SUCCESS for the post hook, UI, reflection and recording to run.
     */
    protected ErrorCode handleElement(StatusElement element, Object value, boolean updateUi, boolean recordEvent, boolean updateReflection) {
        return ErrorCode.FAILURE;
    }

    protected ErrorCode handleElement(StatusElement element, DisplaySide side, int value, boolean updateUi, boolean recordEvent, boolean updateReflection) {
        // Every status element, listed or not, is reported as UNSUPPORTED.
        switch (element) {
            case COURT_ID:
            case COURT_NAME:
            case MATCH_ID:
            case MATCH_TITLE:
            case MATCH_MAIN_TIMER:
            default:
                return ErrorCode.UNSUPPORTED;
        }
    }

    protected void recordEvents(StatusElement element, Object value) {

    }

    /**
     * Steps run in a fixed order: pre hook, handler, an early return with the handler's code on
     * any non-SUCCESS result, post hook, then UI, reflection and event recording, each only when
     * its flag is set.
     */
    public int updateElement(StatusElement element, Object value, boolean updateUi, boolean recordEvent, boolean updateReflection) {
        preHandleElementUpdated(element, value);
        ErrorCode result = handleElement(element, value, updateUi, recordEvent, updateReflection);
        if(result != ErrorCode.SUCCESS) {
            return result.getCode();
        }
        postHandleElementUpdated(element, value);

        if (updateUi) {
            onUiUpdated(this, element, value);
        }
        if (updateReflection) {
            onReflectionUpdated(this, element, value);
        }
        if (recordEvent) {
            recordEvents(element, value);
        }

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Empty notification points that updateElement calls only when the matching flag is set.
     */
    public void onUiUpdated(GameSystemBase base, StatusElement element, Object value) {

    }

    public void onReflectionUpdated(GameSystemBase base, StatusElement element, Object value) {

    }
}
