/*
 * Keeps the live state of a two-sided scoreboard game and moves every change through one pipeline.
 * That state covers the score, set score, set number, timeouts, team names and colours, attack
 * direction and a game-time timer. updateElement runs the subclass pre-hook, a base switch
 * (handleElement), the post-hook, and then, depending on flags, a UI-thread notification, a remote
 * "reflection" callback and event recording. Recording writes score deltas to ScoreStoreManager
 * and, once registerRecordSystem has run, asks the RecordSystem for an event JSON; each accepted
 * event advances a sequence counter that the set-start and cancel methods depend on. Starting the
 * embedded timer the first time starts the match, and subclasses supply the set- and match-finish
 * rules and the lifecycle hooks.
 */
package com.galtarix.library.gamesystem;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.CallSuper;

import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.library.data.MatchOptionManager.SportType;
import com.galtarix.mtm_score_board.data.ScoreStoreManager;
import com.galtarix.library.recordsystem.RecordSystem;
import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardTeam;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.library.timer.CustomTimer;
import com.galtarix.library.timer.TimerCallbackInterface;
import com.galtarix.library.timer.TimerInterface;
import com.galtarix.library.ui.UiThreadWork;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TimerInterface by delegating to m_GameTimeTimer, and keeps all per-side values by
 * screen side (LEFT/RIGHT), mapping to home/guest only through m_HomeSide.
 */
public abstract class GameSystemBase implements TimerInterface, TimerCallbackInterface, Serializable, Parcelable {
    private final static String TAG = GameSystemBase.class.getSimpleName();

	/**
	 * Element kinds fed to updateElement and recordEvents; the base switches accept only SCORE,
	 * TENNIS_GAME_SCORE and TIMEOUT (sided) and SET_NUMBER and ATTACK_TEAM (unsided), and any
	 * other returns UNSUPPORTED here.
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
        STRIKE,
        BALL,
        HIT,
        DEAD_BALL,
        PICKOFF,
        GYUTGI,
    }

	/**
	 * Keys for storeInfo, which forwards six of them to the RecordSystem; GOAL_SCORE falls into
	 * its default branch and is not stored.
	 */
	public enum GameInfo {
		ARRANGED_SET_NUMBER,
		CURRENT_SET_NUMBER,
		HOME_CURRENT_SCORE,
		GUEST_CURRENT_SCORE,
		HOME_SET_SCORE,
		GUEST_SET_SCORE,
        GOAL_SCORE,
	}
    /**
     * Screen side that holds the home team; RIGHT means the teams are switched (isTeamSwitched),
     * and every home/guest lookup goes through this field.
     */
    protected DisplaySide m_HomeSide = DisplaySide.LEFT;
    // break time between set (msec)
    protected int m_BreakTimeMs = 0;
    /**
     * Read by the base only through its getter and setter.
     */
    protected int m_SetFinishScoreNumber = 0;
    /**
     * Compared with m_SetNumber in isThisLastSet and stored as ARRANGED_SET_NUMBER when the match
     * starts.
     */
    protected int m_MatchFinishSetNumber = 0;
    /**
     * Scores are kept per screen side, not per team, so switchTeam must swap them along with
     * names, timeouts and colours.
     */
    protected int m_LeftScore = 0;
    protected int m_RightScore = 0;
    protected int m_LeftSetScore = 0;
    protected int m_RightSetScore = 0;
    /**
     * Starts at 1; moveToNextSet and moveToNextExtraSet pre-increment it and then push the new
     * value through updateElement(SET_NUMBER).
     */
    protected int m_SetNumber = 1;
    protected int m_LeftTimeOut = 0;
    protected int m_RightTimeOut = 0;
    /**
     * Value that resetScores assigns to both sides.
     */
    protected int m_GoalScore = 0;
    protected String m_LeftTeamName = "";
    protected String m_RightTeamName = "";
    protected MultiScoreBoardFeatureInterface.TeamColor m_LeftTeamColor = MultiScoreBoardFeatureInterface.TeamColor.BLUE;
    protected MultiScoreBoardFeatureInterface.TeamColor m_RightTeamColor = MultiScoreBoardFeatureInterface.TeamColor.RED;
    /**
     * NONE means no attack direction; switchTeam mirrors it only when it is LEFT or RIGHT.
     */
    protected DisplaySide m_AttackTeam = DisplaySide.NONE;
    /**
     * Toggled by blockRecording/unblockRecording; recordEvents in this class does not read it.
     */
    protected boolean m_RecordingBlocked = false;
    /**
     * Configured set length in ms: the starting value of a down-counting timer and the base that
     * getSetElapsedTime subtracts from.
     */
    protected int m_ArrangedGameTimeMilliSec = 0;
    /**
     * Number of events the RecordSystem has accepted; the next event gets this plus one. It is
     * reset to 0 when the match starts.
     */
    private int m_LastEventSequence = 0;
    /**
     * Sequence number the current set began at; hasCancelableEvents measures against it, and
     * cancelGameEventsAll restores it to 2.
     */
    private int m_CurrentSetStartSequence = 2;
    /**
     * Only changed by lock/unlock.
     */
    private boolean m_IsLock = false;
    private boolean m_IsMatchStarted = false;
    private boolean m_IsSetStarted = false;
    /**
     * True only while finishMatch is running, so hooks called from it can tell.
     */
    private boolean m_IsMatchFinishing = false;
    /**
     * True only while finishSetGame is running.
     */
    private boolean m_IsSetFinishing = false;
    /**
     * Mirrors the timer: set true on start, false on stop or expiry.
     */
    private boolean m_IsPlaying = false;
    /**
     * In this class it is only ever set to true, by moveToNextExtraSet.
     */
    private boolean m_IsExtraTime = false;
    private GameSystemCallback m_GameSystemCallback = null;
    /**
     * Optional; updateLocalStorageCache does nothing while it is null.
     */
    protected GameSystemSnapShot m_gameSystemSnapShotImpl = null;
    /**
     * Null until registerRecordSystem. recordEvents, storeInfo and updateTeamNames skip it when
     * null, but both cancelLastEvent methods call it directly and so require it to be registered.
     */
    protected RecordSystem m_RecordSystem = null;
    /**
     * Anonymous timer subclass that passes each timer event on to m_TimerCallbacks and keeps
     * m_IsPlaying in step.
     */
    private CustomTimer m_GameTimeTimer = new CustomTimer(100, 0, 0){
        @Override
        protected void onCurrentTimeUpdated(int msec, boolean isGameTimeChanged) {
            // Inside this anonymous class, `this` is the CustomTimer, so listeners receive the
            // timer rather than the game system.
            for (TimerCallback cb : m_TimerCallbacks.retrieveElementsList()) {
                cb.onCurrentTimeUpdated(this);
            }
        }

        @Override
        protected void onExpired() {
            for (TimerCallback cb : m_TimerCallbacks.retrieveElementsList()) {
                cb.onTimerExpired(this);
            }
            // Playing is cleared only after listeners have been told, so during onTimerExpired
            // isPlaying() still reports true.
            setPlaying(false);
        }

        @Override
        protected void onStopped() {
            for (TimerCallback cb : m_TimerCallbacks.retrieveElementsList()) {
                cb.onStopped(this);
            }
            setPlaying(false);
        }

        @Override
        protected void onStarted() {
            // The first timer start is what begins the match, so MATCH_START is recorded before
            // any listener sees onStarted.
            if (!isMatchStarted()) {
                startMatch();
            }
            for (TimerCallback cb : m_TimerCallbacks.retrieveElementsList()) {
                cb.onStarted(this);
            }
            setPlaying(true);
        }
    };
    private Manager<TimerCallback> m_TimerCallbacks = new Manager<>();
    protected SportType m_SportType;

