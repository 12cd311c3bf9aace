package game;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

import app.model.BoardModeHolder;
import app.scoreboard.AbstractMatch;
import app.scoreboard.FoulState;
import app.scoreboard.FoulStateImpl;
import callback.ListenerList;
import timer.AbstractTimer;
import timer.TimerListener;

/**
 * Clock game with a limit (attack/shot) time running beside the game clock. Fouls live in the
 * shared FoulStateImpl. Limit-time listeners get the model's timer callbacks: onTicked with every
 * tick, onStopped when the limit time stops and onFinished when it runs out.
 */
public abstract class LimitTimeGame extends AbstractMatch implements FoulState {
    /**
     * Sentinel limit time (the up-count value). When the limit equals it, resetLimitTime leaves
     * the limit timer untouched.
     */
    public static final int LIMIT_TIME_MAX_VALUE = 6099000;
    private static final int SECONDS_14_IN_MILLI_SEC = 14 * 1000;
    /**
     * The limit timer keeps 900 ms of extra time below its displayed value.
     */
    private static final int LIMIT_END_TIME = 900;

    private final ListenerList<TimerListener> limitTimeListeners = new ListenerList<>();
    /**
     * Raised while an element is updated with no set or match running, so the match cannot end
     * during that update.
     */
    private boolean cleaningUp = false;

    private final AbstractTimer limitTimer = new AbstractTimer(100, 0, LIMIT_END_TIME) {
        @Override
        protected void onTick(int time, boolean fromWatch) {
            for (TimerListener listener : limitTimeListeners.getListeners()) {
                listener.onTicked(this);
            }
        }

        @Override
        protected void onFinished() {
            for (TimerListener listener : limitTimeListeners.getListeners()) {
                listener.onFinished(this);
            }
        }

        @Override
        protected void onStarted() {
            for (TimerListener listener : limitTimeListeners.getListeners()) {
                listener.onStarted(this);
            }
        }

        @Override
        protected void onStopped() {
            for (TimerListener listener : limitTimeListeners.getListeners()) {
                listener.onStopped(this);
            }
            onLimitTimeStopped();
        }
    };

    public LimitTimeGame() {
        super(BoardModeHolder.SportType.BASKETBALL, null);
    }

    /**
     * Called each time the limit timer stops, after its listeners.
     */
    protected abstract void onLimitTimeStopped();

    public boolean addLimitTimeListener(TimerListener listener) {
        return limitTimeListeners.add(listener);
    }

    public void startLimitTime() {
        limitTimer.start();
    }

    public void stopLimitTime() {
        limitTimer.stop();
    }

    public boolean isLimitTimeRunning() {
        return limitTimer.isRunning();
    }

    public int getLimitCurrentTime() {
        return limitTimer.getCurrentTime();
    }

    public int getLimitEndTime() {
        return limitTimer.getEndTime();
    }

    /**
     * The limit time is the limit timer's start value.
     */
    public int getTimerLimit() {
        return limitTimer.getStartTime();
    }

    public void setTimerLimit(int time) {
        limitTimer.setStartTime(time);
    }

    /**
     * Stops the limit timer and reloads the full limit time, counting down to the 900 ms floor.
     */
    public void resetLimitTime() {
        if (getTimerLimit() == LIMIT_TIME_MAX_VALUE) {
            return;
        }
        limitTimer.stop();
        limitTimer.setEndTime(LIMIT_END_TIME);
        limitTimer.setCurrentTime(getTimerLimit());
    }

    /**
     * 14000 + 900 = 14900, so the timer counts 14 visible seconds down to the 900 end.
     */
    public void resetLimitTime14() {
        limitTimer.stop();
        limitTimer.setCurrentTime(SECONDS_14_IN_MILLI_SEC + LIMIT_END_TIME);
        limitTimer.setEndTime(LIMIT_END_TIME);
    }

    @Override
    public void resetClock(boolean resetTimes) {
        super.resetClock(resetTimes);
        resetLimitTime();
    }

    @Override
    public void resetMatch() {
        super.resetMatch();
        clearFouls();
    }

