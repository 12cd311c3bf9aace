/*
 * Keeps per-side baseball counts (strikes, balls, fouls, hits, dead balls, pickoffs), each held as
 * a Pair2 whose first value is the left side and second the right. Each count has a twin previous
 * pair: shiftCount and applyFoulLocal copy the old side value into it before storing the new
 * total, so recordEvent can send the change rather than the total for strikes, balls, hits and
 * dead balls. applyElement offers an element to the base class first and keeps the count here only
 * when that fails, and getValue reads in the same order. Team names are mapped to left and right
 * by the court side and reported through the callback at set start.
 */
package app.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

import app.model.BoardModeHolder;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import app.util.Pair2;

/**
 * Of the FoulState members, only the foul counts hold data; the foul-active flag and the warnings
 * return fixed values.
 */
public class BaseballCountBoard extends AbstractMatch implements FoulState {

    private static final String TAG = BaseballCountBoard.class.getSimpleName();

    /**
     * Only the String half of each team pair is read; getLeftTeamName and getRightTeamName pick
     * between the two pairs by court side.
     */
    private Pair2<Integer, String> teamNameOne = new Pair2<Integer, String>(0, "");
    private Pair2<Integer, String> teamNameTwo = new Pair2<Integer, String>(0, "");
    /**
     * Current totals, left side in first and right side in second; each pairs with a previous*
     * field below.
     */
    private Pair2<Integer, Integer> strikes = new Pair2<Integer, Integer>(0, 0);
    private Pair2<Integer, Integer> balls = new Pair2<Integer, Integer>(0, 0);
    private Pair2<Integer, Integer> fouls = new Pair2<Integer, Integer>(0, 0);
    private Pair2<Integer, Integer> hits = new Pair2<Integer, Integer>(0, 0);
    private Pair2<Integer, Integer> deadBalls = new Pair2<Integer, Integer>(0, 0);
    private Pair2<Integer, Integer> pickoffs = new Pair2<Integer, Integer>(0, 0);
    /**
     * The value each count held before its last change; sideDifference subtracts these to get the
     * change that recordEvent passes on.
     */
    private Pair2<Integer, Integer> previousStrikes = new Pair2<Integer, Integer>(0, 0);
    private Pair2<Integer, Integer> previousBalls = new Pair2<Integer, Integer>(0, 0);
    private Pair2<Integer, Integer> previousFouls = new Pair2<Integer, Integer>(0, 0);
    private Pair2<Integer, Integer> previousHits = new Pair2<Integer, Integer>(0, 0);
    private Pair2<Integer, Integer> previousDeadBalls = new Pair2<Integer, Integer>(0, 0);
    private Pair2<Integer, Integer> previousPickoffs = new Pair2<Integer, Integer>(0, 0);

    public BaseballCountBoard() {
        // The board registers under the PICKOFF sport type.
        super(BoardModeHolder.SportType.PICKOFF, null);
    }

    @Override
    public void setWarnings(int code) {
        // do nothing
    }

    @Override
    public int getWarnings() {
        // A fixed -1, since setWarnings keeps nothing to read back.
        return -1;
    }

    @Override
    protected void onMatchPrepare() {
        // do nothing
    }

    @Override
    protected void onEventPrepare() {
        // do nothing
    }

    @Override
    protected void onSetEndPrepare() {
        // do nothing
    }

    @Override
    protected void onSetStartPrepare() {
        // do nothing
    }

