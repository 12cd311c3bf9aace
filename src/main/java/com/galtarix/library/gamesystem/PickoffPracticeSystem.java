/*
 * Keeps per-side practice counters for strikes, balls, fouls, hits, dead balls and pickoffs, plus
 * home and guest player slots shown on the left or right by the home side. Each counter is a pair
 * whose first slot is the LEFT side and second any other side, with a matching "previous" pair.
 * handleElement and getValue let the base class answer first and use these counters only when it
 * does not. recordEvents uses the previous pair to turn the absolute value just stored into the
 * change that gets recorded. Fouls also serve GameSystemFoulInterface, and its team-foul settings
 * are fixed.
 */
package com.galtarix.library.gamesystem;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import app.util.Pair2;

import java.util.List;

public class PickoffPracticeSystem extends GameSystemBase implements GameSystemFoulInterface {
    private static final String TAG = PickoffPracticeSystem.class.getSimpleName();

    /**
     * Number/name pairs for home and guest; the left/right getters choose between them through
     * getHomeSide, so a side swap changes which player is "left" without moving any data.
     */
    private Pair2<Integer, String> m_CurrentHomePlayer;
    private Pair2<Integer, String> m_CurrentGuestPlayer;

    /**
     * Current counts: first holds the LEFT side and second every other side, matching
     * updateOriginValue, getValue and updateFoul.
     */
    private Pair2<Integer, Integer> m_Strikes;
    private Pair2<Integer, Integer> m_Balls;
    private Pair2<Integer, Integer> m_Fouls;
    private Pair2<Integer, Integer> m_Hits;
    private Pair2<Integer, Integer> m_DeadBalls;
    private Pair2<Integer, Integer> m_Pickoffs;

    /**
     * Value each counter held just before its last write; calculateIncreasedValue subtracts it
     * from the current pair to get the change.
     */
    private Pair2<Integer, Integer> m_PreviousStrikes;
    private Pair2<Integer, Integer> m_PreviousBalls;
    private Pair2<Integer, Integer> m_PreviousFouls;
    private Pair2<Integer, Integer> m_PreviousHits;
    private Pair2<Integer, Integer> m_PreviousDeadBalls;
    private Pair2<Integer, Integer> m_PreviousPickoffs;

    public PickoffPracticeSystem() {
        super(MatchOptionManager.SportType.PICKOFF, null);

        m_CurrentHomePlayer = new Pair2<>(0, "");
        m_CurrentGuestPlayer = new Pair2<>(0, "");

        m_Strikes = new Pair2<>(0, 0);
        m_Balls = new Pair2<>(0, 0);
        m_Fouls = new Pair2<>(0, 0);
        m_Hits = new Pair2<>(0, 0);
        m_DeadBalls = new Pair2<>(0, 0);
        m_Pickoffs = new Pair2<>(0, 0);

        m_PreviousStrikes = new Pair2<>(0, 0);
        m_PreviousBalls = new Pair2<>(0, 0);
        m_PreviousFouls = new Pair2<>(0, 0);
        m_PreviousHits = new Pair2<>(0, 0);
        m_PreviousDeadBalls = new Pair2<>(0, 0);
        m_PreviousPickoffs = new Pair2<>(0, 0);
    }

    /**
     * Only forwards the given names to the callback, and only when notify is set and a callback is
     * registered; the stored player pairs stay as they are.
     */
    public void resetCurrentLeftRightPlayerNames(String leftPlayerName, String rightPlayerName, boolean notify) {
        if(notify) {
            if(getGameSystemCallback() != null) {
                getGameSystemCallback().onPlayerNameUpdated(this, leftPlayerName, rightPlayerName);
            }
        }
    }

    /**
     * The callback receives the stored players' names, ordered left then right by the current home
     * side.
     */
    public void resetCurrentPlayerNames(String homePlayerName, String guestPlayerName, boolean notify) {
        if(notify) {
            if(getGameSystemCallback() != null) {
                String leftPlayerName = getCurrentLeftPlayer().second;
                String rightPlayerName = getCurrentRightPlayer().second;
                getGameSystemCallback().onPlayerNameUpdated(this, leftPlayerName, rightPlayerName);
            }
        }
    }

