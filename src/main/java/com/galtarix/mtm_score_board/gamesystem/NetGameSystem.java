/*
 * Keeps score for net sports where two sides trade points and one side serves. updateElement
 * stores a score, moves the serve by the counting-limit rule, records the score change, notifies
 * listeners, then checks for a finished set or a deuce. Serve state lives in a history list of
 * teams whose last entry is the current server: scoring appends to it, resetGame and
 * changeServeOnSetFinish cut it back to one entry, and deleteLastServeHistory lets callers step
 * back. At a set's end, preHandleSetFinished adds the set to the leader and picks the next set's
 * first server by set-number parity, while subclasses supply onDeuce.
 */
package com.galtarix.mtm_score_board.gamesystem;

import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.mtm_score_board.data.MatchOptionManager;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardTeam;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

import java.util.ArrayList;
import java.util.List;

public abstract class NetGameSystem extends BasicGameSystem
{
    public static final String TAG = NetGameSystem.class.getSimpleName();

    /**
     * When true, a set needs a two-point lead to finish, and a tie at one below the finish score
     * or higher calls onDeuce.
     */
    public boolean m_DeuceOptionEnabled;
    /**
     * Serve rule used by operateServeOperation. A negative value leaves the serve alone, and zero
     * gives the serve to whichever side just scored. A positive value switches the serve after a
     * positive score update whose total of both scores is a multiple of it.
     */
    protected int m_ServeCountingLimit = 0;

    @Deprecated
    protected int m_ServeCounting = 0;

    // When first time serve start when game reset and restart
    private ScoreBoardTeam m_FirstTimeServeStart = ScoreBoardTeam.HOME;

    // Serve side history; the last entry is the current serve
    private List<ScoreBoardTeam> m_ServeHistory = new ArrayList<>();

    public NetGameSystem(MatchOptionManager.SportType sportType, GameSystemSnapShot snapShot)
    {
        super(sportType, snapShot);
    }