    /**
     * Accepts every action, side and value without checks.
     */
    @Override
    protected int validateElement(MatchEvent action, DisplaySide side, int delta) {

        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int validateValue(MatchEvent action, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected void onMatchStartHook() {
        // do nothing
    }

    @Override
    protected void onSetStartHook() {
        // The names passed here are not what is sent: notifyTeamNames reads the stored pairs again
        // by court side.
        notifyTeamNames(teamNameOne.second, teamNameTwo.second, true);
    }

    @Override
    protected void onSetEndHook() {
        // do nothing
    }

    @Override
    protected void onMatchFinish() {
        // do nothing
    }

    @Override
    protected boolean isSetPointReached() {
        return false;
    }

    @Override
    protected boolean isMatchPointReached() {
        return false;
    }

    /**
     * Rewrites value before the base records it. For strike, ball, hit and dead ball it becomes
     * the change since the last shift on that side; for example, left strikes shifted from 1 to 2
     * give 2 - 1 = 1. FOUL keeps the caller's value, which from applyFoulLocal is the new total,
     * and PICKOFF is sent as 1 whatever its count is.
     */
    @Override
    protected void recordEvent(MatchEvent action, DisplaySide side, int value) {
        switch (action) {
            case STRIKE:
                value = sideDifference(side, previousStrikes, strikes);
                break;
            case BALL:
                value = sideDifference(side, previousBalls, balls);
                break;
            case FOUL:
                break;
            case HIT:
                value = sideDifference(side, previousHits, hits);
                break;
            case DEAD_BALL:
                value = sideDifference(side, previousDeadBalls, deadBalls);
                break;
            case PICKOFF:
                value = 1;
                break;
        }

        super.recordEvent(action, side, value);
    }

    @Override
    public void clearFouls() {
        // The old counts are kept as previous before zeroing, so a later difference is taken
        // against the cleared values. Nothing is notified here.
        previousFouls.first = fouls.first;
        previousFouls.second = fouls.second;

        fouls.first = 0;
        fouls.second = 0;
    }

    @Override
    public void setFoulActive(boolean active) {
        // no op
    }

    @Override
    public boolean isFoulActive() {
        return false;
    }

    @Override
    public void applyFoul(DisplaySide side, int type, int delta, boolean notifyDevice,
            boolean notifyServer, boolean notifySelf) {
        // type is ignored, and delta is passed on as the new foul total, not added to the old one.
        applyFoulLocal(side, delta, notifyDevice, notifyServer, notifySelf);
    }

    @Override
    public void applyFoulLocal(DisplaySide side, int foul, boolean notifyDevice,
            boolean notifyServer, boolean notifySelf) {
        // Any side other than LEFT, null included, updates the right count.
        if (side == DisplaySide.LEFT) {
            previousFouls.first = fouls.first;
            fouls.first = foul;
        } else {
            previousFouls.second = fouls.second;
            fouls.second = foul;
        }
        // Each flag enables one target. The server path goes through recordEvent, where FOUL keeps
        // the total unchanged.
        if (notifyDevice) {
            notifyUpdate(MatchEvent.FOUL, side, foul);
        }
        if (notifyServer) {
            recordEvent(MatchEvent.FOUL, side, foul);
        }
        if (notifySelf) {
            notifyRemoteEvent(MatchEvent.FOUL, side, foul);
        }
    }

    /**
     * Returns current minus previous for one side. For example, given (5, 2) and previous (3, 2)
     * with LEFT, it returns 2; the result is negative when a count was set lower.
     */
    protected int sideDifference(DisplaySide side, Pair2<Integer, Integer> previous,
            Pair2<Integer, Integer> given) {

        int currentCount;
        int previousCount;
        if (side == DisplaySide.LEFT) {
            currentCount = given.first;
            previousCount = previous.first;
        } else {
            currentCount = given.second;
            previousCount = previous.second;
        }

        return currentCount - previousCount;
    }

    @Override
    public Integer getValue(MatchEvent action, DisplaySide side) {

        // The base class answers first, and a non-null result wins over the local counts.
        Integer value = super.getValue(action, side);

        if (value != null) {
            return value;
        }

        switch (action) {
            case STRIKE:
                if (side == DisplaySide.LEFT) {
                    return strikes.first;
                } else {
                    return strikes.second;
                }
            case BALL:
                if (side == DisplaySide.LEFT) {
                    return balls.first;
                } else {
                    return balls.second;
                }
            case FOUL:
                if (side == DisplaySide.LEFT) {
                    return fouls.first;
                } else {
                    return fouls.second;
                }
            case HIT:
                if (side == DisplaySide.LEFT) {
                    return hits.first;
                } else {
                    return hits.second;
                }
            case DEAD_BALL:
                if (side == DisplaySide.LEFT) {
                    return deadBalls.first;
                } else {
                    return deadBalls.second;
                }
            case PICKOFF:
                if (side == DisplaySide.LEFT) {
                    return pickoffs.first;
                } else {
                    return pickoffs.second;
                }
        }

        // Reached only for actions outside the six counts, where value is still null.
        return value;
    }

    /**
     * The parameters shadow the fields, so the stored team names stay unchanged. The given names
     * only go to the callback, when notify is set and a callback exists.
     */
    public void setTeamNames2(String teamNameOne, String teamNameTwo, boolean notify) {
        if (notify) {
            if (getCallback() != null) {
                getCallback().onNameChanged(this, teamNameOne, teamNameTwo);
            }
        }
    }

    @Override
    protected ErrorCode applyElement(MatchEvent event, DisplaySide side, int value,
            boolean notifyLocal, boolean notifyServer, boolean notifySelf) {
        // The base result decides whether the local count is touched at all.
        ErrorCode resultCode = super.applyElement(event, side, value, notifyLocal, notifyServer, notifySelf);

        // the count is kept here when the base class did not take the element
        if (resultCode != ErrorCode.SUCCESS) {
            switch (event) {
                case STRIKE:
                    shiftCount(value, side, strikes, previousStrikes);
                    break;
                case BALL:
                    shiftCount(value, side, balls, previousBalls);
                    break;
                case FOUL:
                    // Fouls take the same save-then-store path as shiftCount, with every notice
                    // turned off.
                    applyFoulLocal(side, value, false, false, false);
                    break;
                case HIT:
                    shiftCount(value, side, hits, previousHits);
                    break;
                case DEAD_BALL:
                    shiftCount(value, side, deadBalls, previousDeadBalls);
                    break;
                case PICKOFF:
                    shiftCount(value, side, pickoffs, previousPickoffs);
                    break;
                default:
                    // Only SUCCESS or UNSUPPORTED leaves this method: a base error becomes SUCCESS
                    // for the six counts and UNSUPPORTED otherwise.
                    return ErrorCode.UNSUPPORTED;
            }
        }

        return ErrorCode.SUCCESS;
    }

    /**
     * leftName and rightName are not read; the names sent are the stored ones, mapped by court
     * side. Nothing is sent when notifyServer is false or no callback is set.
     */
    public void notifyTeamNames(String leftName, String rightName, boolean notifyServer) {
        if (notifyServer) {
            if (getCallback() != null) {
                String left = getLeftTeamName().second;
                String right = getRightTeamName().second;
                getCallback().onNameChanged(this, left, right);
            }
        }
    }

    /**
     * Stores newNumber as the new total, not added. For example, with strikes (2, 0), a call with
     * 3 and LEFT leaves strikes (3, 0) and previous (2, 0).
     */
    protected void shiftCount(int newNumber, DisplaySide side, Pair2<Integer, Integer> current,
            Pair2<Integer, Integer> previous) {

        if (side == DisplaySide.LEFT) {
            previous.first = current.first;
            current.first = newNumber;
        } else {
            previous.second = current.second;
            current.second = newNumber;
        }
    }

    @Override
    protected int applyUpdate(MatchEvent action, DisplaySide side, int value) {
        // Accepts updates and scores without changing any count.
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int applyScore(MatchEvent action, int pass) {
        return ErrorCode.SUCCESS.getCode();
    }

    public Pair2<Integer, String> getTeamNameTwo() {
        return teamNameTwo;
    }

    public Pair2<Integer, String> getTeamNameOne() {
        return teamNameOne;
    }

    @Override
    public int getLeftFouls() {
        return fouls.first;
    }

    public Pair2<Integer, String> getLeftTeamName() {
        // With court side LEFT, team one is left and team two right; with RIGHT, getRightTeamName
        // returns team one and this returns team two.
        if (getCourtSide() == DisplaySide.LEFT) {
            return teamNameOne;
        } else {
            return teamNameTwo;
        }
    }

    @Override
    public int getRightFouls() {
        return fouls.second;
    }

    public Pair2<Integer, String> getRightTeamName() {
        if (getCourtSide() == DisplaySide.RIGHT) {
            return teamNameOne;
        } else {
            return teamNameTwo;
        }
    }
}