    /**
     * Left and right players are resolved from the current home side.
     */
    public Pair2<Integer, String> getCurrentLeftPlayer() {
        // Example: with the home side on RIGHT, this returns the guest player and
        // getCurrentRightPlayer returns the home player.
        return getHomeSide() == DisplaySide.LEFT ? m_CurrentHomePlayer : m_CurrentGuestPlayer;
    }

    public Pair2<Integer, String> getCurrentRightPlayer() {
        return getHomeSide() == DisplaySide.RIGHT ? m_CurrentHomePlayer : m_CurrentGuestPlayer;
    }

    public Pair2<Integer, String> getCurrentHomePlayer() {
        return m_CurrentHomePlayer;
    }

    public Pair2<Integer, String> getCurrentGuestPlayer() {
        return m_CurrentGuestPlayer;
    }

    /**
     * Current is copied into previous before it is overwritten, so the two pairs always hold the
     * last two values for that side. Example: left strikes at 2, value 3 gives previous.first 2
     * and origin.first 3.
     */
    protected void updateOriginValue(int value, DisplaySide side,
                                     Pair2<Integer, Integer> originValue, Pair2<Integer, Integer> previousValue) {
        if (side == DisplaySide.LEFT) {
            previousValue.first = originValue.first;
            originValue.first = value;
        } else {
            previousValue.second = originValue.second;
            originValue.second = value;
        }
    }

    /**
     * Current minus previous for one side: 0 when the same value is written twice, negative when a
     * counter is lowered, e.g. 3 reset to 0 gives -3.
     */
    protected int calculateIncreasedValue(DisplaySide side, Pair2<Integer, Integer> previousValue, Pair2<Integer, Integer> currentValue) {
        int result = 0;
        if (side == DisplaySide.LEFT) {
            result = currentValue.first - previousValue.first;
        } else {
            result = currentValue.second - previousValue.second;
        }
        return result;
    }