	/**
	 * Clears ScoreStoreManager's score records before anything is recorded; the snapshot
	 * implementation may be null.
	 */
	public GameSystemBase(SportType sportType, GameSystemSnapShot gameSystemSnapShotImpl){
        m_SportType = sportType;
        resetStoredScoreRecords();
        m_gameSystemSnapShotImpl = gameSystemSnapShotImpl;
	}

	public void setSportType(SportType st){
	    m_SportType = st;
    }

    public SportType getSportType(){
	    return m_SportType;
    }
	
	/**
	 * Shorter overloads default updateUi, recording and reflect to true.
	 */
	public int updateElement(GameElement element, DisplaySide side, int value) {
        return updateElement(element, side, value, true);
	}
	
	public int updateElement(GameElement element, DisplaySide side, int value, boolean updateUi) {
		return updateElement(element, side, value, updateUi, true);
	}

    @CallSuper
    public int updateElement(GameElement element, DisplaySide side, int value, boolean updateUi, boolean recording) {
        return updateElement(element, side, value, updateUi, recording, true);
    }
	
	@CallSuper
	public int updateElement(GameElement element, DisplaySide side, int value, boolean updateUi, boolean recording, boolean reflect) {
		preHandleElementUpdated(element, side, value);
		Log.d(TAG, "updateElement " + element.name() + " side=" + side + " value=" + value + " updateUi=" + updateUi +
		    " storeRecord=" + recording + " reflectRemote=" + reflect);
		// For SCORE this may also close the set and advance the set number (see handleElement), so
		// those events are recorded and notified before this score's own UI update below.
		ErrorCode result = handleElement(element, side, value, updateUi, recording, reflect);
		if(result != ErrorCode.SUCCESS){
			return result.getCode();
		}
		postHandleElementUpdated(element, side, value);
        if (updateUi) {
            uiUpdated(element, side, value);
        }
        if (reflect) {
            reflectionUpdated(element, side, value);
        }
        // SCORE is excluded because handleElement already recorded it through updateScore as a
        // delta; recording it here as well would store the absolute value a second time.
        if (element != GameElement.SCORE && recording) {
            recordEvents(element, side, value);
        }
		return ErrorCode.SUCCESS.getCode();
	}

	public int updateElement(GameElement element, int value){
        return updateElement(element, value, true);
	}

	public int updateElement(GameElement element, int value, boolean updateUi){
        return updateElement(element, value, updateUi, true);
    }
    public int updateElement(GameElement element, int value, boolean updateUi, boolean recording){
        return updateElement(element, value, updateUi, recording, true);
    }

	@CallSuper
    public int updateElement(GameElement element, int value, boolean updateUi, boolean recording, boolean reflect){
        preHandleElementUpdated(element, value);
        ErrorCode result = handleElement(element, value, updateUi, recording, reflect);
        if(result != ErrorCode.SUCCESS){
            return result.getCode();
        }
        postHandleElementUpdated(element, value);
        if(updateUi){
            uiUpdated(element, null, value);
        }
        if(recording){
            recordEvents(element, null, value);
        }
        if (reflect) {
            reflectionUpdated(element, null, value);
        }
        return ErrorCode.SUCCESS.getCode();
    }

	@CallSuper
	protected ErrorCode handleElement(GameElement element, DisplaySide side, int value, boolean updateUi, boolean recording, boolean reflect){
		switch(element){
			case SCORE:
				// Records the delta when recording is set, but leaves the UI and reflection to
				// updateElement, which sends the absolute score afterwards.
				updateScore(side, value, false, recording, false);
				// Checked after every score change, including the swaps done by switchTeam;
				// moveToNextSet(false) notifies listeners.
				if(checkSetFinishedConditionReached()){
					moveToNextSet(false);
				}
				break;
			case TENNIS_GAME_SCORE:
				break;
			case TIMEOUT:
				if(side == DisplaySide.LEFT){
					m_LeftTimeOut = value;
				}
				else {
					m_RightTimeOut = value;
				}
				break;
			default:
				return ErrorCode.UNSUPPORTED;
		}
		return ErrorCode.SUCCESS;
	}
	
