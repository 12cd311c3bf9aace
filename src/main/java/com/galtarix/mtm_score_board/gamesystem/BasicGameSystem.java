/*
 * Keeps the live state of a scored match: left and right point scores, set number, timeouts,
 * attack direction, team names and colours, which display side the home team is on, and a
 * game-time countdown or count-up. Every change goes through updateElement, which runs the
 * subclass pre-hook, the handleElement switch, the post-hook, and then optional UI notification,
 * event recording and reflection. Recording writes score diffs to ScoreStoreManager and numbered
 * event JSON to a registered RecordSystem, and a running event sequence supports undo. Subclasses
 * supply the set-end and match-end rules and the hooks around set and match start and finish.
 */
package com.galtarix.mtm_score_board.gamesystem;

import android.util.Log;
import android.util.Pair;

import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.timer.CustomTimer;
import com.galtarix.library.timer.TimerCallbackInterface;
import com.galtarix.library.timer.TimerInterface;
import com.galtarix.library.ui.UiThreadWork;
import com.galtarix.mtm_score_board.communication.device.MultiScoreBoardFeatureInterface;
import com.galtarix.mtm_score_board.data.EventJsonHelper;
import com.galtarix.mtm_score_board.data.MatchOptionManager;
import com.galtarix.mtm_score_board.data.ScoreStoreManager;
import com.galtarix.mtm_score_board.recordsystem.RecordSystem;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base that subclasses finish by supplying checkSetFinishedConditionReached,
 * checkMatchFinishedConditionReached and the pre/post hooks. It also exposes its internal
 * CustomTimer through TimerInterface, so callers start, stop and watch the game clock through this
 * object.
 */
abstract public class BasicGameSystem implements TimerInterface, TimerCallbackInterface {
    final private static String TAG = "BasicGameSystem";

    /**
     * Keys for updateElement, getValue and recordEvents; the base handleElement switches handle
     * only SCORE, TENNIS_GAME_SCORE, TIMEOUT, SET_NUMBER and ATTACK_TEAM, and any other key
     * returns UNSUPPORTED unless a subclass overrides handleElement.
     */
    public enum GameElement {
        MATCH_START,
        MATCH_END,
        SCORE,
        SET_SCORE,
        TENNIS_GAME_SCORE,
        FOUL,
        SERVE,
        @Deprecated
        SERVE_COUNT,
        SET_NUMBER,
        SET_START,
        SET_END,
        HOME_SIDE,
        TIMEOUT,
        ATTACK_TEAM,
    }

    /**
     * Keys for storeInfo, each mapped to one RecordSystem store call.
     */
    public enum GameInfo {
        ARRANGED_SET_NUMBER,
        CURRENT_SET_NUMBER,
        HOME_CURRENT_SCORE,
        GUEST_CURRENT_SCORE,
        HOME_SET_SCORE,
        GUEST_SET_SCORE,
    }

    protected MatchOptionManager.SportType m_SportType;
    /**
     * Display side of the home team; LEFT means not switched, and every home/guest conversion in
     * this class goes through this field.
     */
    protected ScoreBoardDeviceFeatureInterface.DisplaySide m_HomeSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
    protected int m_BreakTimeMs = 0;
    protected int m_SetFinishScoreNumber = 0;
    protected int m_MatchFinishSetNumber = 0;
    /**
     * Point scores are kept by display side, not by team, so switchTeam has to swap them when the
     * home side flips.
     */
    protected int m_LeftScore = 0;
    protected int m_RightScore = 0;
    
    /**
     * Only read here by getValue(SET_SCORE) and passed to onMatchFinished by finishMatch;
     * subclasses are expected to maintain them.
     */
    protected int m_LeftSetScore = 0;
    protected int m_RightSetScore = 0;
    protected int m_SetNumber = 1;
    protected int m_LeftTimeOut = 0;
    protected int m_RightTimeOut = 0;
    protected String m_LeftTeamName = "";
    protected String m_RightTeamName = "";
    protected MultiScoreBoardFeatureInterface.TeamColor m_LeftTeamColor = MultiScoreBoardFeatureInterface.TeamColor.BLUE;
    protected MultiScoreBoardFeatureInterface.TeamColor m_RightTeamColor = MultiScoreBoardFeatureInterface.TeamColor.RED;
    protected ScoreBoardDeviceFeatureInterface.DisplaySide m_AttackTeam = ScoreBoardDeviceFeatureInterface.DisplaySide.NONE;
    /**
     * Toggled by blockRecording/unblockRecording and read only through isRecordingBlocked;
     * recordEvents itself does not consult it.
     */
    protected boolean m_RecordingBlocked = false;
    /**
     * Full period length in ms; resetGameTime loads it as the timer's current time, and
     * getSetElapsedTime subtracts from it for a down-counting clock.
     */
    protected int m_ArrangedGameTimeMilliSec = 0;


    /**
     * Number of events the RecordSystem has accepted in this match; the next event gets this value
     * plus one.
     */
    private int m_LastEventSequence = 0;

    private int m_CurrentSetStartSequence = 2; //default start event is 2

    /**
     * Plain flag for callers; nothing in this class changes behaviour based on it.
     */
    private boolean m_IsLock = false;

    private boolean m_IsMatchStarted = false;
    private boolean m_IsSetStarted = false;
    /**
     * True only while finishMatch or finishSetGame is running their callbacks, so hooks can tell
     * an explicit finish apart from other flows.
     */
    private boolean m_IsMatchFinishing = false;
    private boolean m_IsSetFinishing = false;
    private boolean m_IsPlaying = false;

    /**
     * Set once by moveToNextExtraSet and never cleared in this class.
     */
    private boolean m_IsExtraTime = false;

    private GameSystemCallback m_GameSystemCallback = null;

    /**
     * Optional; updateLocalStorageCache does nothing when it is null.
     */
    protected GameSystemSnapShot m_gameSystemSnapShotImpl = null;