    /**
     * All four element hooks accept every update and change nothing.
     */
    @Override
    protected int preHandleElementUpdated(GameElement element, DisplaySide side, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int postHandleElementUpdated(GameElement element, DisplaySide side, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int preHandleElementUpdated(GameElement element, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int postHandleElementUpdated(GameElement element, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected void preHandleSetStarted() {

    }

    @Override
    protected void postHandleSetStarted() {
        resetCurrentPlayerNames(m_CurrentHomePlayer.second, m_CurrentGuestPlayer.second, false);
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

    /**
     * Neither check ever reports a finished set or match.
     */
    @Override
    protected boolean checkSetFinishedConditionReached() {
        return false;
    }

    @Override
    protected boolean checkMatchFinishedConditionReached() {
        return false;
    }

    @Override
    protected ErrorCode handleElement(GameElement element, DisplaySide side, int value, boolean updateUi, boolean recordEvent, boolean updateReflection) {
        // The base class gets the first chance; a SUCCESS from it ends handling, and only its
        // other results fall through to the counters below.
        ErrorCode result = super.handleElement(element, side, value, updateUi, recordEvent, updateReflection);

        if (result == ErrorCode.SUCCESS)
            return ErrorCode.SUCCESS;

        switch (element) {
            case STRIKE: {
                updateOriginValue(value, side, m_Strikes, m_PreviousStrikes);
                break;
            }
            case BALL: {
                updateOriginValue(value, side, m_Balls, m_PreviousBalls);
                break;
            }
            case FOUL: {
                // All flags are false here, so this path only stores the foul value and fires no
                // UI, event or reflection update.
                updateFoul(side, value, false, false, false);
                break;
            }
            case HIT: {
                updateOriginValue(value, side, m_Hits, m_PreviousHits);
                break;
            }
            case DEAD_BALL: {
                updateOriginValue(value, side, m_DeadBalls, m_PreviousDeadBalls);
                break;
            }
            case PICKOFF: {
                updateOriginValue(value, side, m_Pickoffs, m_PreviousPickoffs);
                break;
            }
            default: {
                // Elements without a counter here report UNSUPPORTED to the caller.
                return ErrorCode.UNSUPPORTED;
            }
        }

        return ErrorCode.SUCCESS;
    }

    @Override
    public Integer getValue(GameElement element, DisplaySide side) {
        // A non-null base value wins; for elements not listed below, the base's null is returned.
        Integer value = super.getValue(element, side);
        if(value != null)
            return value;

        switch (element) {
            case STRIKE: {
                return side == DisplaySide.LEFT ? m_Strikes.first : m_Strikes.second;
            }
            case BALL: {
                return side == DisplaySide.LEFT ? m_Balls.first : m_Balls.second;
            }
            case FOUL: {
                return side == DisplaySide.LEFT ? m_Fouls.first : m_Fouls.second;
            }
            case HIT: {
                return side == DisplaySide.LEFT ? m_Hits.first : m_Hits.second;
            }
            case DEAD_BALL: {
                return side == DisplaySide.LEFT ? m_DeadBalls.first : m_DeadBalls.second;
            }
            case PICKOFF: {
                return side == DisplaySide.LEFT ? m_Pickoffs.first : m_Pickoffs.second;
            }
            default: {
                return value;
            }
        }
    }

    @Override
    protected void recordEvents(GameElement element, DisplaySide side, int value) {
        int result = 0;
        switch (element) {
            case STRIKE: {
                result = calculateIncreasedValue(side, m_PreviousStrikes, m_Strikes);
                break;
            }
            case BALL: {
                result = calculateIncreasedValue(side, m_PreviousBalls, m_Balls);
                break;
            }
            case HIT: {
                result = calculateIncreasedValue(side, m_PreviousHits, m_Hits);
                break;
            }
            case DEAD_BALL: {
                result = calculateIncreasedValue(side, m_PreviousDeadBalls, m_DeadBalls);
                break;
            }
            case PICKOFF: {
                result = 1;
                break;
            }
            default: {
                result = value;
                break;
            }
        }
        super.recordEvents(element, side, result);
    }

    @Override
    public int getRightFoul() {
        return m_Fouls.second;
    }

    @Override
    public int getLeftFoul() {
        return m_Fouls.first;
    }

    @Override
    public void updateFoul(DisplaySide side, int value, boolean updateUi, boolean recordEvent, boolean updateReflection) {
        if (side == DisplaySide.LEFT) {
            m_PreviousFouls.first = m_Fouls.first;
            m_Fouls.first = value;
        } else {
            m_PreviousFouls.second = m_Fouls.second;
            m_Fouls.second = value;
        }

        if (updateUi)
            uiUpdated(GameElement.FOUL, side, value);

        if (recordEvent)
            recordEvents(GameElement.FOUL, side, value);

        if (updateReflection)
            reflectionUpdated(GameElement.FOUL, side, value);
    }

    @Override
    public void updateFoul(DisplaySide side, int reserved, int value, boolean updateUi, boolean recordEvent, boolean updateReflection) {
        updateFoul(side, value, updateUi, recordEvent, updateReflection);
    }

    @Override
    public void resetFouls() {
        m_PreviousFouls.first = m_Fouls.first;
        m_PreviousFouls.second = m_Fouls.second;
        m_Fouls.first = 0;
        m_Fouls.second = 0;
    }

    @Override
    public int getTeamFoulTriggerValue() {
        return -1;
    }

    @Override
    public void setTeamFoulTriggerValue(int value) {

    }

    @Override
    public boolean isUsingTeamFoul() {
        return false;
    }

    @Override
    public void useTeamFoul(boolean use) {

    }

    public List<String> getHomePlayerNames() {
        return null;
    }

    public List<String> getGuestPlayerNames() {
        return null;
    }
}