    /**
     * Update a GameElement and notify the listeners
     *
     * @param element         GameElement to be updated
     * @param side            DisplaySide of GameElement to be updated
     * @param value           Value to be updated
     * @param notifyUi        Indicate whether notification to ui class is needed or not
     * @param record          Identify whether recording is needed or not.
     * @param notifyReflection Indicate whether notification to reflection class is needed or not
     *
     * @return Return error code,
     */
    @Override
    public int updateElement(GameElement element, DisplaySide side, int value, boolean notifyUi, boolean record, boolean notifyReflection)
    {
        int scoreDiff = 0;
        switch (element) {
        case SCORE:
            // The difference is taken before the field is overwritten, so recording stores the
            // change rather than the total: left at 5 set to 6 records 1, and set back to 5
            // records -1.
            scoreDiff = value - (side == DisplaySide.LEFT ? m_LeftScore : m_RightScore);

            if (side == DisplaySide.LEFT) {
                m_LeftScore = value;
            } else {
                m_RightScore = value;
            }

            // Runs for any positive value, including a lower one from a correction, and with a
            // non-negative limit each run appends one history entry; a reset to zero leaves the
            // serve and its history untouched.
            if (value > 0) {
                operateServeOperation(side);
            }

            if (record) {
                recordEvents(element, side, scoreDiff);
            }
            break;

        case SERVE:
            updateCurrentServeInternal(side, false);
            break;

        case SET_SCORE:
            updateSetScoreInternal(side, value);
            break;
        }

        // Score element is recorded above with its difference
        if(element != GameElement.SCORE && record) {
            recordEvents(element, side, value);
        }

        if (notifyUi) {
            onUiUpdated(this, element, side, value);
        }

        if (notifyReflection) {
            onReflectionUpdated(this, element, side, value);
        }

        if (notifyUi || notifyReflection) {
            // The storage cache is written only when some listener is notified.
            updateLocalStorageCache(element, side, value);
        }

        // Checked after the notifications so listeners see the deciding point before
        // moveToNextSet; onDeuce is only considered while the set is still open.
        if (element == GameElement.SCORE) {
            if (checkSetFinishedConditionReached()) {
                moveToNextSet(false);
            } else if (m_DeuceOptionEnabled) {
                if (isDeuce()) {
                    onDeuce(m_LeftScore, m_RightScore);
                }
            }
        }

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Decides the server after a scoring update and appends that server to the history. When the
     * serve switches, toggleAndUpdateCurrentServe returns the new side, which is the entry added;
     * otherwise the existing current serve is repeated.
     */
    private void operateServeOperation(DisplaySide side) {
        if (m_ServeCountingLimit < 0) {
            return;
        }

        DisplaySide currentServe = null;

        // Example with limit 0: left is serving and right scores, so the serve toggles to right;
        // left scoring again while left serves keeps left.
        if (m_ServeCountingLimit == 0) {
            if (getCurrentServe() != side) {
                currentServe = toggleAndUpdateCurrentServe();
            }
        } else {
            // Example with limit 2: scores 1-1 and then 2-1 give totals 2 and 3, so the serve
            // switches only at the first.
            if (checkServeChangeConditionReached()) {
                currentServe = toggleAndUpdateCurrentServe();
            }
        }

        if (currentServe == null) {
            currentServe = getCurrentServe();
            addServeHistory(currentServe);
        } else {
            addServeHistory(currentServe);
        }
    }

    /**
     * Sets a score or the current serve directly, without the serve rule, recording, cache writes
     * or the set-finish check; SERVE replaces the last history entry instead of adding one.
     */
    @Override
    public int resetElement(GameElement element, DisplaySide side, int value, boolean notifyUi, boolean record, boolean notifyReflection)
    {
        switch(element) {
            case SCORE:
                if(side == DisplaySide.LEFT) {
                    m_LeftScore = value;
                } else {
                    m_RightScore = value;
                }
                break;

            case SERVE:
                setCurrentServe(side);
                break;
        }

        // Listeners are notified only when a game system callback is present.
        if (getGameSystemCallback() != null) {
            if (notifyUi) {
                onUiUpdated(this, element, side, value);
            }

            if (notifyReflection) {
                onReflectionUpdated(this, element, side, value);
            }
        }

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * A switch is due when the total of both scores has reached the limit and is an exact multiple
     * of it, so limit 2 gives true at totals 2, 4 and 6. The limit must be positive, because zero
     * would divide by zero; operateServeOperation handles zero and negative limits before calling
     * this.
     */
    public static boolean checkServeChangeConditionReached(int leftScore, int rightScore, int limit) {
        int scoreSum = leftScore + rightScore;

        if (scoreSum < limit) {
            return false;
        }

        return scoreSum % limit == 0;
    }

    /**
     * The match ends once the set number reaches the configured number of sets, or earlier when a
     * side holds a majority: 2 wins in a three-set match, 3 in a five-set match. Other set counts
     * end only by set number. Example: five sets, set 3, set scores 3-0 gives true.
     */
    protected boolean checkMatchFinishedCondition(int setNumber, int leftSetScore, int rightSetScore) {
        if(setNumber >= m_MatchFinishSetNumber) {
            return true;
        } else {
            switch (m_MatchFinishSetNumber) {
                case 3:
                    if (leftSetScore >= 2 || rightSetScore >= 2) {
                        return true;
                    }
                    break;

                case 5:
                    if (leftSetScore >= 3 || rightSetScore >= 3) {
                        return true;
                    }
                    break;
            }

            return false;
        }
    }

    @Override
    protected boolean checkMatchFinishedConditionReached() {
        // The set in progress has not yet been added to the set scores, so the current leader is
        // counted as its winner in advance. Left holding 1 set and leading set 2 of 3 at 11-9
        // gives 2 sets and a finished match; a tie adds to neither side.
        int leftSetScore = whichTeamWon() == DisplaySide.LEFT ? m_LeftSetScore + 1 : m_LeftSetScore;
        int rightSetScore = whichTeamWon() == DisplaySide.RIGHT ? m_RightSetScore + 1 : m_RightSetScore;
        return checkMatchFinishedCondition(m_SetNumber, leftSetScore, rightSetScore);
    }

    /**
     * Adds the finished set to the leader's set score through the four-argument updateElement,
     * then prepares the serve for the next set number. A tied score adds no set.
     */
    protected void updateSetFinishInternalState() {
        DisplaySide winTeam = whichTeamWon();

        if (winTeam == DisplaySide.LEFT) {
            updateElement(GameElement.SET_SCORE, DisplaySide.LEFT, (int)(m_LeftSetScore + 1), true);
        } else if (winTeam == DisplaySide.RIGHT) {
            updateElement(GameElement.SET_SCORE, DisplaySide.RIGHT, (int)(m_RightSetScore + 1), true);
        }

        changeServeOnSetFinish(m_SetNumber + 1);
    }

    @Override
    protected boolean checkSetFinishedConditionReached()
    {
        return isScoreReachedFinishPoint();
    }

    public boolean isDeuce() {
        // Example with a finish score of 11: 10-10 and 12-12 are deuce, 9-9 is not.
        int deuceNumber = m_SetFinishScoreNumber - 1;

        if (m_LeftScore >= deuceNumber && m_LeftScore == m_RightScore) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example with a finish score of 11: with deuce on, 11-10 is not finished and 12-10 is; with
     * deuce off, 11-10 finishes.
     */
    private boolean isScoreReachedFinishPoint() {
        int difference = m_LeftScore - m_RightScore;

        if (difference < 0) {
            difference = difference * -1;
        }

        int conditionalDifference = 1;

        if (m_DeuceOptionEnabled) {
            conditionalDifference = 2;
        }

        // If any one of score reached to finish point and gap between two side reached the required difference,
        // then just return true
        if ((m_LeftScore >= m_SetFinishScoreNumber || m_RightScore >= m_SetFinishScoreNumber)
                && difference >= conditionalDifference) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the side with the higher game score, or null on a tie.
     */
    private DisplaySide whichTeamWon() {
        if(m_LeftScore > m_RightScore) {
            return DisplaySide.LEFT;
        } else if (m_LeftScore < m_RightScore) {
            return DisplaySide.RIGHT;
        }

        return null;
    }

    @Deprecated
    private void increaseServeCounting() {
        m_ServeCounting++;

        if(m_ServeCounting >= m_ServeCountingLimit) {
            m_ServeCounting = 0;

            toggleAndUpdateCurrentServe();
        }

        updateLocalStorageCache(GameElement.SERVE_COUNT, null, m_ServeCounting);
        Log.d(TAG, "increaseServeCounting m_ServeCounting=" + m_ServeCounting);
    }

    private boolean checkServeChangeConditionReached() {
        return checkServeChangeConditionReached(m_LeftScore, m_RightScore, m_ServeCountingLimit);
    }

    /**
     * Picks the opposite of the current serve (LEFT when there is none), pushes it through
     * updateElement with SERVE, and returns it without touching the history; operateServeOperation
     * appends the returned side.
     */
    private DisplaySide toggleAndUpdateCurrentServe() {
        DisplaySide currentServe = getCurrentServe() == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT;
        updateElement(GameElement.SERVE, currentServe, -1, true);
        return currentServe;
    }

    public void setDeuceOption(boolean isOn) {
        m_DeuceOptionEnabled = isOn;
    }

    /**
     * Writes the serve to the storage cache and, when asked, notifies both listener kinds; the
     * history is not changed here.
     */
    private void updateCurrentServeInternal(DisplaySide side, boolean notifyEachSide) {
        updateLocalStorageCache(GameElement.SERVE, side, -1);
        if (notifyEachSide) {
            onUiUpdated(this, GameElement.SERVE, side, -1);
            onReflectionUpdated(this, GameElement.SERVE, side, -1);
        }
    }

    public int getServeCountingLimit() {
        return m_ServeCountingLimit;
    }

    public void setServeCountingLimit(int limit) {
        m_ServeCountingLimit = limit;
    }

    /**
     * The history holds ScoreBoardTeam values; convertSide maps the last one to a screen DisplaySide.
     */
    public DisplaySide getCurrentServe() {
        if(m_ServeHistory.isEmpty() == true) {
            Log.w(TAG, "No current serve");
            return null;
        }

        return convertSide(m_ServeHistory.get(m_ServeHistory.size() - 1));
    }

    /**
     * Replaces the last entry, so a manual serve choice corrects the current serve without growing
     * the history; an empty history gets its first entry.
     */
    private void setCurrentServe(DisplaySide side)
    {
        if(m_ServeHistory.isEmpty() == false) {
            m_ServeHistory.remove(m_ServeHistory.size() - 1);
        }

        m_ServeHistory.add(convertSide(side));
    }

    public void deleteLastServeHistory()
    {
        // The history must not be empty, because ArrayList.remove with index -1 throws
        // IndexOutOfBoundsException.
        m_ServeHistory.remove(m_ServeHistory.size() - 1);
    }

    public DisplaySide getPreviousServeHistory()
    {
        // Needs at least two entries, the current serve and one before it; otherwise returns null.
        if(m_ServeHistory.size() <= 1) {
            return null;
        }

        return convertSide(m_ServeHistory.get(m_ServeHistory.size() - 2));
    }

    public int getServeHistorySize() {
        return m_ServeHistory.size();
    }

    @Override
    public int switchTeam() {
        blockRecording();

        // Every display value moves to the other screen side; tempPoint holds the left score
        // because it is overwritten before the right side is set.
        int tempPoint = m_LeftScore;
        updateScore(DisplaySide.LEFT, m_RightScore, true, false, true);
        updateScore(DisplaySide.RIGHT, tempPoint, true, false, true);

        // The server flips screen sides with the teams; only the cache and listeners are updated,
        // since the history holds teams, not screen sides.
        DisplaySide currentServe = getCurrentServe() == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT;
        updateCurrentServeInternal(currentServe, true);

        updateTeamNames(m_RightTeamName, m_LeftTeamName, true);
        updateTeamColors(m_RightTeamColor, m_LeftTeamColor, true, false, true);

        changeSetScores(m_RightSetScore, m_LeftSetScore, true);
        // m_HomeSide is flipped last, after every mirrored value has been sent.
        m_HomeSide = m_HomeSide == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT;

        unblockRecording();

        return ErrorCode.SUCCESS.getCode();
    }

    private void updateSetScoreInternal(DisplaySide side, int value)
    {
        if(side == DisplaySide.LEFT) {
            m_LeftSetScore = value;
        } else {
            m_RightSetScore = value;
        }
    }

    /**
     * UI listeners are told only when changeScoreBoard is true, but reflection listeners are
     * always told both set scores.
     */
    public void changeSetScores(int leftScore, int rightScore, boolean changeScoreBoard) {
        m_LeftSetScore = leftScore;
        m_RightSetScore = rightScore;

        if(changeScoreBoard == true) {
            onUiUpdated(this, GameElement.SET_SCORE, DisplaySide.LEFT, leftScore);
            onUiUpdated(this, GameElement.SET_SCORE, DisplaySide.RIGHT, rightScore);
        }
        onReflectionUpdated(this, GameElement.SET_SCORE, DisplaySide.LEFT, leftScore);
        onReflectionUpdated(this, GameElement.SET_SCORE, DisplaySide.RIGHT, rightScore);
    }

    @Override
    public void resetGame() {
        super.resetGame();
        // After the base reset, the serve goes to the starting team and the set scores return to
        // 0-0; the history is then rebuilt with that team as its single entry.
        updateElement(GameElement.SERVE, convertSide(m_FirstTimeServeStart), -1, true, false);
        changeSetScores(0, 0, true);

        // 주의 : m_ServeCounting 사용하지 않은 버전임
        m_ServeCounting = 0;

        m_ServeHistory.clear();
        m_ServeHistory.add(0, m_FirstTimeServeStart);
    }

    private void changeServeOnSetFinish(final int setNumber) {
        m_ServeCounting = 0;
        updateLocalStorageCache(GameElement.SERVE_COUNT, null, 0);

        // Even set numbers give the first serve to the side opposite the starting team, and odd
        // ones to its own side. With the starting team on the left, the right side serves first in
        // sets 2 and 4 and the left in set 3.
        boolean swapServePosition = setNumber % 2 == 0 ? true : false;
        ScoreBoardTeam firstTimeServeStart = getFirstTimeServeStart();
        // The history is cleared first so the new set starts with exactly one entry.
        clearServeHistory();

        if (swapServePosition) {
            DisplaySide serveSide = convertSide(firstTimeServeStart) == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT;
            addServeHistory(serveSide);

            updateCurrentServeInternal(serveSide, true);
        } else {
            DisplaySide serveSide = convertSide(firstTimeServeStart);
            addServeHistory(serveSide);

            updateCurrentServeInternal(serveSide, true);
        }
    }

    private void clearServeHistory() {
        m_ServeHistory.clear();
    }

    private void addServeHistory(DisplaySide side) {
        m_ServeHistory.add(convertSide(side));
    }

    public void setFirstTimeServeStart(ScoreBoardTeam side)
    {
        m_FirstTimeServeStart = side;
    }

    public ScoreBoardTeam getFirstTimeServeStart() {
        return m_FirstTimeServeStart;
    }

    /**
     * Clears the serve count and the stored score records.
     */
    public void resetState() {
        m_ServeCounting = 0;
        resetStoredScoreRecords();
    }

    @Deprecated
    public void resetServeCounting(int serveCounting) {
        Log.d(TAG, "resetServeCounting " + serveCounting);
        m_ServeCounting = serveCounting;
    }

    @Override
    protected void preHandleSetStarted() {
        // Only for the first set, the first history entry is replaced (or added when the history
        // is empty) with the starting team, so a setFirstTimeServeStart made before play takes
        // effect.
        if (m_SetNumber == 1) {
            if (m_ServeHistory.isEmpty() == false) {
                m_ServeHistory.remove(0);
            }

            m_ServeHistory.add(0, m_FirstTimeServeStart);
        }
    }

    @Override
    protected void preHandleMatchFinished() {
    }

    @Override
    protected void preHandleSetFinished() {
        updateSetFinishInternalState();
    }

    @Override
    protected void postHandleSetFinished() {
        // Set scores are looked up by team, HOME and GUEST, rather than by screen side.
        storeInfo(GameInfo.HOME_SET_SCORE, getValue(GameElement.SET_SCORE, ScoreBoardTeam.HOME, 0));
        storeInfo(GameInfo.GUEST_SET_SCORE, getValue(GameElement.SET_SCORE, ScoreBoardTeam.GUEST, 0));
    }

    @Override
    protected void postHandleMatchFinished() {
    }

    @Override
    protected void postHandleElementUpdated(GameElement element, DisplaySide side, int value) {
    }

    @Override
    protected void postHandleElementUpdated(GameElement element, int value) {
    }

    @Override
    protected void postHandleSetStarted() {
    }

    @Override
    protected void postHandleMatchStarted() {
    }

    protected abstract void onDeuce(int leftScore, int rightScore);

    public boolean restoreLastGameSystemState() {
        return  false;
    }
}