    /**
     * Most recording paths need this set through registerRecordSystem first: recordEvents checks
     * for null, but storeInfo, updateTeamNames, cleanUpRelatedGameSystem and both cancelLastEvent
     * overloads call it directly.
     */
    protected RecordSystem m_RecordSystem = null;

    /* Default Timer Setting */
    private CustomTimer m_GameTimeTimer = new CustomTimer(100, 0, 0) {
        // Each timer event is forwarded to every TimerCallback registered through
        // registerCallback, passing the timer itself.
        @Override
        protected void onTimerUpdated(int interval, boolean upCounter) {
            for (TimerCallback callback : m_TimerCallbacks.retrieveElementsList()) {
                callback.onTimerUpdated(this);
            }
        }

        // Expiry and stop clear isPlaying after listeners run, while onStarted sets it; isPlaying
        // thus mirrors whether the game clock is running.
        @Override
        protected void onExpired() {
            for (TimerCallback callback : m_TimerCallbacks.retrieveElementsList()) {
                callback.onTimerExpired(this);
            }
            setPlaying(false);
        }

        @Override
        protected void onStopped() {
            for (TimerCallback callback : m_TimerCallbacks.retrieveElementsList()) {
                callback.onStopped(this);
            }
            setPlaying(false);
        }

        @Override
        protected void onStarted() {
            for (TimerCallback callback : m_TimerCallbacks.retrieveElementsList()) {
                callback.onStarted(this);
            }
            setPlaying(true);
        }

    };
    /**
     * Listener list that the game-time timer's overrides iterate through retrieveElementsList on
     * every timer event.
     */
    private Manager<TimerCallback> m_TimerCallbacks = new Manager<TimerCallback>();


    /**
     * Clears the shared ScoreStoreManager score record before storing the snapshot implementation,
     * so a new game system starts with no leftover score history; the RecordSystem and callback
     * are attached later.
     */
    public BasicGameSystem(MatchOptionManager.SportType sportType, GameSystemSnapShot impl) {
        m_SportType = sportType;
        resetStoredScoreRecords();
        m_gameSystemSnapShotImpl = impl;
    }

    public MatchOptionManager.SportType getSportType() {
        return m_SportType;
    }

    /**
     * The shorter overloads default updateUi, recording and reflection to true, one flag at a
     * time.
     */
    public int updateElement(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        return updateElement(control, side, value, true);
    }

    public int updateElement(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi) {
        return updateElement(control, side, value, updateUi, true);
    }

    public int updateElement(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi, boolean recording) {
        return updateElement(control, side, value, updateUi, recording, true);
    }

    /**
     * Returns an ErrorCode integer; if handleElement fails, the post-hook, UI, reflection and
     * recording are all skipped, but the pre-hook has already run. Example: updateElement(FOUL,
     * LEFT, 3) on a subclass that does not handle FOUL returns UNSUPPORTED's code with no
     * notification.
     */
    public int updateElement(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi, boolean recording, boolean reflection) {

        preHandleElementUpdated(control, side, value);

        ErrorCode errorCode = handleElement(control, side, value, updateUi, recording, reflection);
        if (errorCode != ErrorCode.SUCCESS) {
            return errorCode.getCode();
        }

        postHandleElementUpdated(control, side, value);

        // UI and reflection get the absolute value passed in, e.g. the new score 7, not the
        // change.
        if (updateUi) onUiUpdated(this, control, side, value);
        if (reflection) onReflectionUpdated(this, control, side, value);
        // SCORE is excluded because handleElement already recorded it inside updateScore as a
        // diff; recording here as well would store the event twice with the absolute value.
        if (control != GameElement.SCORE) {
            if (recording) recordEvents(control, side, value);
        }

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Subclass hooks run before and after handleElement for the side-specific overload, with the
     * same arguments.
     */
    protected abstract void preHandleElementUpdated(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value);

    protected abstract void postHandleElementUpdated(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value);

    //실제 값이 수정되는 구간
    /**
     * this should not be called by external
     */
    protected ErrorCode handleElement(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi, boolean recording, boolean reflection) {
        // Mutates state only; updateUi and reflection are ignored by the base switch, and
        // notifications are left to updateElement.
        switch (control) {
            // updateScore is told not to notify, so the caller only sends UI and reflection once,
            // but it records the diff. Then the subclass set rule is checked, and a reached set
            // end calls moveToNextSet non-silently right away, inside this update.
            case SCORE:
                updateScore(side, value, false, recording, false);
                if (checkSetFinishedConditionReached()) {
                    moveToNextSet(false);
                }
                break;
            case TENNIS_GAME_SCORE:
                break;
            // Any side other than LEFT, including NONE or null, writes the right timeout.
            case TIMEOUT:
                if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                    m_LeftTimeOut = value;
                } else {
                    m_RightTimeOut = value;
                }
                break;
            default:
                return ErrorCode.UNSUPPORTED;
        }
        return ErrorCode.SUCCESS;
    }