	@CallSuper
	protected ErrorCode handleElement(GameElement element, int value, boolean updateUi, boolean recording, boolean reflect){
		switch(element){
			case SET_NUMBER:
				m_SetNumber = value;
				if(recording){
					storeInfo(GameSystemBase.GameInfo.CURRENT_SET_NUMBER, value);
				}
				break;
			case ATTACK_TEAM:
				// The raw int comes from DisplaySide.RawValue (see switchTeam and
				// resetAttackDirection) and is converted back here.
				m_AttackTeam = DisplaySide.convertRawValue(value);
				break;
			default:
				return ErrorCode.UNSUPPORTED;
		}
		return ErrorCode.SUCCESS;
	}
	
	@CallSuper
	public int resetElement(GameElement element, DisplaySide side, int value, boolean updateUi, boolean recording, boolean reflect){
		return updateElement(element, side, value, updateUi, recording, reflect);
	}

    @CallSuper
    public int switchTeam() {
        m_HomeSide = (m_HomeSide == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT);
        // Holds the old left score because the first update overwrites m_LeftScore before the
        // right side is set.
        int tempScore = m_LeftScore;
        updateElement(GameElement.SCORE, DisplaySide.LEFT,  m_RightScore, true, false, true);
        updateElement(GameElement.SCORE, DisplaySide.RIGHT, tempScore, true, false, true);
        // the left and right team name are not switched, so, change to left=right, right=left
        updateTeamNames(m_RightTeamName, m_LeftTeamName, true);

        int tempLeftTimeout = m_LeftTimeOut;
        updateElement(GameElement.TIMEOUT, DisplaySide.LEFT,  m_RightTimeOut, true, false, true);
        updateElement(GameElement.TIMEOUT, DisplaySide.RIGHT, tempLeftTimeout, true, false, true);
        // Colours swap the same way as names; recording is off.
        updateTeamColors(m_RightTeamColor, m_LeftTeamColor, true, false, true);
        if (m_AttackTeam != DisplaySide.NONE) {
            // LEFT becomes RIGHT and RIGHT becomes LEFT, passed as the raw value that
            // handleElement converts back.
            updateElement(GameElement.ATTACK_TEAM,
                    m_AttackTeam == DisplaySide.LEFT ? DisplaySide.RIGHT.RawValue : DisplaySide.LEFT.RawValue, true, false, true);
        }

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Convenience form that always records and reflects.
     */
    protected void updateScore(DisplaySide side, int score, boolean updateUi) {
        updateScore(side, score, updateUi, true, true);
    }

    protected void updateScore(DisplaySide side, int score, boolean updateUi, boolean recording, boolean reflect) {
        // The delta is taken before the field is overwritten, so events store the change, not the
        // new total. Example: left 12 to 15 records +3; 15 to 14 records -1. Any side other than
        // LEFT writes the right score.
        int delta;
        if (side == DisplaySide.LEFT) {
            delta = score - m_LeftScore;
            m_LeftScore = score;
        } else {
            delta = score - m_RightScore;
            m_RightScore = score;
        }
        if (updateUi) {
            uiUpdated(GameElement.SCORE, side, score);
        }
        if (recording) {
            recordEvents(GameElement.SCORE, side, delta);
        }
        if (reflect) {
            reflectionUpdated(GameElement.SCORE, side, score);
        }
    }

	public void moveToNextSet(boolean silent){
        // The timer is stopped before deciding, so the set ends with the clock halted either way.
        stopTimer();
        boolean isMatchFinish = checkMatchFinishedConditionReached();
		if (isMatchFinish) {
		    // Closes an open set silently, then reports the match end with the current point
		    // scores.
		    finishSetIfNotFinished(true);
			matchFinished(m_LeftScore, m_RightScore, silent);
		}else{
		    setFinished(m_LeftScore, m_RightScore, silent);
			// The pre-increment changes the field; handleElement then assigns the same value and
			// records SET_NUMBER with default flags.
			updateElement(GameElement.SET_NUMBER, ++m_SetNumber);
            resetTime(false);
        }
    }

    public void moveToNextExtraSet(boolean silent) {
	    // Extra sets are only allowed once the match-finish condition holds; otherwise this logs
	    // and returns with nothing changed.
	    if (!checkMatchFinishedConditionReached()) {
	        Log.w(TAG, "Match finish point not reached.");
	        return;
        }

        if (!isExtraTime()) {
            setExtraTime(true);
        }
        // Unlike moveToNextSet, this does not stop the timer itself and resets time before
        // advancing the set number.
        setFinished(m_LeftScore, m_RightScore, silent);
        resetTime(false);
        updateElement(GameElement.SET_NUMBER, ++m_SetNumber);
    }

    public DisplaySide convertSide(ScoreBoardTeam homeSide) {
        // HOME maps to the home side; GUEST or any other value maps to the guest side.
        if (homeSide == ScoreBoardTeam.HOME) {
            return getHomeSide();
        }

        return getGuestSide();
    }

    public ScoreBoardTeam convertSide(DisplaySide side) {
        // Any side that is not the home side, including NONE or null, maps to GUEST.
        if (side == getHomeSide()) {
            return ScoreBoardTeam.HOME;
        }

        return ScoreBoardTeam.GUEST;
    }

	public String getLeftTeamName(){
		return m_LeftTeamName;
	}

    public String getRightTeamName() {
        return m_RightTeamName;
    }

    public String getTeamName(ScoreBoardTeam side) {
        // Resolves the team to a screen side first, since names are stored per side.
        if (DisplaySide.LEFT == convertSide(side) ) {
            return m_LeftTeamName;
        }

        return m_RightTeamName;
    }

    public int getSetFinishScoreNumber(){
        return m_SetFinishScoreNumber;
    }

    public void setSetFinishScoreNumber(int setFinishScoreNumber){
        m_SetFinishScoreNumber = setFinishScoreNumber;
    }

    public int getMatchFinishSetNumber() {
        return m_MatchFinishSetNumber;
    }

    public void setMatchFinishSetNumber(int setNumber) {
        m_MatchFinishSetNumber = setNumber;
    }

    public void setBreakTime(int timeMs) {
	    m_BreakTimeMs = timeMs;
    }

    public int getBreakTime() {
	    return m_BreakTimeMs;
    }

    @CallSuper
    public void resetScores() {
        // scores are reset to the goal score
        m_RightScore = m_LeftScore = m_GoalScore;
        uiUpdated(GameElement.SCORE, DisplaySide.LEFT, m_GoalScore);
        uiUpdated(GameElement.SCORE, DisplaySide.RIGHT, m_GoalScore);
        reflectionUpdated(GameElement.SCORE, DisplaySide.LEFT, m_GoalScore);
        reflectionUpdated(GameElement.SCORE, DisplaySide.RIGHT, m_GoalScore);
        ScoreStoreManager.resetScoreRecord();
    }

    @Deprecated
    @CallSuper
    public void resetScoresOnlyMadeFromCurrentSet() {
        // For set 1 both sides become 0. Otherwise it sums each team's stored finished-set scores
        // for indexes 0 to m_SetNumber-1 (missing entries count 0) and maps home/guest to screen
        // sides by switch state. Writing through updateScore records the difference from the
        // current scores.
        int leftScore = 0;
        int rightScore = 0;
        if (m_SetNumber != 1) {
            int homeScore = 0;
            int guestScore = 0;
            for (int index = 0; index < m_SetNumber; index++) {
                homeScore += ScoreStoreManager.loadSetFinishedScore(ScoreStoreManager.Team.HOME_TEAM, index, 0);
                guestScore += ScoreStoreManager.loadSetFinishedScore(ScoreStoreManager.Team.GUEST_TEAM, index, 0);
            }

            if (isTeamSwitched()) {
                leftScore = guestScore;
                rightScore = homeScore;
            } else {
                leftScore = homeScore;
                rightScore = guestScore;
            }

        }

        updateScore(DisplaySide.LEFT, leftScore, true);
        updateScore(DisplaySide.RIGHT, rightScore, true);
    }

    public void resetTime(boolean arrange) {
        resetGameTime(arrange);
    }

	public void resetGameTime(boolean arranged){
		// Always stops first, so a running timer is never reconfigured mid-count.
		m_GameTimeTimer.stopTimer();
		if(m_GameTimeTimer.isUpCounter()) {
		    // With arranged set, an up-counter runs from 0 to the arranged length; without it, the
		    // current time just returns to the existing start time.
		    if (arranged) {
		        setStartTime(0);
		        setCurrentTime(0);
		        setEndTime(getArrangedGameTimeMilliSec());
            }
			m_GameTimeTimer.setCurrentTime(m_GameTimeTimer.getStartTime());
		}
		else {
			// A down-counter restarts at the arranged length and runs to 0; for example 600000
			// counts down to 0.
			m_GameTimeTimer.setEndTime(0);
			m_GameTimeTimer.setCurrentTime(getArrangedGameTimeMilliSec());
        }
	}

    @CallSuper
    public void resetGame() {
        resetScores();
        resetTime(false);
        if (m_HomeSide == DisplaySide.RIGHT) {
            m_HomeSide = DisplaySide.LEFT;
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
     * Uses the full switchTeam swap, so scores, timeouts and attack direction move too.
     */
    public void resetTeamSwitch() {
        if (isTeamSwitched()) {
            switchTeam();
        }
    }

    public void resetTimeout() {
        // Timeouts reset without recording an event.
        updateElement(GameElement.TIMEOUT, DisplaySide.LEFT, 0, true, false, true);
        updateElement(GameElement.TIMEOUT, DisplaySide.RIGHT, 0, true, false, true);
    }

    public void resetAttackDirection() {
        updateElement(GameElement.ATTACK_TEAM, DisplaySide.NONE.RawValue, true, false, true);
    }

    public boolean isThisLastSet() {
        // Exact equality, so extra sets beyond the arranged count return false.
        return m_SetNumber == m_MatchFinishSetNumber;
    }

    /**
     * Home/guest names for the RecordSystem come from the current m_HomeSide, so callers must set
     * the home side first; the UI callback still receives left/right order.
     */
    public void updateTeamNames(String leftTeamName, String rightTeamName, boolean updateUi) {
        m_LeftTeamName = leftTeamName;
        m_RightTeamName = rightTeamName;

        String homeTeamName = m_HomeSide == DisplaySide.LEFT ? m_LeftTeamName : m_RightTeamName;
        String guestTeamName = m_HomeSide == DisplaySide.LEFT ? m_RightTeamName : m_LeftTeamName;

        if (null != m_RecordSystem) {
            m_RecordSystem.storeTeamName(ScoreBoardTeam.HOME, homeTeamName);
            m_RecordSystem.storeTeamName(ScoreBoardTeam.GUEST, guestTeamName);
        }
        if (updateUi) {
            teamNameUpdated(leftTeamName, rightTeamName);
        }
    }

    /**
     * Changes one side, then re-runs updateTeamNames so both names are re-stored.
     */
    public void updateTeamName(ScoreBoardTeam homeSide, String teamName, boolean updateUi) {
        if (convertSide(homeSide) == DisplaySide.LEFT ) {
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
     * Picks the colour by screen side through m_HomeSide; any value other than HOME is treated as
     * GUEST.
     */
    public MultiScoreBoardFeatureInterface.TeamColor getTeamColor(ScoreBoardTeam side) {
        if (side == ScoreBoardTeam.HOME) {
            return m_HomeSide == DisplaySide.LEFT ? m_LeftTeamColor : m_RightTeamColor;
        } else {
            return m_HomeSide == DisplaySide.LEFT ? m_RightTeamColor : m_LeftTeamColor;
        }
    }

    public MultiScoreBoardFeatureInterface.TeamColor getRightTeamColor() {
        return m_RightTeamColor;
    }

    /**
     * Both colours must be non-null or nothing changes. teamColorUpdated runs regardless of
     * updateUi, since all three flags are only passed through to the callback.
     */
    public void updateTeamColors(MultiScoreBoardFeatureInterface.TeamColor leftFgColor, MultiScoreBoardFeatureInterface.TeamColor rightFgColor, boolean updateUi, boolean recording, boolean reflect) {
        if (leftFgColor != null && rightFgColor != null) {
            m_LeftTeamColor = leftFgColor;
            m_RightTeamColor = rightFgColor;
            teamColorUpdated(leftFgColor, rightFgColor, updateUi, recording, reflect);
        } else {
            Log.w(TAG, "color is null:" + leftFgColor + "," + rightFgColor);
        }
    }

	public void resetStoredScoreRecords(){
		ScoreStoreManager.resetScoreRecord();
	}
	
	public int getSetNumber(){
		return m_SetNumber;
	}

	public DisplaySide getHomeSide() {
	    return m_HomeSide;
    }

    /**
     * This function just change home side information. This changes like UI is not progress.
     */
    public void changeHomeSide(DisplaySide homeSide) {
	    m_HomeSide = homeSide;
    }

    public DisplaySide getGuestSide() {
        if (m_HomeSide == DisplaySide.LEFT) {
            return DisplaySide.RIGHT;
        } else{
            return DisplaySide.LEFT;
        }
    }

    public void blockRecording(){
        m_RecordingBlocked = true;
    }

    public void unblockRecording(){
        m_RecordingBlocked = false;
    }

    public boolean isRecordingBlocked(){
        return m_RecordingBlocked;
    }

	/**
	 * Goes through updateScore, not updateElement, so it records a negative delta and notifies,
	 * but skips the hooks and the set-finish check. Example: left 10, subtract 2 gives 8 and
	 * records -2.
	 */
	public void decreaseScore(DisplaySide side, int subtractedScore) {
		int rawScore = side == DisplaySide.LEFT ? m_LeftScore : m_RightScore;

		updateScore(side, rawScore - subtractedScore, true);
	}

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
     * SCORE events go to ScoreStoreManager as HOME when side equals m_HomeSide, otherwise GUEST,
     * whether or not a RecordSystem exists.
     */
    protected void recordEvents(GameElement element, DisplaySide side, int value) {
	    switch (element) {
            case SCORE:
                EventJsonHelper.TeamOptionValue opt = (side == m_HomeSide ? EventJsonHelper.TeamOptionValue.HOME : EventJsonHelper.TeamOptionValue.GUEST);
                ScoreStoreManager.storeScoreRecord(opt, value,
                        EventJsonHelper.TeamOptionValue.UNKNOWN, 0);
                break;

            default:
                break;
        }

        if (m_RecordSystem != null) {
            // Elapsed time is passed in whole seconds by integer division, for example 95400 ms
            // becomes 95.
            JSONObject obj = m_RecordSystem.recordEvents(new RecordSystem.GameElementParam(element,
                    side,
                    m_HomeSide,
                    getCurrentEventSequence(),
                    value,
                    getSetElapsedTime() / 1000,
                    m_SetNumber
                ));

            // Only a non-null event JSON advances the sequence, so m_LastEventSequence counts
            // events the RecordSystem actually accepted.
            if (obj != null) {
                recordUpdated(element, side, value, obj);
                increaseEventSequence();
            }
        }
    }

	/**
	 * For the six handled keys the value must be an Integer, or the cast throws
	 * ClassCastException.
	 */
	protected void storeInfo(GameInfo info, Object value) {
        if (null == m_RecordSystem) {
            return;
        }

		switch(info){
			case CURRENT_SET_NUMBER:
                m_RecordSystem.storeCurrentSetNumber((Integer) value);
				break;
			case ARRANGED_SET_NUMBER:
                m_RecordSystem.storeArrangedSetNumber((Integer) value);
				break;
			case HOME_CURRENT_SCORE:
                m_RecordSystem.storeCurrentScore(ScoreBoardTeam.HOME, (Integer) value);
				break;
			case GUEST_CURRENT_SCORE:
                m_RecordSystem.storeCurrentScore(ScoreBoardTeam.GUEST, (Integer) value);
				break;
			case HOME_SET_SCORE:
                m_RecordSystem.storeSetScore(ScoreBoardTeam.HOME, (Integer) value);
				break;
			case GUEST_SET_SCORE:
                m_RecordSystem.storeSetScore(ScoreBoardTeam.GUEST, (Integer) value);
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Only ATTACK_TEAM has an unsided value; every other element returns null.
	 */
	public Integer getValue(GameElement element) {
		switch (element) {
		case ATTACK_TEAM:
			return (int)m_AttackTeam.RawValue;

        default:
            break;
		}
		
		return null;
	}
	
	/**
	 * SCORE, TIMEOUT and SET_SCORE by screen side (non-LEFT reads the right value); every other
	 * element returns null.
	 */
	public Integer getValue(GameElement element, DisplaySide side) {
		switch (element) {
			case SCORE:
				return side == DisplaySide.LEFT ? m_LeftScore : m_RightScore;

            case TIMEOUT:
                return side == DisplaySide.LEFT ? m_LeftTimeOut : m_RightTimeOut;

            case SET_SCORE:
                return side == DisplaySide.LEFT ? m_LeftSetScore : m_RightSetScore;

            default:
                break;

		}
		
		return null;
	}
	
	/**
	 * Substitutes defaultValue only when the lookup returns null.
	 */
	public int getValue(GameElement element, DisplaySide side, int defaultValue) {
		Integer value = getValue(element, side);
		if (value == null) {
			return defaultValue;
		}
		else {
			return value;
		}
	}
	
	/**
	 * Team-based lookup; the team is converted to its current screen side.
	 */
	public Integer getValue(GameElement element, ScoreBoardTeam homeSide) {
	    return  getValue(element, convertSide(homeSide));
    }

    public int getValue(GameElement element, ScoreBoardTeam homeSide, int defaultValue) {
	    return getValue(element, convertSide(homeSide), defaultValue);
    }

    public int getGoalScore() {
        return m_GoalScore;
    }

    public void setGoalScore(int goalScore) {
        m_GoalScore = goalScore;
    }
    public boolean isTeamSwitched() {
        return m_HomeSide == DisplaySide.RIGHT;
    }

    @Override
    public boolean registerCallback(TimerCallback element) {
        return m_TimerCallbacks.registerElement(element);
    }

    @Override
    public boolean unregisterCallback(TimerCallback element) {
        return m_TimerCallbacks.unregisterElement(element);
    }

    @Override
    public void clearCallbacks() {
        m_TimerCallbacks.clearElementList();
    }

    @Override
    public void setStartTime(int msec) {
        m_GameTimeTimer.setStartTime(msec);
    }

    @Override
    public void setCurrentTime(int msec) {
        m_GameTimeTimer.setCurrentTime(msec);
    }

    @Override
    public void setEndTime(int msec) {
        m_GameTimeTimer.setEndTime(msec);
    }

    @Override
    public int setInterval(int msec) {
        return m_GameTimeTimer.setInterval(msec);
    }

    @Override
    public int getStartTime() {
        return m_GameTimeTimer.getStartTime();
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
    public int getInterval() {
        return m_GameTimeTimer.getInterval();
    }

    @Override
    public int getCurrentTime() {
        return m_GameTimeTimer.getCurrentTime();
    }

    /**
     * An unlimited or up-counting timer counts up, so its current time is the elapsed time;
     * otherwise elapsed is arranged minus current. For example, 600000 - 420000 = 180000 ms.
     */
    public int getSetElapsedTime() {
        if (m_GameTimeTimer.isUnlimitedTimer() || m_GameTimeTimer.isUpCounter()) {
            return m_GameTimeTimer.getCurrentTime();
        }

        return m_ArrangedGameTimeMilliSec - m_GameTimeTimer.getCurrentTime();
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

    public void startTimer(boolean unlimited) {
	    // Passing false leaves any unlimited flag set earlier untouched; only setTimerUnlimited
	    // clears it.
	    if (unlimited) {
	        // an unlimited timer has no real end-time,
            // so internally the end-time is set to 101 min 39 sec
            setEndTime(6099000);

            m_GameTimeTimer.setUnlimitedTimer(true);
        }

        startTimer();
    }

    @Override
    public void stopTimer() {
        m_GameTimeTimer.stopTimer();
    }

    @Override
    public void pauseTimer() {
        stopTimer();
    }

    public int getArrangedGameTimeMilliSec() {
        return m_ArrangedGameTimeMilliSec;
    }

    public void setArrangedGameTimeMilliSec(int timeMilliSec) {
        m_ArrangedGameTimeMilliSec = timeMilliSec;
    }

    public boolean isUnlimitedTImer() {
        return m_GameTimeTimer.isUnlimitedTimer();
    }

    public void setTimerUnlimited(boolean unlimitedTimer) {
        m_GameTimeTimer.setUnlimitedTimer(unlimitedTimer);
    }

    public GameSystemCallback getGameSystemCallback() {
        return m_GameSystemCallback;
    }

    public void setGameSystemCallback(GameSystemCallback gameSystemCallback) {
        this.m_GameSystemCallback = gameSystemCallback;
    }

	protected void uiUpdated(final GameElement control, final DisplaySide side, final Object value) {
        // The callback runs later on the UI thread via UiThreadWork and reads m_GameSystemCallback
        // when it runs.
        if (m_GameSystemCallback != null) {
            new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onUiUpdated(GameSystemBase.this, control, side, value);
                }
            }.execute();
        }
	}

	protected void recordUpdated(final GameElement control, final DisplaySide side, final Object value, final JSONObject result) {
        // Runs synchronously on the calling thread, unlike the UI notifications.
        if (m_GameSystemCallback != null) {
            m_GameSystemCallback.onRecordUpdated(GameSystemBase.this, control, side, value, result);
        }
	}

	protected void reflectionUpdated(final GameElement control, final DisplaySide side, final Object value) {
        // Synchronous as well; it carries the absolute value for remote display.
        if (m_GameSystemCallback != null) {
            m_GameSystemCallback.onReflectionUpdated(GameSystemBase.this, control, side, value);
        }
	}

	protected void setStarted(final int setNum) {
	    // The start sequence is captured before SET_START is recorded. Example: last 4 gives start
	    // 5; after SET_START last is 5, so hasCancelableEvents is false until another event is
	    // accepted.
	    m_IsSetStarted = true;
	    m_CurrentSetStartSequence = getCurrentEventSequence();
	    preHandleSetStarted();
	    recordEvents(GameElement.SET_START, null, -1);
	    postHandleSetStarted();

        if (m_GameSystemCallback != null) {
            new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onSetStarted(GameSystemBase.this, setNum);
                }
            }.execute();
        }
    }

    protected void setFinished(final int leftSetScore, final int rightSetScore, boolean silent) {
        // silent suppresses only the listener callback; SET_END is still recorded and the hooks
        // still run.
        m_IsSetStarted = false;
	    preHandleSetFinished();
        recordEvents(GameElement.SET_END, null, -1);
        postHandleSetFinished();
        if (m_GameSystemCallback != null && !silent) {
            new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onSetFinished(GameSystemBase.this,
                            leftSetScore,
                            rightSetScore);
                }
            }.execute();
        }
    }

	protected void matchStarted() {
	    // Resets the sequence before MATCH_START, so that event is numbered 1; it then stores the
	    // arranged set count and caches the home side in the snapshot.
	    m_IsMatchStarted = true;
        resetEventSequence();
	    preHandleMatchStarted();
        recordEvents(GameElement.MATCH_START, null, -1);
        storeInfo(GameInfo.ARRANGED_SET_NUMBER, getMatchFinishSetNumber());
        updateLocalStorageCache(GameElement.HOME_SIDE, m_HomeSide, -1);
        postHandleMatchStarted();
		if (m_GameSystemCallback != null) {
		    new UiThreadWork() {
                @Override
                public void desiredUiWork() {
		            m_GameSystemCallback.onMatchStarted(GameSystemBase.this);
                }
            }.execute();
        }
    }

	protected void matchFinished(final int leftSetScore, final int rightSetScore, boolean silent) {
	    // As with sets, silent only suppresses the callback.
	    m_IsMatchStarted = false;
	    preHandleMatchFinished();
        recordEvents(GameElement.MATCH_END, null, -1);
        postHandleMatchFinished();
        if (m_GameSystemCallback != null && !silent) {
            new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onMatchFinished(GameSystemBase.this,
                            leftSetScore,
                            rightSetScore);
                }
            }.execute();
        }
	}

    protected void teamNameUpdated(final String lefTeamName, final String rightTeamName) {
        // Posted to the UI thread.
        if (m_GameSystemCallback != null) {
            new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onTeamNameUpdated(GameSystemBase.this,
                            lefTeamName,
                            rightTeamName);
                }
            }.execute();
        }
    }


    protected void teamColorUpdated(
            final MultiScoreBoardFeatureInterface.TeamColor lefTeamColor,
            final MultiScoreBoardFeatureInterface.TeamColor rightTeamColor,
            final boolean updateUi,
            final boolean recording,
            final boolean reflect) {
        if (m_GameSystemCallback != null) {
            new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    m_GameSystemCallback.onTeamColorUpdated(GameSystemBase.this,
                            lefTeamColor,
                            rightTeamColor,
                            updateUi,
                            recording,
                            reflect);
                }
            }.execute();
        }
    }

    public int getIntervalTime() {
        return m_GameTimeTimer.getIntervalTime();
    }

    public void setIntervalTime(int time) {
        m_GameTimeTimer.setIntervalTime(time);
    }

    public int getCurrentEventSequence() {
        // Next number to assign: last 4 returns 5.
        return m_LastEventSequence + 1;
    }

    public long getMatchElapsedTime() {
        // Down-counter elapsed time is the started time minus the current time (600000 - 420000 =
        // 180000), whereas getSetElapsedTime uses the arranged length instead.
        if (m_GameTimeTimer.isUpCounter()) {
            return m_GameTimeTimer.getCurrentTime();
        }

        return m_GameTimeTimer.getStartedTime() - m_GameTimeTimer.getCurrentTime();
    }

    protected void increaseEventSequence() {
        m_LastEventSequence++;
    }

    public void resetEventSequence() {
        Log.d(TAG, "resetEventSequence");
        m_LastEventSequence = 0;
    }

    public void setLastEventSequence(int sequence) {
        Log.d(TAG, "setLastEventSequence " + sequence);
        m_LastEventSequence = sequence;
    }

    public void setCurrentEventSequence(int sequence) {
        // 0 and 1 both leave the last sequence at 0; 7 sets it to 6, so getCurrentEventSequence
        // returns 7.
        Log.d(TAG, "setCurrentEventSequence " + sequence);
        if (sequence == 0) {
            m_LastEventSequence = 0;
        } else {
            // current point is event sequence++ value.
            m_LastEventSequence = sequence - 1;
        }
    }

    public void startMatch() {
	    matchStarted();
    }

    public void finishMatch(boolean silent) {
	    // The finishing flag is true only while the set is closed and the match end is reported;
	    // this path passes set scores, not point scores.
	    m_IsMatchStarted = false;
	    m_IsMatchFinishing = true;
	    finishSetIfNotFinished(silent);
        matchFinished(m_LeftSetScore, m_RightSetScore, silent);
	    m_IsMatchFinishing = false;
    }

    public void finishMatchIfNotFinished(boolean silent) {
	    // Does nothing once the match is over, so repeated calls are harmless.
	    if (isMatchStarted()) {
	        finishMatch(silent);
        }
    }

    public void startSetGame() {
	    m_IsSetStarted = true;
	    setStarted(m_SetNumber);
    }

    public void finishSetGame(boolean silent) {
	    // The finishing flag is true only while setFinished and its hooks run.
	    m_IsSetStarted = false;
	    m_IsSetFinishing = true;
        setFinished(m_LeftScore, m_RightScore, silent);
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

    protected void finishSetIfNotFinished(boolean silent) {
	    // The timer is stopped whether or not a set was open.
	    if (isSetStarted()) {
	        finishSetGame(silent);
        }

        stopTimer();
    }

    protected void updateLocalStorageCache(final GameElement game, final DisplaySide side, final int value) {
	    if (null != m_gameSystemSnapShotImpl) {
            m_gameSystemSnapShotImpl.updateLocalStorageCache(this, game, side, value);
        }
    }

    /**
     * returns whether the home or the guest team is winning
     */
    public ScoreBoardTeam whichTeamWinning() {
	    DisplaySide winningTeam = whichTeamWinningSide();

	    if (winningTeam == m_HomeSide) {
	        return ScoreBoardTeam.HOME;
        }

        return ScoreBoardTeam.GUEST;
    }

    public DisplaySide whichTeamWinningSide() {
        // A tie returns RIGHT: at 5-5, whichTeamWinning gives HOME only when home is on the right.
        if (m_LeftScore > m_RightScore) {
            return DisplaySide.LEFT;
        }

        return DisplaySide.RIGHT;
    }

    public void cleanUpRelatedGameSystem() {
        // if only start record, remove match table.
        if (isMatchStarted() && (m_LastEventSequence <= 2)) {
            if (null != m_RecordSystem) {
                m_RecordSystem.deleteMatch(m_RecordSystem.getLastMatchId());
                return;
            }
        }
        finishSetIfNotFinished(true);
        finishMatchIfNotFinished(true);
    }

    public boolean registerRecordSystem(RecordSystem rs) {
	    // The RecordSystem is initialised with this game before it is stored; rs must not be null,
	    // and the result is always true.
	    rs.initializeGameSystem(this);
	    m_RecordSystem = rs;
	    return true;
    }

    public RecordSystem getRecordSystem() {
	    return m_RecordSystem;
    }

    public Pair<Boolean, Object> cancelLastEvent() {
        // Negative ids mean no match or no event. Deletion only removes the record and lowers the
        // sequence; scores and other state are not rolled back here.
        int matchId = m_RecordSystem.getLastMatchId();
        if (matchId < 0) {
            return new Pair<>(false, null);
        }

        int eventId = m_RecordSystem.getLastEventId(matchId);
        if (eventId < 0) {
            return new Pair<>(false, null);
        }

        JSONObject eventObj = m_RecordSystem.getEventObj(eventId);

        if (m_RecordSystem.deleteEvent(eventId)) {
            m_LastEventSequence--;
            return new Pair<>(true, eventObj);
        }

        return new Pair<>(false, null);
    }

    public Pair<Boolean, Object> cancelLastEvent(ScoreBoardTeam homeSide, EventJsonHelper.GameEventValue event) {
	    // Finds the team's latest event of the given type, cancels it (a negative result is
	    // failure), then rolls the displayed value back without recording. Unlike the other
	    // overload, the sequence counter is not lowered.
	    Log.d(TAG, "cancelLastEvent " + homeSide + " " + event);
        int matchId = m_RecordSystem.getLastMatchId();
        if (matchId < 0) {
            return new Pair<>(false, null);
        }

        int eventId = m_RecordSystem.getLastEventIdOfType(matchId, homeSide, event);
        if (eventId < 0) {
            Log.d(TAG, "No found event id");
            return new Pair<>(false, null);
        }

        JSONObject eventObj = m_RecordSystem.getEventObj(eventId);
        Log.d(TAG, "Waiting cancel event obj\n" + eventObj);

        if (m_RecordSystem.cancelEvent(eventId) < 0) {
            return new Pair<>(false, null);
        }

        /**
         * only when foul event, decrease foul number at gui
         * for other events, score is decreased as much as the event's value.
         */
        if (event == EventJsonHelper.GameEventValue.FOUL) {
            // Requires the concrete subclass to implement GameSystemFoulInterface, or the cast
            // throws.
            int value = (this.convertSide(homeSide) == DisplaySide.LEFT) ? ((GameSystemFoulInterface) this).getLeftFoul() :
                    ((GameSystemFoulInterface) this).getRightFoul();
            updateElement(GameElement.FOUL, convertSide(homeSide), value - 1, true, false, true);
        } else {
            // Unboxing is fine here because SCORE always yields a value.
            int score = getValue(GameElement.SCORE, homeSide);
            try {
                // Reads the value from the first entry of the event's data array. Example: score
                // 21 and cancelled value 2 become 19.
                int cancelScore = eventObj.getJSONArray(EventJsonHelper.EVENT_DATA_KEY).getJSONObject(0).
                        getInt(EventJsonHelper.ScoreOptionKey.VALUE.RawValue);
                updateElement(GameElement.SCORE, convertSide(homeSide), score - cancelScore, true, false, true);
            } catch (JSONException e) {
                Log.e(TAG, "", e);
                return new Pair<>(false, null);
            }
        }

        return new Pair<>(true, eventObj);
    }

    public void cancelGameEventsAll() {
        // Calls cancelLastEvent once per sequence above 3. Example: last 9 gives current 10, so
        // indexes 10 down to 4 make 7 calls, and if all succeed last drops to 2. The count is
        // fixed up front, so failed deletions are not retried.
        int initSequenceOfGame = 3;
        int lastSequence = getCurrentEventSequence();

        for (int index = lastSequence; index > initSequenceOfGame; --index) {
            cancelLastEvent();
        }
        m_CurrentSetStartSequence = 2;
    }

    public boolean hasCancelableEvents() {
        // True once any event follows the current set's start.
        return (m_LastEventSequence - m_CurrentSetStartSequence) > 0;
    }

    public boolean isExtraTime() {
        return m_IsExtraTime;
    }

    protected void setExtraTime(boolean extraTime) {
        m_IsExtraTime = extraTime;
    }

    /**
     * The finish checks drive handleElement(SCORE), moveToNextSet and moveToNextExtraSet; the int
     * results of the element hooks are ignored by updateElement.
     */
    protected abstract boolean checkSetFinishedConditionReached();
	protected abstract boolean checkMatchFinishedConditionReached();
    protected abstract int preHandleElementUpdated(GameElement element, DisplaySide side, int value);
    protected abstract int postHandleElementUpdated(GameElement element, DisplaySide side, int value);
    protected abstract int preHandleElementUpdated(GameElement element, int value);
    protected abstract int postHandleElementUpdated(GameElement element, int value);
    protected abstract void preHandleSetStarted();
    protected abstract void postHandleSetStarted();
    protected abstract void preHandleSetFinished();
    protected abstract void postHandleSetFinished();
    protected abstract void preHandleMatchStarted();
    protected abstract void postHandleMatchStarted();
    protected abstract void preHandleMatchFinished();
    protected abstract void postHandleMatchFinished();

    /**
     * A value of 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
