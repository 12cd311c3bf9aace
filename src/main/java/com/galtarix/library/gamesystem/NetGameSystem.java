/*
 * Abstract scoring core for net sports such as tennis and table tennis, built on GameSystemBase.
 * updateElement is the central entry point. A SCORE change stores the new point total, runs the
 * serve-change rule, records the event, notifies the UI and reflection callbacks, updates the
 * local cache, and then checks whether the set is over. When a set ends, the winner's set score is
 * raised, the next set's server is chosen by set-number parity, and
 * checkMatchFinishedConditionReached decides from set counts whether the match ends. Servers are
 * kept in m_ServeHistory as teams and converted to display sides on read, so swapping ends in
 * switchTeam keeps the history valid. Subclasses supply onDeuce.
 */
package com.galtarix.library.gamesystem;

import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.data.MatchOptionManager.SportType;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardTeam;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for operating net game (like tennis, table tennis).
 */
public abstract class NetGameSystem extends GameSystemBase {

	/** Log tag */
	public static final String TAG = NetGameSystem.class.getSimpleName();

	/** DisplaySide that serves first in the match. */
	private ScoreBoardTeam m_FirstTimeServeStart = ScoreBoardTeam.HOME;
	/** The main status for timer is supported or not */
	private boolean 			 m_MainTimerSupported;
	/** The sub status for timer is supported or not */
	private boolean 			 m_SubTimerSupported;

	/**
	 * When true, a set needs a two-point lead, and tied scores at or above one below the finish
	 * score trigger onDeuce.
	 */
	public boolean m_DeuceOptionEnabled;
	/**
	 * A negative value disables automatic serve changes. Zero passes the serve to whichever side
	 * scored. A positive N toggles the serve whenever the total points reach a multiple of N.
	 */
	protected int m_ServeCountingLimit = 0;
	/**
	 * Counter used by the increaseServeCounting and reset paths, and cached as SERVE_COUNT when a
	 * set finishes.
	 */
	@Deprecated
	protected int m_ServeCounting = 0;
	/**
	 * Ordered teams that served; the last entry is the current server, and its length grows by one
	 * per scored point while m_ServeCountingLimit is zero or positive.
	 */
	private List<ScoreBoardTeam> m_ServeHistory;


	/**
	 * The history starts empty, so getCurrentServe returns null until resetGame or
	 * preHandleSetStarted adds an entry.
	 */
	public NetGameSystem(SportType sportType, GameSystemSnapShot gameInfoSnapShot) {
		super(sportType, gameInfoSnapShot);
		m_ServeHistory = new ArrayList<>();
	}

	public boolean isMainTimerSupported() {
		return m_MainTimerSupported;
	}

	public void setMainTimerSupported(boolean mainTimerFlag) {
		this.m_MainTimerSupported = mainTimerFlag;
	}

	public boolean isSubTimerSupported() {
		return m_SubTimerSupported;
	}

	public void setSubTimerSupported(boolean subTimerFlag) {
		this.m_SubTimerSupported = subTimerFlag;
	}

	/**
	 * No state is kept at this level to restore, so this reports failure.
	 */
	public boolean restoreLastGameSystemState() { return false; }

	/**
	 * Only in set one, the head entry is replaced by m_FirstTimeServeStart while later entries are
	 * kept; an empty list simply gains that one entry.
	 */
	@Override
	protected void preHandleSetStarted() {
		/* Put the first serve of the match at the head of the serve history */
		if (m_SetNumber == 1) {
			if (!m_ServeHistory.isEmpty()) {
				m_ServeHistory.remove(0);
			}
			m_ServeHistory.add(0, m_FirstTimeServeStart);
		}
	}


	@Override
	protected void preHandleMatchFinished() {
	}

	/**
	 * Raises the winner's set score and resets the serve before the base class finishes the set.
	 */
	@Override
	protected void preHandleSetFinished() {
		updateSetFinishInternalState();
	}

	@Override
	protected void postHandleMatchStarted() {	}

	@Override
	protected void postHandleMatchFinished() {	}