    @Override
    public Integer getValue(MatchEvent event, DisplaySide side) {
        Integer value = super.getValue(event, side);
        if (value == null && event == MatchEvent.FOUL) {
            return (side == DisplaySide.LEFT) ? getLeftFouls() : getRightFouls();
        }
        return value;
    }

    @Override
    public int updateElement(MatchEvent event, DisplaySide side, int value, boolean updateUi,
                             boolean storeRecord, boolean reflectRemote) {
        // Fouls bypass the base update; value is the new foul count.
        if (event == MatchEvent.FOUL) {
            applyFoulLocal(side, value, updateUi, storeRecord, reflectRemote);
            return ErrorCode.SUCCESS.getCode();
        }
        return super.updateElement(event, side, value, updateUi, storeRecord, reflectRemote);
    }

    @Override
    public int swapSides() {
        super.swapSides();
        // The left count is saved before it is overwritten. Swapped counts are not recorded.
        int leftFouls = getLeftFouls();
        applyFoulLocal(DisplaySide.LEFT, getRightFouls(), true, false, true);
        applyFoulLocal(DisplaySide.RIGHT, leftFouls, true, false, true);
        return ErrorCode.SUCCESS.getCode();
    }

    // --------------------------------------------------------------------------------------------
    // Fouls
    // --------------------------------------------------------------------------------------------

    @Override
    public void applyFoul(DisplaySide side, int type, int foul, boolean notify, boolean notifyRemote,
                          boolean toRec) {
        applyFoulLocal(side, foul, notify, notifyRemote, toRec);
    }

    @Override
    public void applyFoulLocal(DisplaySide side, int foul, boolean notifyDevice, boolean notifyServer,
                               boolean notifySelf) {
        // setFouls takes the self flag before the server flag.
        FoulStateImpl.getInstance().setFouls(this, side, foul, notifyDevice, notifySelf, notifyServer);
    }

    @Override
    public void clearFouls() {
        FoulStateImpl.getInstance().resetFouls(this);
    }

    @Override
    public int getWarnings() {
        return FoulStateImpl.getInstance().getWarnings();
    }

    @Override
    public void setWarnings(int warnings) {
        FoulStateImpl.getInstance().setWarnings(warnings);
    }

    @Override
    public int getLeftFouls() {
        return FoulStateImpl.getInstance().getLeftFouls();
    }

    @Override
    public int getRightFouls() {
        return FoulStateImpl.getInstance().getRightFouls();
    }

    // --------------------------------------------------------------------------------------------
    // Match rules
    // --------------------------------------------------------------------------------------------

    @Override
    protected int validateElement(MatchEvent event, DisplaySide side, int value) {
        if (!isSetActive() || !isMatchStarted()) {
            cleaningUp = true;
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int applyUpdate(MatchEvent event, DisplaySide side, int value) {
        if (!isSetActive() || !isMatchStarted()) {
            cleaningUp = false;
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int validateValue(MatchEvent event, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int applyScore(MatchEvent event, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Fouls start from zero at every period.
     */
    @Override
    protected void onSetStartPrepare() {
        clearFouls();
    }

    @Override
    protected void onMatchPrepare() {
    }

    /**
     * Runs just before MATCH_START is recorded: a new match starts from zero fouls, not from those
     * the shared foul state kept from the last game.
     */
    @Override
    protected void onEventPrepare() {
        clearFouls();
    }

    @Override
    protected void onSetEndPrepare() {
    }

    @Override
    protected void onMatchStartHook() {
    }

    @Override
    protected void onSetStartHook() {
    }

    @Override
    protected void onSetEndHook() {
    }

    @Override
    protected void onMatchFinish() {
    }

    /**
     * Periods never end through the point check.
     */
    @Override
    protected boolean isSetPointReached() {
        return false;
    }

    /**
     * The match ends once the period number reaches the arranged number of periods.
     */
    @Override
    protected boolean isMatchPointReached() {
        if (cleaningUp) {
            return false;
        }
        return setNumber >= arrangedSetNumber;
    }
}
