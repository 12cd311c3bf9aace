/*
 * Holds a status board's match data for several courts rather than a live score. The data is a
 * list indexed by court number minus one, where each map stores match data by match number, and
 * the constructor given that list also gathers the first match of each court into the activated
 * list. Its updateElement for StatusElement runs a pre hook, handleElement, a post hook, listener
 * calls and recording in that order, stopping early unless handleElement returns SUCCESS. Here
 * handleElement returns FAILURE, the hooks do nothing, the scoring hooks are empty, and sets and
 * matches never count as finished.
 */
package com.galtarix.mtm_score_board.gamesystem;

import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.sport.SportId;
import com.galtarix.mtm_score_board.data.MatchOptionManager;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.mtm_score_board.ui.listview.StatusBoardDataStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusBoardGameSystem extends BasicGameSystem {
    private static final String TAG = StatusBoardGameSystem.class.getSimpleName();

    /**
     * Each status carries the label text shown for it.
     */
    public enum Status {
        PrepareGame("경기준비"),
        Playing("경기중"),
        Pause("일시정지"),
        GameFinished("경기종료"),
        Recording("집계중"),
        FinishSchedule("일정종료");

        public String displayText;

        Status (String displayText) {
            this.displayText = displayText;
        }
    }

    private int m_Row;
    private int m_Column;

    /**
     * Indexed by court number minus one and keyed by match number. The second constructor stores
     * the caller's list itself, so setDataStruct changes are also seen through the caller's
     * reference.
     */
    private List<Map<Integer, StatusBoardDataStruct>> m_StatusBoardDataStructWholeList = new ArrayList<Map<Integer, StatusBoardDataStruct>>();

    /**
     * Holds match 1 of each court in list order; courts lacking match 1 are skipped, so a position
     * here need not match a court number.
     */
    private List<StatusBoardDataStruct> m_ActivatedStatusBoardDataStructList = new ArrayList<>();


    /**
     * Leaves both lists empty, so any court lookup on this instance throws
     * IndexOutOfBoundsException.
     */
    public StatusBoardGameSystem(SportId sportId, int row, int column) {
        super(MatchOptionManager.SportType.convertRawValue(sportId.Rawdata), null);
        m_Row = row;
        m_Column = column;
    }

    public StatusBoardGameSystem(SportId sportId, int row, int column, List<Map<Integer, StatusBoardDataStruct>> statusBoardDataStructWholeList) {
        super(MatchOptionManager.SportType.convertRawValue(sportId.Rawdata), null);
        m_Row = row;
        m_Column = column;
        m_StatusBoardDataStructWholeList = statusBoardDataStructWholeList;

        for (Map<Integer, StatusBoardDataStruct> eachMatch : m_StatusBoardDataStructWholeList) {
            // Match number 1 is the first match of each court
            StatusBoardDataStruct statusBoardDataStruct = eachMatch.get(1);

            if (statusBoardDataStruct == null) {
                Log.w(TAG, "First match does not exist");
                continue;
            }

            m_ActivatedStatusBoardDataStructList.add(statusBoardDataStruct);
        }
    }

    @Override
    public MatchOptionManager.SportType getSportType() {
        return m_SportType;
    }

    public int getRow() {
        return m_Row;
    }

    public void setRow(int m_Row) {
        this.m_Row = m_Row;
    }

    public int getColumn() {
        return m_Column;
    }

    public void setColumn(int m_Column) {
        this.m_Column = m_Column;
    }

    public List<Map<Integer, StatusBoardDataStruct>> getStatusBoardDataStructWholeList() {
        return m_StatusBoardDataStructWholeList;
    }

    public List<StatusBoardDataStruct> getActivatedDataStructList() {
        return m_ActivatedStatusBoardDataStructList;
    }

    /**
     * Court numbers start at 1, so court 1 reads index 0. A number outside the list throws
     * IndexOutOfBoundsException, while a null list or a null slot gives null.
     */
    public Map<Integer, StatusBoardDataStruct> getDataStructMap(int courtNumber) {
        if(m_StatusBoardDataStructWholeList == null) {
            return null;
        }

        Map<Integer, StatusBoardDataStruct> statusBoardDataStructMap = m_StatusBoardDataStructWholeList.get(courtNumber-1);

        if(statusBoardDataStructMap == null) {
            return null;
        }

        return statusBoardDataStructMap;
    }

    /**
     * Returns a new list of the court's match data in the map's iteration order; changing that
     * list leaves the map alone.
     */
    public List<StatusBoardDataStruct> retrieveDataStructList(int courtNumber) {
        if(m_StatusBoardDataStructWholeList == null) {
            return null;
        }

        Map<Integer, StatusBoardDataStruct> statusBoardDataStructMap = m_StatusBoardDataStructWholeList.get(courtNumber-1);

        if(statusBoardDataStructMap == null) {
            return null;
        }

        return new ArrayList<StatusBoardDataStruct>(statusBoardDataStructMap.values());
    }

    /**
     * Returns null when the court slot or that match is absent.
     */
    public StatusBoardDataStruct getDataStruct(int courtNumber, int matchNumber) {
        Map<Integer, StatusBoardDataStruct> statusBoardDataStructMap = getDataStructMap(courtNumber);

        if (statusBoardDataStructMap == null) {
            return null;
        }

        StatusBoardDataStruct statusBoardDataStruct = statusBoardDataStructMap.get(matchNumber);

        if (statusBoardDataStruct == null) {
            return null;
        }

        return statusBoardDataStruct;
    }

    /**
     * A null slot gets a new HashMap, but List.set cannot grow the list, so the court number must
     * already be within its size. An existing entry for the same match number is replaced.
     */
    public boolean setDataStruct(int courtNumber, int matchNumber, StatusBoardDataStruct statusBoardDataStruct) {
        if(m_StatusBoardDataStructWholeList == null) {
            return false;
        }

        Map<Integer, StatusBoardDataStruct> dataStructMap = m_StatusBoardDataStructWholeList.get(courtNumber-1);

        if(dataStructMap == null) {
            dataStructMap = new HashMap<>();
            m_StatusBoardDataStructWholeList.set(courtNumber-1, dataStructMap);
        }

        dataStructMap.put(matchNumber, statusBoardDataStruct);

        return true;
    }

    /**
     * On a non-SUCCESS code from handleElement this returns at once, skipping the post hook, both
     * listeners and recording.
     */
    public int updateElement(StatusElement element, Object object, boolean notifyUi, boolean record, boolean notifyReflection) {
        preHandleElementUpdated(element, object);

        ErrorCode errorCode = handleElement(element, object, notifyUi, record, notifyReflection);

        if(errorCode != ErrorCode.SUCCESS) {
            return errorCode.getCode();
        }

        postHandleElementUpdated(element, object);

        if(notifyUi) {
            onUiUpdated(this, element, object);
        }

        if(notifyReflection) {
            onReflectionUpdated(this, element, object);
        }

        if(record) {
            recordEvents(element, object);
        }

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Every case, and any other element, ends in UNSUPPORTED.
     */
    protected ErrorCode handleElement(StatusElement element, DisplaySide side, int value, boolean notifyUi, boolean record, boolean notifyReflection) {
        switch (element) {
            case SCORE: {
                break;
            }

            case SET_SCORE: {
                break;
            }

            case SERVE: {
                break;
            }
        }

        return ErrorCode.UNSUPPORTED;
    }

    /**
     * Always returns FAILURE, so updateElement returns that code before the post hook, listeners
     * or recording.
     */
    protected ErrorCode handleElement(StatusElement element, Object object, boolean notifyUi, boolean record, boolean notifyReflection) {
        return ErrorCode.FAILURE;
    }

    @Override
    protected void preHandleElementUpdated(GameElement element, DisplaySide side, int value) { }

    @Override
    protected void preHandleElementUpdated(GameElement element, int value) { }

    /**
     * These StatusElement hooks, recorder and listeners are empty, so they act only when a
     * subclass overrides them.
     */
    protected void preHandleElementUpdated(StatusElement element, Object object) {}

    @Override
    protected void postHandleElementUpdated(GameElement element, DisplaySide side, int value) { }

    @Override
    protected void postHandleElementUpdated(GameElement element, int value) { }

    protected void postHandleElementUpdated(StatusElement element, Object object) {}

    protected void recordEvents(StatusElement element, Object object) {
    }

    public void onUiUpdated(BasicGameSystem gameSystem, StatusElement element, Object object) { }

    public void onReflectionUpdated(BasicGameSystem gameSystem, StatusElement element, Object object) { }

    @Override
    protected void preHandleMatchStarted() {
    }

    @Override
    protected void preHandleSetStarted() {
    }

    @Override
    protected void preHandleMatchFinished() {
    }

    @Override
    protected void preHandleSetFinished() {
    }

    @Override
    protected void postHandleMatchFinished() {
    }

    @Override
    protected void postHandleSetFinished() {
    }

    @Override
    protected void postHandleSetStarted() {
    }

    @Override
    protected void postHandleMatchStarted() {
    }

    /**
     * Status boards never reach a set or match end.
     */
    @Override
    protected boolean checkMatchFinishedConditionReached() {
        return false;
    }

    @Override
    protected boolean checkSetFinishedConditionReached() {
        return false;
    }
}