    protected ErrorCode handleElement(GameElement control, int value, boolean updateUi, boolean recording, boolean reflection) {
        switch (control) {
            // With recording on, the new set number is also stored as CURRENT_SET_NUMBER in the
            // RecordSystem through storeInfo.
            case SET_NUMBER:
                m_SetNumber = value;
                if (recording) storeInfo(GameInfo.CURRENT_SET_NUMBER, value);
                break;
            // value is the raw side code, converted back to a DisplaySide; NONE's raw value clears
            // the attack direction.
            case ATTACK_TEAM:
                m_AttackTeam = ScoreBoardDeviceFeatureInterface.DisplaySide.convertRawValue(value);
                break;
            default:
                return ErrorCode.UNSUPPORTED;
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * Side-less overloads default the flags to true in the same way as the side variants.
     */
    public int updateElement(GameElement control, int value) {
        return updateElement(control, value, true);
    }

    public int updateElement(GameElement control, int value, boolean updateUi) {
        return updateElement(control, value, updateUi, true);
    }

    public int updateElement(GameElement control, int value, boolean updateUi, boolean recording) {
        return updateElement(control, value, updateUi, recording, true);
    }

    /**
     * Same pipeline as the side variant, except notifications carry a null side, and SET_NUMBER
     * and ATTACK_TEAM are recorded with their absolute value because only SCORE records diffs.
     */
    public int updateElement(GameElement control, int value, boolean updateUi, boolean recording, boolean reflection) {

        preHandleElementUpdated(control, value);

        ErrorCode errorCode = handleElement(control, value, updateUi, recording, reflection);
        if (errorCode != ErrorCode.SUCCESS) {
            return errorCode.getCode();
        }

        postHandleElementUpdated(control, value);

        // The order here is UI, record, reflection; the side variant reflects before recording.
        if (updateUi) onUiUpdated(this, control, null, value);
        if (recording) recordEvents(control, null, value);
        if (reflection) onReflectionUpdated(this, control, null, value);
        return ErrorCode.SUCCESS.getCode();
    }

    protected abstract void preHandleElementUpdated(GameElement control, int value);
    protected abstract void postHandleElementUpdated(GameElement control, int value);

    /**
     * Goes through the full updateElement pipeline, so the subclass hooks and the SCORE set-finish
     * check still run.
     */
    public int resetElement(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi, boolean recording, boolean reflection) {
        return updateElement(control, side, value, updateUi, recording, reflection);
    }

    /**
     * Swaps every side-based value so each team keeps its own data after the displays trade
     * places. All updates pass recording=false, so no score diffs or events are logged for the
     * swap. Example: home LEFT with scores 5-3 becomes home RIGHT with scores 3-5.
     */
    public int switchTeam() {
        m_HomeSide = m_HomeSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT : ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;

        // The left value is saved before the left update overwrites it. Scores go through
        // updateElement, so each one also passes through handleElement's set-finish check.
        int tmp = m_LeftScore;
        updateElement(GameElement.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, m_RightScore, true, false, true);
        updateElement(GameElement.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, tmp, true, false, true);

        // Names and colours are passed crossed, so left receives the old right name and colour.
        updateTeamNames(m_RightTeamName, m_LeftTeamName, true);

        updateTeamColors(m_RightTeamColor, m_LeftTeamColor, true, false, true);

        tmp = m_LeftTimeOut;
        updateElement(GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, m_RightTimeOut, true, false, true);
        updateElement(GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, tmp, true, false, true);

        // NONE has no opposite, so it is left alone; LEFT and RIGHT are mirrored and sent as the
        // raw value that handleElement expects.
        if (m_AttackTeam != ScoreBoardDeviceFeatureInterface.DisplaySide.NONE)
            updateElement(GameElement.ATTACK_TEAM, (m_AttackTeam == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT : ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT).RawValue, true, false, true);

        return ErrorCode.SUCCESS.getCode();
    }

    protected void updateScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi) {
        updateScore(side, value, updateUi, true, true);
    }

    /**
     * Stores the absolute value but records the difference from the old score. Example: left 5 set
     * to 7 records +2, and a correction from 7 to 6 records -1. The diff is also what
     * ScoreStoreManager and the RecordSystem receive.
     */
    protected void updateScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi, boolean recording, boolean reflection) {

        int diff = 0;
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            diff = value - m_LeftScore;
            m_LeftScore = value;

        } else {
            diff = value - m_RightScore;
            m_RightScore = value;

        }