	/**
	 * Set scores are saved per team (HOME, GUEST), not per display side, so they survive end
	 * swaps.
	 */
	@Override
	protected void postHandleSetFinished() {
		/* Save set score information */
		storeInfo(GameInfo.HOME_SET_SCORE, getValue(GameElement.SET_SCORE, ScoreBoardTeam.HOME, 0));
		storeInfo(GameInfo.GUEST_SET_SCORE, getValue(GameElement.SET_SCORE, ScoreBoardTeam.GUEST, 0));
	}

	@Override
	protected void postHandleSetStarted() {	}

	@Override
	protected int postHandleElementUpdated(GameElement element, DisplaySide side, int score) {
		return ErrorCode.SUCCESS.getCode();
	}

	@Override
	protected int postHandleElementUpdated(GameElement element, int score) {
		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * The finished set is not yet counted in the set scores, so the winner's count is projected by
	 * one. Example: best of three, left leads 1-0 and wins set two 11-7, giving a check of (2, 2,
	 * 1), which is true. On a tie, neither side is incremented.
	 */
	@Override
	protected boolean checkMatchFinishedConditionReached() {
		if(checkMatchFinishedCondition(m_SetNumber,
				whichTeamWon() == DisplaySide.LEFT  ? m_LeftSetScore+1 : m_LeftSetScore,
						whichTeamWon() == DisplaySide.RIGHT ? m_RightSetScore+1 : m_RightSetScore)) {
			return true;
		}
		return false;
	}

	/**
	 * The match ends on reaching the last allowed set number, or when a side holds a majority in
	 * three- or five-set formats. Other formats end only by set number.
	 */
	protected boolean checkMatchFinishedCondition(int currentSetNumber, int leftSetScore, int rightSetScore){
		boolean result = false;

		if ((currentSetNumber >= m_MatchFinishSetNumber) ||
				(m_MatchFinishSetNumber == 3 && (leftSetScore >= 2 || rightSetScore >= 2)) ||
				(m_MatchFinishSetNumber == 5 && (leftSetScore >= 3 || rightSetScore >= 3))) {
			result = true;
		}

		return result;
	}

	/**
	 * On a tied score no set score changes, but the next set's serve is still assigned from
	 * m_SetNumber + 1.
	 */
	protected void updateSetFinishInternalState() {
		DisplaySide wonSide = whichTeamWon();

		if (wonSide == DisplaySide.LEFT) {
			updateElement(GameElement.SET_SCORE, DisplaySide.LEFT, m_LeftSetScore + 1, true);
		} else if (wonSide == DisplaySide.RIGHT) {
			updateElement(GameElement.SET_SCORE, DisplaySide.RIGHT, m_RightSetScore + 1, true);
		}
		changeServeOnSetFinish(m_SetNumber + 1);
	}

	@Override
	protected boolean checkSetFinishedConditionReached() {
		if(isScoreReachedFinishPoint() ) {
			return true;
		}
		return false;
	}

	@Override
	public int updateElement(GameElement element, DisplaySide side, int value, boolean bInternal, boolean backupInformation, boolean bExternal) {
		// A non-success code from the pre-hook aborts the update before any state changes.
		int ret = preHandleElementUpdated(element, side, value);
		if(ret != ErrorCode.SUCCESS.getCode()) return ret;

		int scoreDiff = 0;
		switch (element) {
		case SERVE:
			// Only the cache is written here. m_ServeHistory is left unchanged, so callers that
			// switch the server add the history entry themselves.
			updateCurrentServeInternal(side, false);
			break;
		case SCORE:
			int tempScore = 0;
			if(side == DisplaySide.LEFT){
				tempScore = m_LeftScore;
			}else{
				tempScore = m_RightScore;
			}
			// The change, not the total, is recorded for SCORE. For example, left going from 5 to
			// 6 records 1, and a correction from 6 to 4 records -2.
			scoreDiff = value - tempScore;
			if(side == DisplaySide.LEFT){
				m_LeftScore = value;
			}else{
				m_RightScore = value;
			}

			// A score set to zero skips serve logic, but any positive value runs it, including a
			// lowered correction.
			if (value > 0) {
				operateServeOperation(side);
			}
			if (backupInformation) {
				recordEvents(element, side, scoreDiff);
			}
			break;
		case SET_SCORE:
			updateSetScoreInternal(side, value);
			break;
		}

		// Elements other than SCORE record their new value instead of a difference.
		if(element != GameElement.SCORE && backupInformation){
			recordEvents(element, side, value);
		}
		if(bInternal){		
			uiUpdated(element, side, value);
		}
		if(bExternal){
			reflectionUpdated(element, side, value);
		}

		// The cache is refreshed only when at least one kind of notification was requested.
		if (bInternal || bExternal) {
			updateLocalStorageCache(element, side, value);
		}
		// The set-end check runs after the callbacks so the deciding point is shown first. When
		// the set continues with deuce enabled, tied scores call onDeuce.
		if (element == GameElement.SCORE) {
			if(checkSetFinishedConditionReached() ){
				moveToNextSet(false);
			} else if (m_DeuceOptionEnabled && isDeuce()) {
				onDeuce(m_LeftScore, m_RightScore);
			}
		}
		return ErrorCode.SUCCESS.getCode();
	}

	protected abstract void onDeuce(int leftScore, int rightScore);

	/**
	 * Appends one history entry per scored point, either the new server or the unchanged one. A
	 * negative limit leaves the history untouched.
	 */
	private void operateServeOperation(DisplaySide scoredSide) {
		if (m_ServeCountingLimit < 0) {
			return;
		}

		DisplaySide changedServeSide = null;
		if (m_ServeCountingLimit == 0) {
			// With no current server, the value is null, which differs from the scorer, so the
			// toggle picks LEFT.
			if (getCurrentServe() != scoredSide) {
				// Change perspective of serving point
				changedServeSide = toggleAndUpdateCurrentServe();
			}
		} else if (checkServeChangeConditionReached()) {
			changedServeSide = toggleAndUpdateCurrentServe();
		}

		if (changedServeSide == null) {
			addServeHistory(getCurrentServe());
		} else {
			addServeHistory(changedServeSide);
		}
	}

	/**
	 * Writes raw values without recording, serve logic or set checks. For SERVE it replaces the
	 * last history entry instead of appending, and callbacks fire only when a callback is
	 * registered.
	 */
	@Override
	public int resetElement(GameElement element, DisplaySide side, int value, boolean bInternal, boolean backupInformation,
			boolean bExternal) {
		switch(element) {
		case SCORE:
			if(side == DisplaySide.LEFT){
				m_LeftScore = value; 
			}else{
				m_RightScore = value;		
			}
			break;
		case SERVE:
			setCurrentServe(side);
			break;
		}
		if(getGameSystemCallback() != null){
			if(bInternal){		
				uiUpdated(element, side, value);
			}
			if(bExternal){
				reflectionUpdated(element, side, value);
			}
		}
		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * With a finish score of 11, deuce begins at 10-10 and continues on every later tie.
	 */
	public boolean isDeuce() {
		int deuceScore = m_SetFinishScoreNumber - 1;
		return m_LeftScore >= deuceScore && m_LeftScore == m_RightScore;
	}

	/**
	 * With a finish score of 11 and deuce on, 11-10 continues and 12-10 ends the set; with deuce
	 * off, 11-10 already ends it.
	 */
	private boolean isScoreReachedFinishPoint() {
		int diff = m_LeftScore - m_RightScore;
		if(diff<0) diff *= -1;
		// Two point advantage when deuce is enabled
		int diffThreshold = m_DeuceOptionEnabled ? 2 : 1; 

		if((m_LeftScore>=m_SetFinishScoreNumber || m_RightScore>=m_SetFinishScoreNumber) && diff>=diffThreshold ){
			return true;
		}
		return false;
	}

	/**
	 * Returns null on a tie, which callers treat as no winner.
	 */
	private DisplaySide whichTeamWon(){
		if(m_LeftScore > m_RightScore){
			return DisplaySide.LEFT;
		}else if(m_LeftScore < m_RightScore){
			return DisplaySide.RIGHT;
		}
		return null;
	}

	@Deprecated
	private void increaseServeCounting() {
		m_ServeCounting ++;
		if(m_ServeCounting >= m_ServeCountingLimit) {
			m_ServeCounting = 0;
			toggleAndUpdateCurrentServe();
		}
		updateLocalStorageCache(GameElement.SERVE_COUNT, null, m_ServeCounting);
		Log.d(TAG,"increaseServeCounting m_ServeCounting=" +m_ServeCounting );
	}

	private boolean checkServeChangeConditionReached() {
		return checkServeChangeConditionReached(m_LeftScore, m_RightScore, m_ServeCountingLimit);
	}

	/**
	 * Callers must pass a positive interval; zero would divide by zero. Example with an interval
	 * of 2: totals 1 and 3 give false, and totals 2 and 4 give true.
	 */
	public static boolean checkServeChangeConditionReached(int leftScore, int rightScore, int switchInterval) {
		int totalScore = leftScore + rightScore;
		if (totalScore < switchInterval) {
			return false;
		}
		return totalScore % switchInterval == 0;
	}

	/**
	 * Notifies the new server through updateElement with -1 as the value used for serve entries. A
	 * null current server becomes LEFT, and the history is left to the caller.
	 */
	private DisplaySide toggleAndUpdateCurrentServe() {
		DisplaySide changedServeSide = getCurrentServe() == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT;
		updateElement(GameElement.SERVE, changedServeSide, -1, true);
		return changedServeSide;
	}

	/**
	 * Set deuce option.
	 * 
	 * @param enabled whether deuce is enabled
	 */
	public void setDeuceOption(boolean enabled){
		m_DeuceOptionEnabled = enabled;
	}

	/**
	 * Stores the current serve in the local storage cache and optionally notifies UI and reflection.
	 * 
	 * @param serve side that serves
	 * @param onlyUpdateUiSync whether to call uiUpdated and reflectionUpdated
	 */
	private void updateCurrentServeInternal(DisplaySide serve, boolean onlyUpdateUiSync){
		updateLocalStorageCache(GameElement.SERVE, serve, -1);
		if(onlyUpdateUiSync){
			uiUpdated(GameElement.SERVE, serve, -1);
			reflectionUpdated(GameElement.SERVE, serve, -1);
		}
	}

	public int getServeCountingLimit() {
		return m_ServeCountingLimit;
	}

	public void setServeCountingLimit(int serveChangeLimit) {
		m_ServeCountingLimit = serveChangeLimit;
	}

	/**
	 * Entries are stored as teams, so the side returned follows the current ends.
	 */
	public DisplaySide getCurrentServe() {
		if (m_ServeHistory.isEmpty()) {
			Log.w(TAG, "No current serve");
			return null;
		}
		return convertSide(m_ServeHistory.get(m_ServeHistory.size() - 1));
	}

	/**
	 * Replaces the current server; an empty history just gains the entry.
	 */
	private void setCurrentServe(DisplaySide newServe) {
		if (!m_ServeHistory.isEmpty()) {
			m_ServeHistory.remove(m_ServeHistory.size() - 1);
		}
		m_ServeHistory.add(convertSide(newServe));
	}

	/**
	 * Callers must ensure the history is non-empty, because ArrayList.remove(-1) throws
	 * IndexOutOfBoundsException.
	 */
	public void deleteLastServeHistory() {
		m_ServeHistory.remove(m_ServeHistory.size() - 1);
	}

	/**
	 * The server before the current one, or null when fewer than two entries exist.
	 */
	public DisplaySide getPreviousServeHistory() {
		if (m_ServeHistory.size() > 1) {
			return convertSide(m_ServeHistory.get(m_ServeHistory.size() - 2));
		} else {
			return null;
		}
	}

	public int getServeHistorySize() {
		return m_ServeHistory.size();
	}

	/**
	 * Swaps scores, serve, team names, team colors and set scores between the sides.
	 */
	@Override
	public int switchTeam() {
		blockRecording();
		int tempScore = m_LeftScore;
		updateScore(DisplaySide.LEFT, m_RightScore, true, false, true);
		updateScore(DisplaySide.RIGHT, tempScore, true, false, true);

		DisplaySide server = getCurrentServe();
		DisplaySide revertServer = server == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT;
		updateCurrentServeInternal(revertServer, true);

		updateTeamNames(m_RightTeamName, m_LeftTeamName, true);
		updateTeamColors(m_RightTeamColor, m_LeftTeamColor, true, false, true);

		changeSetScores(m_RightSetScore, m_LeftSetScore, true);
		// Serve history holds ScoreBoardTeam values, so its entries are not rewritten when the ends are
		// swapped.
		m_HomeSide = m_HomeSide == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT;

		unblockRecording();
		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * Sets the field only, with no callbacks or cache update.
	 */
	private void updateSetScoreInternal(DisplaySide side, int value) {
		if (side == DisplaySide.LEFT) {
			m_LeftSetScore = value;
		} else {
			m_RightSetScore = value;
		}
	}

	/**
	 * 1. call uiUpdated Callback
	 * 2. call reflectionUpdated Callback
	 * @param leftValue set score of the left side
	 * @param rightValue set score of the right side
	 * @param onlyUpdateUiSync whether to call uiUpdated
	 */
	public void changeSetScores(int leftValue, int rightValue, boolean onlyUpdateUiSync) {
		m_LeftSetScore = leftValue;
		m_RightSetScore = rightValue;

		if(onlyUpdateUiSync){
			uiUpdated(GameElement.SET_SCORE, DisplaySide.LEFT, leftValue);
			uiUpdated(GameElement.SET_SCORE, DisplaySide.RIGHT, rightValue);
		}
		reflectionUpdated(GameElement.SET_SCORE, DisplaySide.LEFT, leftValue);
		reflectionUpdated(GameElement.SET_SCORE, DisplaySide.RIGHT, rightValue);
	}

	/**
	 * updateElement does not touch m_ServeHistory, so clearing afterwards leaves exactly one
	 * entry, the first server.
	 */
	@Override
	public void resetGame() {
		super.resetGame();
		updateElement(GameElement.SERVE, convertSide(m_FirstTimeServeStart), -1, true, false);
		changeSetScores(0, 0, true);
		m_ServeCounting = 0;
		m_ServeHistory.clear();
		m_ServeHistory.add(0, m_FirstTimeServeStart);
	}

	/**
	 * Odd-numbered sets are served from the first server's current side and even-numbered sets
	 * from the opposite side. Example: finishing set one gives newSetNumber 2, so the opposite
	 * side serves. The history is reduced to that single entry.
	 */
	private void changeServeOnSetFinish(int newSetNumber) {
		m_ServeCounting = 0;
		updateLocalStorageCache(GameElement.SERVE_COUNT, null, m_ServeCounting);

		boolean bChangePerspective = newSetNumber % 2 == 0;

		ScoreBoardTeam firstServe = getFirstTimeServeStart();

		clearServeHistory();

		if (bChangePerspective) {
			DisplaySide changedServe = convertSide(firstServe) == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT;
			addServeHistory(changedServe);
			updateCurrentServeInternal(changedServe, true);
		} else {
			DisplaySide server = convertSide(firstServe);
			addServeHistory(server);
			updateCurrentServeInternal(server, true);
		}
	}

	private void clearServeHistory() {
		m_ServeHistory.clear();
	}

	/**
	 * Converts the display side to its team before storing.
	 */
	private void addServeHistory(DisplaySide scoredSide) {
		m_ServeHistory.add(convertSide(scoredSide));
	}

	public void setFirstTimeServeStart(ScoreBoardTeam server) {
		m_FirstTimeServeStart = server;
	}

	public ScoreBoardTeam getFirstTimeServeStart() {
		return m_FirstTimeServeStart;
	}

	/**
	 * Clears the serve counter and the stored score records, but not the serve history or scores.
	 */
	public void resetState() {
		m_ServeCounting = 0;
		resetStoredScoreRecords();
	}

	@Deprecated
	public void resetServeCounting(int remainServeCount){
		Log.d(TAG, "resetServeCounting "+remainServeCount);
		m_ServeCounting = remainServeCount;
	}
}