        if (updateUi) onUiUpdated(this, GameElement.SCORE, side, value);
        if (recording) recordEvents(GameElement.SCORE, side, diff);
        if (reflection) onReflectionUpdated(this, GameElement.SCORE, side, value);

    }

    /**
     * When the subclass says the match is over, any running set is closed and the timer stopped
     * before onMatchFinished, which receives the current point scores. Otherwise the set is
     * closed, and the set number is raised and pushed through updateElement so it is shown,
     * recorded and stored. Example: from set 2 it becomes 3, then the clock is reset to the
     * arranged time.
     */
    public void moveToNextSet(boolean silent) {

        if (checkMatchFinishedConditionReached()) {
            finishSetIfNotFinished(true);
            onMatchFinished(m_LeftScore, m_RightScore, silent);
        } else {
            onSetFinished(m_LeftScore, m_RightScore, silent);
            // The pre-increment changes the field first, so handleElement writes the same value
            // again.
            updateElement(GameElement.SET_NUMBER, ++m_SetNumber);
            resetTime();
        }
    }

    /**
     * Runs only after the match-end condition holds. It marks extra time and opens the next set
     * number without finishing the match; before that point it logs a warning and changes nothing.
     */
    public void moveToNextExtraSet(boolean silent) {
        if (checkMatchFinishedConditionReached()) {
            if (!isExtraTime()) {
                m_IsExtraTime = true;
            }
        } else {
            Log.w(TAG, "Match finish point not reached.");
            return;
        }

        // Unlike moveToNextSet, the clock is reset before the set number update.
        onSetFinished(m_LeftScore, m_RightScore, silent);
        resetTime();
        updateElement(GameElement.SET_NUMBER, ++m_SetNumber);

    }

    /**
     * Subclass rules consulted after every SCORE update and by the set and match transition
     * methods.
     */
    protected abstract boolean checkSetFinishedConditionReached();

    protected abstract boolean checkMatchFinishedConditionReached();

    /**
     * Anything other than HOME, including null, is treated as guest.
     */
    public ScoreBoardDeviceFeatureInterface.DisplaySide convertSide(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side) {
        if (side == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME) {
            return getHomeSide();
        } else {
            return getGuestSide();
        }
    }

    /**
     * Any side that is not the home side, including NONE, maps to GUEST.
     */
    public ScoreBoardDeviceFeatureInterface.ScoreBoardTeam convertSide(ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        if (side == getHomeSide()) {
            return ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME;
        } else {
            return ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST;
        }
    }

    public String getLeftTeamName() {
        return m_LeftTeamName;
    }

    public String getRightTeamName() {
        return m_RightTeamName;
    }

    /**
     * Resolves the team to a display side first, so the result follows switchTeam.
     */
    public String getTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side) {
        if (ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT == convertSide(side)) {
            return m_LeftTeamName;
        } else {
            return m_RightTeamName;
        }
    }

    public int getSetFinishScoreNumber() {
        return m_SetFinishScoreNumber;
    }

    public void setSetFinishScoreNumber(int i) {
        m_SetFinishScoreNumber = i;
    }

    public int getMatchFinishSetNumber() {
        return m_MatchFinishSetNumber;
    }

    public void setMatchFinishSetNumber(int finishSetNumber) {
        m_MatchFinishSetNumber = finishSetNumber;
    }

    public void setBreakTime(int breakTimeMs) {
        m_BreakTimeMs = breakTimeMs;
    }

    public int getBreakTime() {
        return m_BreakTimeMs;
    }

    /**
     * Zeroes both scores and sends UI and reflection updates directly without recording a diff,
     * then clears the ScoreStoreManager score record.
     */
    public void resetScores() {
        m_LeftScore = 0;
        m_RightScore = 0;

        onUiUpdated(this, GameElement.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, 0);
        onUiUpdated(this, GameElement.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, 0);
        onReflectionUpdated(this, GameElement.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, 0);
        onReflectionUpdated(this, GameElement.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, 0);

        ScoreStoreManager.resetScoreRecord();
    }

    /**
     * Rebuilds the scores from ScoreStoreManager's stored set-end scores, which are kept per team
     * rather than per side; set 1 leaves both at 0.
     */
    @Deprecated
    public void resetScoresOnlyMadeFromCurrentSet() {
        int left = 0, right = 0;
        if (m_SetNumber != 1) {
            // Sums indices 0 to m_SetNumber-1, using 0 when a set has no stored value. Example:
            // m_SetNumber 3 adds indices 0, 1 and 2.
            for (int i = 0; i < m_SetNumber; i++) {
                int tmpLeft = ScoreStoreManager.loadSetFinishedScore(ScoreStoreManager.Team.HOME_TEAM, i, 0);
                int tmpRight = ScoreStoreManager.loadSetFinishedScore(ScoreStoreManager.Team.GUEST_TEAM, i, 0);
                left += tmpLeft;
                right += tmpRight;
            }
            // Stored totals are per team, so home and guest are swapped onto left and right when
            // home is on the right.
            if (isTeamSwitched()) {
                int tmp = left;
                left = right;
                right = tmp;
            }
        }
        updateScore(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, left, true);
        updateScore(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, right, true);
    }

    public void resetTime() {
        resetGameTime();
    }

    /**
     * The timer is stopped, the end time set to 0 and the current time loaded with the arranged
     * length.
     */
    public void resetGameTime() {
        m_GameTimeTimer.stopTimer();
        m_GameTimeTimer.setEndTime(0);
        m_GameTimeTimer.setCurrentTime(getArrangedGameTimeMilliSec());
    }

    /**
     * Scores are zeroed first, so the home-side restore does not need to swap them. Set number,
     * timeouts and attack direction are then reset, and the set number update is recorded and
     * stored.
     */
    public void resetGame() {
        resetScores();
        resetTime();
        // The home side is set to LEFT before updateTeamNames runs, so the swapped names are
        // stored under the right home/guest teams.
        if (m_HomeSide == ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) {
            m_HomeSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
            updateTeamNames(m_RightTeamName, m_LeftTeamName, true);
            updateTeamColors(m_RightTeamColor, m_LeftTeamColor, true, false, true);
        }
        resetSetNumber();
        resetTimeout();
        resetAttackDirection();
    }

    public void resetSetNumber() {
        updateElement(GameElement.SET_NUMBER, 1);
    }

    /**
     * Acts only when home is on the right, so repeated calls leave the layout at home LEFT.
     */
    public void resetTeamSwitch() {
        if (isTeamSwitched()) {
            switchTeam();
        }
    }

    /**
     * recording=false, so clearing timeouts is not logged as an event.
     */
    public void resetTimeout() {
        updateElement(GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, 0, true, false, true);
        updateElement(GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, 0, true, false, true);
    }

    public void resetAttackDirection() {
        updateElement(GameElement.ATTACK_TEAM, ScoreBoardDeviceFeatureInterface.DisplaySide.NONE.RawValue, true, false, true);
    }

    /**
     * Compares against the configured set count for the match, e.g. set 5 of 5 returns true.
     */
    public boolean isThisLastSet() {
        return m_SetNumber == m_MatchFinishSetNumber;
    }

    /**
     * Stores names by side, then hands them to the RecordSystem by team, using the current home
     * side. Example: home RIGHT with left "A" and right "B" stores home "B" and guest "A". The UI
     * callback still receives the left/right order.
     */
    public void updateTeamNames(String left, String right, boolean updateUi) {
        m_LeftTeamName = left;
        m_RightTeamName = right;

        String teamBlue = m_HomeSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? m_LeftTeamName : m_RightTeamName;
        String teamRed = m_HomeSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? m_RightTeamName : m_LeftTeamName;

        m_RecordSystem.storeTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME, teamBlue);
        m_RecordSystem.storeTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST, teamRed);

        if (updateUi) onTeamNameUpdated(left, right);
    }

    /**
     * Writes the one name on the side the team now occupies, then reuses updateTeamNames so the
     * RecordSystem and UI get both names.
     */
    public void updateTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side, String teamName, boolean updateUi) {
        if (convertSide(side) == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            m_LeftTeamName = teamName;
        } else {
            m_RightTeamName = teamName;
        }
        updateTeamNames(m_LeftTeamName, m_RightTeamName, updateUi);
    }

    public MultiScoreBoardFeatureInterface.TeamColor getLeftTeamColor() {
        return m_LeftTeamColor;
    }

    /**
     * Colours are stored by side, so the team's colour is read from whichever side home currently
     * occupies.
     */
    public MultiScoreBoardFeatureInterface.TeamColor getTeamColor(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side) {
        if (side == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME) {
            return m_HomeSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? m_LeftTeamColor : m_RightTeamColor;
        } else {
            return m_HomeSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? m_RightTeamColor : m_LeftTeamColor;
        }
    }

    public MultiScoreBoardFeatureInterface.TeamColor getRightTeamColor() {
        return m_RightTeamColor;
    }

    /**
     * A null for either colour rejects the whole update and sends no notification. The three flags
     * are only forwarded to the callback, since this class does not record colours itself.
     */
    public void updateTeamColors(MultiScoreBoardFeatureInterface.TeamColor left, MultiScoreBoardFeatureInterface.TeamColor right, boolean updateUi, boolean recording, boolean reflection) {
        if (left == null || right == null) {
            Log.w(TAG, "color is null:" + left + "," + right);
            return;
        }
        m_LeftTeamColor = left;
        m_RightTeamColor = right;

        onTeamColorUpdated(m_LeftTeamColor, m_RightTeamColor, updateUi, recording, reflection);
    }

    public void resetStoredScoreRecords() {
        ScoreStoreManager.resetScoreRecord();
    }

    public int getSetNumber() {
        return m_SetNumber;
    }

    public ScoreBoardDeviceFeatureInterface.DisplaySide getHomeSide() {
        return m_HomeSide;
    }

    public void changeHomeSide(ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        m_HomeSide = side;
    }

    public ScoreBoardDeviceFeatureInterface.DisplaySide getGuestSide() {
        return m_HomeSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT : ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
    }

    public void blockRecording() {
        m_RecordingBlocked = true;
    }

    public void unblockRecording() {
        m_RecordingBlocked = false;
    }

    public boolean isRecordingBlocked() {
        return m_RecordingBlocked;
    }

    /**
     * Subtracts with no lower bound and bypasses handleElement, so the set-finish check does not
     * run. Example: left 10 minus 3 becomes 7 and records a diff of -3.
     */
    public void decreaseScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        int newScore = side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? m_LeftScore - value : m_RightScore - value;

        updateScore(side, newScore, true);
    }

    /**
     * Lock state is only stored and reported; no method here checks it.
     */
    public boolean isLock() {
        return m_IsLock;
    }

    public void lock() {
        m_IsLock = true;
    }

    public void unlock() {
        m_IsLock = false;
    }

    /**
     * SCORE events go to ScoreStoreManager as home or guest with the diff value. Every event type
     * then goes to the RecordSystem when one is registered.
     */
    protected void recordEvents(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {

        switch (control) {
            case SCORE: {
                // A side that is not the home side, including null, is stored as guest.
                boolean isHomeTeam = side == m_HomeSide;
                ScoreStoreManager.storeScoreRecord(isHomeTeam ? EventJsonHelper.TeamOptionValue.HOME : EventJsonHelper.TeamOptionValue.GUEST, value, EventJsonHelper.TeamOptionValue.UNKNOWN, 0);
                break;
            }
        }

        // The event carries the next sequence number, the set elapsed time in whole seconds (e.g.
        // 150000 ms becomes 150) and the current set number.
        if (m_RecordSystem != null) {

            JSONObject eventObj = m_RecordSystem.recordEvents(new RecordSystem.GameElementParam(
                    control,
                    side,
                    m_HomeSide,
                    getCurrentEventSequence(),
                    value,
                    (int) (getSetElapsedTime() / 1000),
                    m_SetNumber
            ));

            // The sequence only advances when the RecordSystem returns an event object, so
            // rejected events do not use up a number.
            if (eventObj != null) {
                onRecordUpdated(this, control, side, value, eventObj);
                increaseEventSequence();
            }
        }
    }

    /**
     * object must be an Integer for every key, or the cast throws; all cases call the RecordSystem
     * directly.
     */
    protected void storeInfo(GameInfo control, Object object) {
        switch (control) {
            case ARRANGED_SET_NUMBER: {
                m_RecordSystem.storeArrangedSetNumber((Integer) object);
                break;
            }

            case CURRENT_SET_NUMBER: {
                m_RecordSystem.storeCurrentSetNumber((Integer) object);
                break;
            }

            case HOME_CURRENT_SCORE: {
                m_RecordSystem.storeCurrentScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME, (Integer) object);
                break;
            }

            case GUEST_CURRENT_SCORE: {
                m_RecordSystem.storeCurrentScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST, (Integer) object);
                break;
            }

            case HOME_SET_SCORE: {
                m_RecordSystem.storeSetScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME, (Integer) object);
                break;
            }

            case GUEST_SET_SCORE: {
                m_RecordSystem.storeSetScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST, (Integer) object);
                break;
            }
        }
    }

    /**
     * Only ATTACK_TEAM has a side-less value; every other key returns null.
     */
    public Integer getValue(GameElement control) {
        Integer value = null;

        switch (control) {
            case ATTACK_TEAM:
                value = (int) m_AttackTeam.RawValue;
                break;

            default:
                break;
        }

        return value;
    }

    /**
     * Any side not equal to LEFT reads the right value. Keys other than TIMEOUT, SCORE and
     * SET_SCORE return null, which the int overloads replace with their default.
     */
    public Integer getValue(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        Integer value = null;

        switch (control) {
            case TIMEOUT:
                if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                    value = m_LeftTimeOut;
                } else {
                    value = m_RightTimeOut;
                }
                break;

            case SCORE:
                if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                    value = m_LeftScore;
                } else {
                    value = m_RightScore;
                }
                break;
            case SET_SCORE:
                if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                    value = m_LeftSetScore;
                } else {
                    value = m_RightSetScore;
                }
                break;
            default:
                break;
        }

        return value;
    }

    /**
     * Example: getValue(FOUL, LEFT, 0) returns 0 here unless a subclass overrides the Integer
     * variant.
     */
    public int getValue(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side, int defaultValue) {
        Integer value = getValue(control, side);
        return value == null ? defaultValue : value;
    }

    public Integer getValue(GameElement control, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side) {
        return getValue(control, convertSide(side));
    }

    public int getValue(GameElement control, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side, int defaultValue) {
        return getValue(control, convertSide(side), defaultValue);
    }

    /**
     * Home on the right is what this class treats as switched, matching resetTeamSwitch and the
     * deprecated score rebuild.
     */
    public boolean isTeamSwitched() {
        return m_HomeSide == ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
    }

    /** for TimerInterface **/

    @Override
    public boolean registerCallback(TimerCallback callback) {
        // Listeners registered here are the ones the game-time timer's overrides notify.
        return m_TimerCallbacks.registerElement(callback);
    }

    @Override
    public boolean unregisterCallback(TimerCallback callback) {
        return m_TimerCallbacks.unregisterElement(callback);
    }

    @Override
    public void clearCallbacks() {
        m_TimerCallbacks.clearElementList();
    }

    /**
     * Timer setters and getters delegate straight to the internal game-time timer.
     */
    @Override
    public void setStartTime(int time) {
        m_GameTimeTimer.setStartTime(time);
    }

    @Override
    public void setCurrentTime(int time) {
        m_GameTimeTimer.setCurrentTime(time);
    }

    @Override
    public void setEndTime(int time) {
        m_GameTimeTimer.setEndTime(time);
    }

    @Override
    public int getStartedTime() {
        return m_GameTimeTimer.getStartedTime();
    }

    @Override
    public int getEndTime() {
        return m_GameTimeTimer.getEndTime();
    }

    @Override
    public int getCurrentTime() {
        return m_GameTimeTimer.getCurrentTime();
    }

    /**
     * An unlimited or up-counting timer counts up, so its current time is the elapsed time.
     * Otherwise the elapsed time is arranged minus remaining. Example: 600000 - 450000 = 150000 ms.
     */
    public int getSetElapsedTime() {
        if (m_GameTimeTimer.isUnlimitedTimer() || m_GameTimeTimer.isUpCounter()) {
            return m_GameTimeTimer.getCurrentTime();
        } else {
            return m_ArrangedGameTimeMilliSec - m_GameTimeTimer.getCurrentTime();
        }
    }

    @Override
    public boolean isTimerRunning() {
        return m_GameTimeTimer.isTimerRunning();
    }

    @Override
    public boolean isUpCounter() {
        return m_GameTimeTimer.isUpCounter();
    }

    @Override
    public void startTimer() {
        m_GameTimeTimer.startTimer();
    }

    /**
     * For an unlimited run, the end time is set one past the current time before the unlimited
     * flag is turned on. Example: current 0 gives end time 1. Otherwise it just starts the timer.
     */
    public void startTimer(boolean isUniLimitedTimer) {
        if (isUniLimitedTimer) {
            setEndTime(getCurrentTime() + 1);
            m_GameTimeTimer.setUnlimitedTimer(true);
        }

        startTimer();
    }

    @Override
    public void stopTimer() {
        m_GameTimeTimer.stopTimer();
    }

    public int getArrangedGameTimeMilliSec() {
        return m_ArrangedGameTimeMilliSec;
    }

    public void setArrangedGameTimeMilliSec(int time) {
        m_ArrangedGameTimeMilliSec = time;
    }

    public GameSystemCallback getGameSystemCallback() {
        return m_GameSystemCallback;
    }

    public void setGameSystemCallback(GameSystemCallback gameSystemCallback) {
        m_GameSystemCallback = gameSystemCallback;
    }

    /**
     * Delivered through UiThreadWork, while onRecordUpdated and onReflectionUpdated call the
     * callback directly on the caller's thread. Nothing is sent when no callback is set.
     */
    public void onUiUpdated(final BasicGameSystem gameSystem, final GameElement control, final ScoreBoardDeviceFeatureInterface.DisplaySide side, final Object value) {
        if (m_GameSystemCallback != null) {
            (new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onUiUpdated(BasicGameSystem.this, control, side, value);
                }
            }).execute();
        }
    }

    /**
     * Called from recordEvents only after the RecordSystem accepted the event, with its JSON.
     */
    public void onRecordUpdated(final BasicGameSystem gameSystem, final GameElement control, final ScoreBoardDeviceFeatureInterface.DisplaySide side, final Object value, final JSONObject eventObj) {
        if (m_GameSystemCallback != null) {
            m_GameSystemCallback.onRecordUpdated(this, control, side, value, eventObj);
        }
    }

    public void onReflectionUpdated(final BasicGameSystem gameSystem, final GameElement control, final ScoreBoardDeviceFeatureInterface.DisplaySide side, final Object value) {
        if (m_GameSystemCallback != null) {
            m_GameSystemCallback.onReflectionUpdated(this, control, side, value);
        }
    }

    /**
     * Takes the set-start sequence before recording SET_START, so that event sits at the boundary
     * hasCancelableEvents measures from. Example: last sequence 10 gives a start of 11, and
     * SET_START is recorded as 11. Cancelable events only appear after the next recorded event.
     */
    public void onSetStarted(final int setNumber) {
        m_IsSetStarted = true;

        m_CurrentSetStartSequence = getCurrentEventSequence();

        preHandleSetStarted();

        recordEvents(GameElement.SET_START, null, -1);

        postHandleSetStarted();

        if (m_GameSystemCallback != null) {
            (new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onSetStarted(BasicGameSystem.this, setNumber);
                }
            }).execute();
        }
    }

    protected abstract void preHandleSetStarted();

    protected abstract void postHandleSetStarted();

    /**
     * silent only suppresses the UI callback; the SET_END event is still recorded and the hooks
     * still run.
     */
    public void onSetFinished(final int leftScore, final int rightScore, final boolean silent) {
        m_IsSetStarted = false;

        preHandleSetFinished();

        recordEvents(GameElement.SET_END, null, -1);

        postHandleSetFinished();

        if ((m_GameSystemCallback != null) && !silent) {
            (new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onSetFinished(BasicGameSystem.this, leftScore, rightScore);
                }
            }).execute();
        }
    }

    protected abstract void preHandleSetFinished();

    protected abstract void postHandleSetFinished();

    /**
     * The sequence is reset first, so MATCH_START gets sequence 1. The arranged set count goes to
     * the RecordSystem and the home side to the snapshot cache before the post-hook runs.
     */
    public void onMatchStarted() {
        m_IsMatchStarted = true;

        resetEventSequence();

        preHandleMatchStarted();

        recordEvents(GameElement.MATCH_START, null, -1);

        storeInfo(GameInfo.ARRANGED_SET_NUMBER, getMatchFinishSetNumber());

        updateLocalStorageCache(GameElement.HOME_SIDE, m_HomeSide, -1);

        postHandleMatchStarted();

        if (m_GameSystemCallback != null) {
            (new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onMatchStarted(BasicGameSystem.this);
                }
            }).execute();
        }
    }

    protected abstract void preHandleMatchStarted();

    protected abstract void postHandleMatchStarted();

    /**
     * Like onSetFinished, silent suppresses only the UI callback, not the MATCH_END record.
     */
    public void onMatchFinished(final int leftScore, final int rightScore, final boolean silent) {
        m_IsMatchStarted = false;

        preHandleMatchFinished();

        recordEvents(GameElement.MATCH_END, null, -1);

        postHandleMatchFinished();

        if ((m_GameSystemCallback != null) && !silent) {
            (new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onMatchFinished(BasicGameSystem.this, leftScore, rightScore);
                }
            }).execute();
        }
    }

    protected abstract void preHandleMatchFinished();

    protected abstract void postHandleMatchFinished();

    public void onTeamNameUpdated(final String lefTeamName, final String rightTeamName) {
        if (m_GameSystemCallback != null) {
            (new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onTeamNameUpdated(BasicGameSystem.this, lefTeamName, rightTeamName);
                }
            }).execute();
        }
    }

    /**
     * The updateUi, recording and reflection flags are passed through untouched for the callback
     * to act on.
     */
    public void onTeamColorUpdated(final MultiScoreBoardFeatureInterface.TeamColor lefTeamColor, final MultiScoreBoardFeatureInterface.TeamColor rightTeamColor, final boolean updateUi, final boolean recording, final boolean reflection) {
        if (m_GameSystemCallback != null) {
            (new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onTeamColorUpdated(BasicGameSystem.this, lefTeamColor, rightTeamColor, updateUi, recording, reflection);
                }
            }).execute();
        }
    }

    /**
     * Always at least 1: the value of the next event, not of the last one.
     */
    public int getCurrentEventSequence() {
        return m_LastEventSequence + 1; // [1 ~
    }

    /**
     * Ignores the unlimited flag and measures from the started time rather than the arranged time.
     * Example: started 900000, current 300000 gives 600000 ms for a down-counter.
     */
    public long getMatchElapsedTime() {
        if (m_GameTimeTimer.isUpCounter()) {
            return m_GameTimeTimer.getCurrentTime();
        } else {
            return m_GameTimeTimer.getStartedTime() - m_GameTimeTimer.getCurrentTime();
        }
    }

    protected void increaseEventSequence() {
        m_LastEventSequence++;
    }

    public void resetEventSequence() {
        Log.d(TAG, "resetEventSequence");
        m_LastEventSequence = 0;
    }

    public void setLastEventSequence(int sequance) {
        Log.d(TAG, "setLastEventSequence " + sequance);
        m_LastEventSequence = sequance;
    }

    /**
     * Takes the next event's number; 0 and 1 both leave the last sequence at 0, and 5 sets it to
     * 4.
     */
    public void setCurrentEventSequence(int sequance) {
        Log.d(TAG, "setCurrentEventSequence " + sequance);
        if (sequance == 0) {
            m_LastEventSequence = 0;
        } else {
            m_LastEventSequence = sequance - 1;
        }
    }

    public void startMatch() {
        onMatchStarted();
    }

    /**
     * Flags are set before the nested finish calls, so the hooks see the match as no longer
     * started but finishing. onMatchFinished receives the set scores, while moveToNextSet passes
     * point scores.
     */
    public void finishMatch(boolean silent) {
        m_IsMatchStarted = false;
        m_IsMatchFinishing = true;
        finishSetIfNotFinished(silent);
        onMatchFinished(m_LeftSetScore, m_RightSetScore, silent);
        m_IsMatchFinishing = false;
    }

    public void finishMatchIfNotFinished(boolean silent) {
        if (isMatchStarted()) {
            finishMatch(silent);
        }
    }

    /**
     * Uses the current set number, so moveToNextSet should have advanced it before the next set
     * starts.
     */
    public void startSetGame() {
        m_IsSetStarted = true;
        onSetStarted(m_SetNumber);
    }

    /**
     * The finishing flag stays true only during onSetFinished and its hooks.
     */
    public void finishSetGame(boolean silent) {
        m_IsSetStarted = false;
        m_IsSetFinishing = true;
        onSetFinished(m_LeftScore, m_RightScore, silent);
        m_IsSetFinishing = false;
    }

    public boolean isMatchStarted() {
        return m_IsMatchStarted;
    }

    public boolean isSetStarted() {
        return m_IsSetStarted;
    }

    public boolean isPlaying() {
        return m_IsPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        m_IsPlaying = isPlaying;
    }

    public boolean isMatchFinishing() {
        return m_IsMatchFinishing;
    }

    public boolean isSetFinishing() {
        return m_IsSetFinishing;
    }

    /**
     * The timer is stopped even when no set was running.
     */
    private void finishSetIfNotFinished(boolean silent) {
        if (isSetStarted()) {
            finishSetGame(silent);
        }
        stopTimer();
    }

    /**
     * Forwards to the snapshot implementation when one was given at construction; otherwise does
     * nothing.
     */
    protected void updateLocalStorageCache(GameElement control, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        if (m_gameSystemSnapShotImpl != null) {
            m_gameSystemSnapShotImpl.updateLocalStorageCache(this, control, side, value);
        }
    }

    public ScoreBoardDeviceFeatureInterface.ScoreBoardTeam whichTeamWinning() {
        ScoreBoardDeviceFeatureInterface.DisplaySide sideWin = whichTeamWinningSide();
        return sideWin == m_HomeSide ? ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME : ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST;
    }

    /**
     * Ties go to RIGHT, e.g. 3-3 returns RIGHT; whichTeamWinning then maps it to a team using the
     * home side.
     */
    public ScoreBoardDeviceFeatureInterface.DisplaySide whichTeamWinningSide() {
        return m_LeftScore > m_RightScore ? ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT : ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
    }

    /**
     * A match with at most two recorded events, such as just MATCH_START and SET_START, is deleted
     * from the RecordSystem. Any longer match is closed silently instead.
     */
    public void cleanUpRelatedGameSystem() {
        if (this.m_LastEventSequence <= 2) {
            m_RecordSystem.deleteMatch(m_RecordSystem.getLastMatchId());
            return;
        }

        finishSetIfNotFinished(true);
        finishMatchIfNotFinished(true);
    }

    public void registerRecordSystem(RecordSystem recordSystem) {
        m_RecordSystem = recordSystem;
    }

    public RecordSystem getRecordSystem() {
        return m_RecordSystem;
    }

    /**
     * Deletes the newest event of the newest match and moves the sequence back by one. It does not
     * change scores, so callers restore state from the returned JSON. A negative id means nothing
     * to cancel.
     */
    public Pair<Boolean, Object> cancelLastEvent() {
        int matchId = m_RecordSystem.getLastMatchId();
        if (matchId < 0) {
            return new Pair<Boolean, Object>(false, null);
        }

        int eventId = m_RecordSystem.getLastEventId(matchId);
        if (eventId < 0) {
            return new Pair<Boolean, Object>(false, null);
        }

        // The event is read before deletion so it can still be returned.
        JSONObject obj = m_RecordSystem.getEventObj(eventId);

        if (m_RecordSystem.deleteEvent(eventId)) {
            m_LastEventSequence--;
            return new Pair<Boolean, Object>(true, obj);
        }

        return new Pair<Boolean, Object>(false, null);
    }

    /**
     * Cancels the newest event of one type for one team and reverses its effect on the live state.
     * Neither the sequence counter nor the updates below are recorded, since recording=false.
     */
    public Pair<Boolean, Object> cancelLastEvent(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side, EventJsonHelper.GameEventValue event) {
        Log.d(TAG, "cancelLastEvent " + side + " " + event);

        int matchId = m_RecordSystem.getLastMatchId();
        if (matchId < 0) {
            return new Pair<Boolean, Object>(false, null);
        }

        int eventId = m_RecordSystem.getLastEventIdOfType(matchId, side, event);
        if (eventId < 0) {
            Log.d(TAG, "No found event id");
            return new Pair<Boolean, Object>(false, null);
        }

        final JSONObject eventObj = m_RecordSystem.getEventObj(eventId);

        Log.d(TAG, "Waiting cancel event obj\n" + eventObj);

        if (m_RecordSystem.cancelEvent(eventId) < 0) {
            return new Pair<Boolean, Object>(false, null);
        }

        // FOUL requires this object to implement GameSystemFoulInterface; the team's foul count
        // drops by one.
        if (event == EventJsonHelper.GameEventValue.FOUL) {
            int value = convertSide(side) == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? ((GameSystemFoulInterface) this).getLeftFoul() : ((GameSystemFoulInterface) this).getRightFoul();
            updateElement(GameElement.FOUL, convertSide(side), value - 1, true, false, true);
        } else {
            // Any other event is treated as a score. The amount is read from the first entry of
            // the event's data array and subtracted, e.g. score 12 minus a cancelled 2 gives 10.
            int value = getValue(GameElement.SCORE, side);
            try {
                int cancelValue = eventObj.getJSONArray(EventJsonHelper.EVENT_DATA_KEY).getJSONObject(0).getInt(EventJsonHelper.ScoreOptionKey.VALUE.RawValue);
                updateElement(GameElement.SCORE, convertSide(side), value - cancelValue, true, false, true);
            } catch (JSONException e) {
                Log.e(TAG, "", e);
                return new Pair<Boolean, Object>(false, null);
            }
        }

        return new Pair<Boolean, Object>(true, eventObj);
    }

    /**
     * Calls cancelLastEvent until the counted sequence reaches 3, which keeps the first two
     * events. Example: last sequence 9 gives current 10, so it cancels 7 times, then the set-start
     * mark goes back to 2.
     */
    public void cancelGameEventsAll() {
        int lastSequence = getCurrentEventSequence();
        while (lastSequence > 3) {
            cancelLastEvent();
            lastSequence--;
        }

        m_CurrentSetStartSequence = 2;
    }

    /**
     * True once an event has been recorded after the current set's start, e.g. last 12 against
     * start 11.
     */
    public boolean hasCancelableEvents() {
        return m_LastEventSequence - m_CurrentSetStartSequence > 0;
    }

    public boolean isExtraTime() {
        return m_IsExtraTime;
    }
}
