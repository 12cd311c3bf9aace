/*
 * Keeps the state of a two-team match on a scoreboard: scores, set scores, timeouts, names and
 * colours, all held by display side (LEFT/RIGHT), while courtSide records which side the home team
 * is on. Per-side changes enter through updateElement and match-wide changes through updateValue.
 * Each one is validated by a subclass, applied by the base switch and then passed to the
 * subclass's own update. After that, the flags decide whether the listener, the remote listener
 * and the event record are told; the record is kept by an attached ScoreDisplay and by ScoreStore.
 * The lifecycle runs match start, set start, set end and match end, and each step calls subclass
 * prepare and hook methods around a recorded event before a ScoreListener callback, which the end
 * steps skip when silent. An embedded AbstractTimer drives the clock, relays its events to
 * TimerListeners and starts the match on its first start.
 */
package app.scoreboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.Pair;

import app.color.LampColor;
import app.model.BoardModeHolder;
import app.model.MatchEvents;
import app.model.ScoreStore;
import app.textlimit.CallbackTask;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import display.ScoreDisplay;
import org.json.JSONObject;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import timer.AbstractTimer;
import timer.TimerListener;
import timer.Timer2;
import callback.ListenerList;

import java.io.Serializable;

public abstract class AbstractMatch implements Timer2, Serializable, Parcelable {
    /**
     * Event kinds used by updateElement, updateValue and recordEvent. In the base class,
     * applyElement accepts only SCORE, TENNIS_GAME_SCORE and TIMEOUT, and applyEvent accepts only
     * SET_NUMBER and ATTACK_TEAM. Every other kind returns UNSUPPORTED unless a subclass overrides
     * those methods.
     */
    public static enum MatchEvent {
        MATCH_START,
        MATCH_END,
        SCORE,
        SET_SCORE,
        TENNIS_GAME_SCORE,
        FOUL,
        SERVE,
        @Deprecated SERVE_COUNT,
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
        GYUTGI
    }

    /**
     * Targets for pushToDisplay; GOAL_SCORE has no case there, so pushing it does nothing.
     */
    public static enum DisplayField {
        ARRANGED_SET_NUMBER,
        CURRENT_SET_NUMBER,
        HOME_CURRENT_SCORE,
        GUEST_CURRENT_SCORE,
        HOME_SET_SCORE,
        GUEST_SET_SCORE,
        GOAL_SCORE,
    }

    private static final String TAG = AbstractMatch.class.getSimpleName();

    /**
     * Sport type given at construction; in this class it is only handed back by getConfig.
     */
    protected BoardModeHolder.SportType config;
    /**
     * Display side the home team occupies. teamOf, sideOfTeam, getTeamColor and setTeamNames all
     * map between teams and sides through it, and swapSides flips it between LEFT and RIGHT.
     */
    protected ScoreBoardDeviceFeatureInterface.DisplaySide courtSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
    protected int intervalLength = 0;
    protected int auxCounter = 0;
    protected int arrangedSetNumber = 0;
    /**
     * Point scores are kept by display side, not by team; swapSides exchanges them so each team's
     * score moves with it.
     */
    protected int leftScore = 0;
    protected int rightScore = 0;
    protected int leftSetScore = 0;
    protected int rightSetScore = 0;
    protected int setNumber = 1;
    protected int leftTimeouts = 0;
    protected int rightTimeouts = 0;
    /**
     * Value that resetScores puts on both sides.
     */
    protected int initialScore = 0;
    /**
     * Names by display side; setTeamNames picks which one the display shows for HOME from
     * courtSide.
     */
    protected String leftName = "";
    protected String rightName = "";
    /**
     * These follow display sides, not teams. With BLUE/RED and courtSide LEFT, swapSides makes
     * courtSide RIGHT, homeColor RED and guestColor BLUE, and getTeamColor(HOME) then returns
     * guestColor, so HOME is still BLUE.
     */
    protected LampColor homeColor = LampColor.BLUE;
    protected LampColor guestColor = LampColor.RED;
    /**
     * Side holding the attack, or NONE; applyEvent fills it from a numeric code via
     * DisplaySide.fromCode.
     */
    protected ScoreBoardDeviceFeatureInterface.DisplaySide attackTeam = ScoreBoardDeviceFeatureInterface.DisplaySide.NONE;
    protected boolean paused = false;
    protected int periodLength = 0;

    /**
     * Count of events the display accepted since the last resetEventSequence. getPointNumber is
     * this count plus one, and popEvent lowers it.
     */
    private int eventCount = 0;
    /**
     * Baseline for hasPendingEvents: onSetStart sets it to the next point number and undoToLimit
     * sets it to 2.
     */
    private int eventBase = 0;
    private boolean suspended = false;
    private boolean matchStarted = false;
    private boolean setStarted = false;
    private boolean endingMatch = false;
    private boolean endingSet = false;
    /**
     * Mirrors the timer: set true in onStarted and false in onStopped and onFinished, after the
     * listeners have run.
     */
    private boolean timerRunning = false;
    /**
     * Within this class it is only ever set to true, by endSet.
     */
    private boolean finishPoint = false;
    /**
     * Single listener; every notify and dispatch method checks it for null first, so with no
     * listener set all callbacks are skipped.
     */
    private ScoreListener callback = null;

    /**
     * Receives HOME_SIDE from onMatchStart through notifyController, outside the recorded-event
     * path.
     */
    protected ScoreEventHandler controller = null;
    protected ScoreDisplay display = null;

    /**
     * Clock behind every Timer2 method here; each override relays the timer event to the
     * registered TimerListeners.
     */
    private AbstractTimer timer = new AbstractTimer(100, 0, 0) {
        @Override
        protected void onTick(int millis, boolean fromWatch) {
            for (TimerListener listener : listeners.getListeners()) {
                listener.onTicked(this);
            }
        }

        @Override
        protected void onFinished() {
            for (TimerListener listener : listeners.getListeners()) {
                listener.onFinished(this);
            }

            setTimerRunning(false);
        }

        @Override
        protected void onStarted() {
            // The first timer start also starts the match, so MATCH_START is recorded and the
            // match-start callback is issued before listeners hear onStarted.
            if (!isMatchStarted()) {
                startMatch();
            }

            for (TimerListener listener : listeners.getListeners()) {
                listener.onStarted(this);
            }

            setTimerRunning(true);
        }

        @Override
        protected void onStopped() {
            for (TimerListener listener : listeners.getListeners()) {
                listener.onStopped(this);
            }

            setTimerRunning(false);
        }
    };
    /**
     * Receivers for the timer's start, tick, stop and finish events; filled through addListener.
     */
    private ListenerList<TimerListener> listeners = new ListenerList<>();

    /**
     * initialize runs before controller is assigned, so an overriding initialize sees controller
     * as null; the base version only clears ScoreStore records.
     */
    public AbstractMatch(BoardModeHolder.SportType config, ScoreEventHandler controller) {
        this.config = config;
        initialize();
        this.controller = controller;
    }

    /**
     * If a match has started with at most two recorded events and a display is attached, the
     * latest match is deleted from the display; matchStarted and the timer are left as they are.
     * For example, once MATCH_START and SET_START are both recorded, eventCount is 2 and the match
     * is deleted. Otherwise an active set is finished silently, the timer stops and a started
     * match ends without its callback.
     */
    public void abort() {
        if (!(this.isMatchStarted() && this.eventCount <= 2 && this.display != null)) {
            this.finishCurrentSet(true);
            this.endMatchIfStarted(true);
        } else {
            this.display.deleteMatch(this.display.getLatestMatchId());
        }
    }

    /**
     * Any side other than courtSide, including NONE, maps to GUEST.
     */
    public ScoreBoardDeviceFeatureInterface.ScoreBoardTeam teamOf(ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        return side == this.getCourtSide() ? ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME : ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST;
    }

    public ScoreBoardDeviceFeatureInterface.DisplaySide sideOfTeam(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam team) {
        return team == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME ? this.getCourtSide() : this.getOtherSide();
    }

    /**
     * matchStarted is cleared before the set is closed. endingMatch is true only while
     * finishCurrentSet and notifyMatchEnd run, so hooks called from them can use isEndingMatch to
     * tell a match end from a plain set end. The callback gets set scores, whereas advance passes
     * point scores.
     */
    public void endMatch(boolean silent) {
        this.matchStarted = false;
        this.endingMatch = true;
        this.finishCurrentSet(silent);
        this.notifyMatchEnd(this.leftSetScore, this.rightSetScore, silent);
        this.endingMatch = false;
    }

    public void endMatchIfStarted(boolean silent) {
        if (this.isMatchStarted()) {
            this.endMatch(silent);
        }

    }

    /**
     * The order is onMatchPrepare, then the MATCH_END record, then onMatchFinish; the callback
     * comes last and is skipped when silent.
     */
    protected void notifyMatchEnd(final int lscore, final int rscore, final boolean silent) {
        this.matchStarted = false;
        this.onMatchPrepare();
        this.recordEvent(MatchEvent.MATCH_END, null, -1);
        this.onMatchFinish();
        if (this.callback != null && !silent) {
            (new CallbackTask() {
                @Override
                public void runAction() {
                    AbstractMatch.this.callback.onMatchEnded(AbstractMatch.this, lscore, rscore);
                }
            }).execute(new Void[0]);
        }

    }

    /**
     * Unlike endSet, there is no match-point check, no clock reset and no change to the set
     * number.
     */
    public void finishSet(boolean silent) {
        this.setStarted = false;
        this.endingSet = true;
        this.onSetEnd(this.leftScore, this.rightScore, silent);
        this.endingSet = false;
    }

    /**
     * The timer is stopped even when no set is active.
     */
    protected void finishCurrentSet(boolean silent) {
        if (this.isSetActive()) {
            this.finishSet(silent);
        }

        this.stop();
    }

    /**
     * eventCount is reset before MATCH_START is recorded, so that record carries point number 1.
     * There is no silent flag, so the callback is always issued when a listener is set.
     */
    protected void onMatchStart() {
        matchStarted = true;
        resetEventSequence();
        onEventPrepare();
        recordEvent(AbstractMatch.MatchEvent.MATCH_START, null, -1);
        pushToDisplay(AbstractMatch.DisplayField.ARRANGED_SET_NUMBER, getArrangedSetNumber());
        notifyController(AbstractMatch.MatchEvent.HOME_SIDE, courtSide, -1);
        onMatchStartHook();
        if (callback != null) {
            new CallbackTask() {
                @Override
                public void runAction() {
                    callback.onMatchStarted(AbstractMatch.this);
                }
            }.execute(new Void[0]);
        }

    }

    /**
     * Returns with only a log warning unless the subclass reports isMatchPointReached. Otherwise
     * it records the set end and resets the clock without resetting start or end times. It then
     * advances setNumber through setSetNumber, which calls updateValue with all three flags true,
     * so SET_NUMBER is recorded, shown on the display and sent to the remote.
     */
    public void endSet(boolean silent) {
        if (!this.isMatchPointReached()) {
            Log.w(TAG, "Match finish point not reached.");
            return;
        }

        if (!this.isFinishPoint()) {
            this.setFinishPoint(true);
        }

        this.onSetEnd(this.leftScore, this.rightScore, silent);
        this.resetClockSafe(false);
        ++this.setNumber;
        this.setSetNumber(AbstractMatch.MatchEvent.SET_NUMBER, this.setNumber);
    }

    /**
     * eventBase is taken before SET_START is recorded. With eventCount 5, eventBase becomes 6 and
     * the SET_START record lifts eventCount to 6, so hasPendingEvents stays false until one more
     * event is accepted.
     */
    protected void onSetStart(final int number) {
        this.setStarted = true;
        this.eventBase = this.getPointNumber();
        this.onSetStartPrepare();
        this.recordEvent(AbstractMatch.MatchEvent.SET_START, null, -1);
        this.onSetStartHook();
        if (this.callback != null) {
            (new CallbackTask() {
                @Override
                public void runAction() {
                    AbstractMatch.this.callback.onSetStarted(AbstractMatch.this, number);
                }
            }).execute(new Void[0]);
        }

    }

    /**
     * Runs from applyElement after a score reaches set point. If match point is also reached, the
     * set is closed silently and the match end is announced with the point scores. Otherwise the
     * set end is announced, setNumber goes up by one and the clock resets. onSetEnd is called here
     * without checking isSetActive.
     */
    public void advance(boolean silent) {
        this.stop();
        if (this.isMatchPointReached()) {
            this.finishCurrentSet(true);
            this.notifyMatchEnd(this.leftScore, this.rightScore, silent);
        } else {
            this.onSetEnd(this.leftScore, this.rightScore, silent);
            ++this.setNumber;
            this.setSetNumber(AbstractMatch.MatchEvent.SET_NUMBER, this.setNumber);
            this.resetClockSafe(false);
        }

    }

    /**
     * Uses setNumber as it stands; endSet and advance have already moved it forward.
     */
    public void startNextSet() {
        this.setStarted = true;
        this.onSetStart(this.setNumber);
    }

    /**
     * The first call sets a fixed end time and turns repeat on; every call then starts the timer
     * through resetTimer.
     */
    public void startTimer(boolean isFirst) {
        if (isFirst) {
            this.setTimerValue(6099000);
            this.timer.setRepeat(true);
        }

        this.resetTimer();
    }

    /**
     * Does nothing without a display. Each handled field casts its value to Integer, so any other
     * type throws ClassCastException.
     */
    protected void pushToDisplay(AbstractMatch.DisplayField field, Object value) {
        if (this.display != null) {
            switch(field) {
                case ARRANGED_SET_NUMBER:
                    this.display.setArrangedSet((Integer)value);
                    break;
                case CURRENT_SET_NUMBER:
                    this.display.setCurrentSet((Integer)value);
                    break;
                case HOME_CURRENT_SCORE:
                    this.display.setTeamScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME, (Integer)value);
                    break;
                case GUEST_CURRENT_SCORE:
                    this.display.setTeamScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST, (Integer)value);
                    break;
                case HOME_SET_SCORE:
                    this.display.setTeamSetScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME, (Integer)value);
                    break;
                case GUEST_SET_SCORE:
                    this.display.setTeamSetScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST, (Integer)value);
            }
        }

    }

    /**
     * courtSide is flipped first, and then each side-held value is exchanged so every team keeps
     * its own score, timeouts, name, colour and attack flag on its new side; left 5, right 3
     * becomes left 3, right 5. The updates pass storeRecord false, so nothing is recorded, but the
     * UI and remote are told. Their return codes are ignored and SUCCESS is returned.
     */
    public int swapSides() {
        courtSide = (this.courtSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) ? ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT : ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
        // Holds the old left value across the first write; the same variable is reused below for
        // the left timeouts.
        int prevLScore = this.leftScore;
        this.updateElement(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, this.rightScore, true, false, true);
        this.updateElement(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, prevLScore, true, false, true);
        this.setTeamNames(this.rightName, this.leftName, true);
        prevLScore = this.leftTimeouts;
        this.updateElement(AbstractMatch.MatchEvent.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, this.rightTimeouts, true, false, true);
        this.updateElement(AbstractMatch.MatchEvent.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, prevLScore, true, false, true);
        this.setColors(this.guestColor, this.homeColor, true, false, true);
        if (this.attackTeam != ScoreBoardDeviceFeatureInterface.DisplaySide.NONE) {
            // NONE is excluded above, so only LEFT and RIGHT are flipped, and the new side is sent
            // as its code.
            this.updateValue(AbstractMatch.MatchEvent.ATTACK_TEAM, this.attackTeam == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT.code : ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT.code, true, false, true);
        }

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * The flags are only passed on to the listener; nothing here updates the UI, stores or sends
     * by itself.
     */
    protected void notifyColors(final LampColor home, final LampColor guest, final boolean updateUi, final boolean storeRecord, final boolean reflectRemote) {
        if (this.callback != null) {
            (new CallbackTask() {
                @Override
                public void runAction() {
                    AbstractMatch.this.callback.onTeamColorsChanged(AbstractMatch.this, home, guest, updateUi, storeRecord, reflectRemote);
                }
            }).execute(new Void[0]);
        }

    }

    protected void notifyNames(final String name1, final String name2) {
        if (this.callback != null) {
            (new CallbackTask() {
                @Override
                public void runAction() {
                    AbstractMatch.this.callback.onTeamNamesChanged(AbstractMatch.this, name1, name2);
                }
            }).execute(new Void[0]);
        }

    }

    /**
     * Counting forward, it returns the current time; counting down, it returns the saved time
     * minus the current time. getElapsedTime uses periodLength instead of the saved time.
     */
    public long getClockTime() {
        return this.timer.isForward() ? this.timer.getCurrentTime() : this.timer.getSavedTime() - this.timer.getCurrentTime();
    }

    /**
     * The listener call is handed to a CallbackTask, whereas dispatchEvent and notifyRemoteEvent
     * call the listener directly.
     */
    protected void notifyUpdate(final AbstractMatch.MatchEvent event, final ScoreBoardDeviceFeatureInterface.DisplaySide side, final Object value) {
        if (this.callback != null) {
            (new CallbackTask() {
                @Override
                public void runAction() {
                    AbstractMatch.this.callback.onElementUpdated(AbstractMatch.this, event, side, value);
                }
            }).execute(new Void[0]);
        }

    }

    /**
     * A SCORE event always goes to ScoreStore, with or without a display, and value is the score
     * difference here, not the new total. The event counter only advances when the display accepts
     * the event, meaning recordEvent returns a record.
     */
    protected void recordEvent(MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        // Only SCORE writes to ScoreStore, always with the other team UNKNOWN and a zero
        // difference.
        switch(event) {
            case SCORE:
                int scoreDiff = value;
                // The scoring team is HOME when the side equals courtSide; any other side, null
                // included, counts as GUEST.
                MatchEvents.Team2 scoringTeam = side == this.courtSide ? MatchEvents.Team2.HOME : MatchEvents.Team2.GUEST;
                MatchEvents.Team2 otherTeam = MatchEvents.Team2.UNKNOWN;
                int otherDiff = 0;
                ScoreStore.saveScoreRecord(scoringTeam, scoreDiff, otherTeam, otherDiff);
        }

        if (this.display != null) {
            // The point number is read before incrementEvents, so the record carries eventCount +
            // 1 as it was at that moment; elapsed time is divided by 1000 with integer truncation.
            JSONObject record = this.display.recordEvent(new ScoreDisplay.DisplayEvent(event, side, this.courtSide, this.getPointNumber(), value, this.getElapsedTime() / 1000, this.setNumber));
            if (record != null) {
                this.dispatchEvent(event, side, value, record);
                this.incrementEvents();
            }
        }

    }

    /**
     * Called straight from recordEvent once the display returns a record, on the caller's thread.
     */
    protected void dispatchEvent(MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object details, JSONObject record) {
        if (this.callback != null) {
            this.callback.onEventRecorded(this, event, side, details, record);
        }

    }

    protected void notifyRemoteEvent(MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object details) {
        if (this.callback != null) {
            this.callback.onEventSent(this, event, side, details);
        }

    }

    /**
     * The steps run in this order: validate, applyEvent, the subclass's applyScore (its result is
     * ignored), then UI, record and remote. Note that recording comes before remote here, the
     * reverse of updateElement. SCORE never reaches the record step, because applyEvent returns
     * UNSUPPORTED for it.
     */
    public int updateValue(AbstractMatch.MatchEvent event, int value, boolean updateUi, boolean storeRecord, boolean reflectRemote) {
        int validationCode = validateValue(event, value);
        if (validationCode != ErrorCode.SUCCESS.getCode()) {
            return validationCode;
        }
        ErrorCode result;
        if ((result = this.applyEvent(event, value, updateUi, storeRecord, reflectRemote)) != ErrorCode.SUCCESS) {
            return result.getCode();
        } else {
            this.applyScore(event, value);
            if (updateUi) {
                this.notifyUpdate(event, null, value);
            }

            if (storeRecord) {
                this.recordEvent(event, null, value);
            }

            if (reflectRemote) {
                this.notifyRemoteEvent(event, null, value);
            }

            return ErrorCode.SUCCESS.getCode();
        }
    }

    /**
     * Counting down from a periodLength of 600000 with a current time of 450000 gives 150000.
     */
    public int getElapsedTime() {
        return this.timer.isForward() ? this.timer.getCurrentTime() : this.periodLength - this.timer.getCurrentTime();
    }

    /**
     * The display gets its back-reference before being stored, so a null display throws
     * NullPointerException there; otherwise it returns true.
     */
    public boolean attachDisplay(ScoreDisplay display) {
        display.setDevice(this);
        this.display = display;
        return true;
    }

    /**
     * Order is validate, apply, subclass update, UI, remote, then record. The return value is a ErrorCode
     * code, and UNSUPPORTED comes back for events applyElement does not handle.
     */
    public int updateElement(AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi, boolean storeRecord, boolean reflectRemote) {
        int validationCode = validateElement(event, side, value);
        if (validationCode != ErrorCode.SUCCESS.getCode()) {
            return validationCode;
        }
        Log.d(TAG, "updateElement " + event.name() + " side=" + side + " value=" + value + " updateUi=" + updateUi + " storeRecord=" + storeRecord + " reflectRemote=" + reflectRemote);
        // For SCORE, applyElement records the point as a difference, and it may end the set or
        // match through advance before applyUpdate and the notifications below run.
        ErrorCode result = this.applyElement(event, side, value, updateUi, storeRecord, reflectRemote);
        if (result != ErrorCode.SUCCESS) {
            return result.getCode();
        } else {
            this.applyUpdate(event, side, value);
            if (updateUi) {
                this.notifyUpdate(event, side, value);
            }

            if (reflectRemote) {
                this.notifyRemoteEvent(event, side, value);
            }

            // SCORE is skipped because updateScore has already recorded it with the difference;
            // recording it here would add a second event holding the new total.
            if (event != AbstractMatch.MatchEvent.SCORE && storeRecord) {
                this.recordEvent(event, side, value);
            }

            return ErrorCode.SUCCESS.getCode();
        }
    }

    /**
     * Synchronous and skipped when no controller was given.
     */
    protected void notifyController(MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        if (this.controller != null) {
            this.controller.onEventApplied(this, event, side, value);
        }

    }

    /**
     * Any side other than LEFT updates the right score. The record gets the change, not the total:
     * moving left from 10 to 12 records +2, and a correction back to 11 records -1.
     */
    protected void updateScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi, boolean storeRecord, boolean reflectRemote) {
        int diff;
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            diff = value - this.leftScore;
            this.leftScore = value;
        } else {
            diff = value - this.rightScore;
            this.rightScore = value;
        }

        if (updateUi) {
            this.notifyUpdate(AbstractMatch.MatchEvent.SCORE, side, value);
        }

        if (storeRecord) {
            this.recordEvent(AbstractMatch.MatchEvent.SCORE, side, diff);
        }

        if (reflectRemote) {
            this.notifyRemoteEvent(AbstractMatch.MatchEvent.SCORE, side, value);
        }

    }

    /**
     * Only eventCount is cleared; eventBase keeps its value, so hasPendingEvents stays false until
     * eventCount climbs past it again.
     */
    public void resetEventSequence() {
        Log.d(TAG, "resetEventSequence");
        this.eventCount = 0;
    }

    /**
     * Both colours are required; if either is null, only a warning is logged and nothing changes.
     */
    public void setColors(LampColor homeColor, LampColor guestColor, boolean updateUi, boolean storeRecord, boolean reflectRemote) {
        if (homeColor != null && guestColor != null) {
            this.homeColor = homeColor;
            this.guestColor = guestColor;
            this.notifyColors(this.homeColor, this.guestColor, updateUi, storeRecord, reflectRemote);
        } else {
            Log.w(TAG, "color is null:" + homeColor + "," + guestColor);
        }

    }

    /**
     * Scores are reset before the side check, so when the home team was on the right only names
     * and colours need swapping back. resetSetNumber goes through setSetNumber and is recorded;
     * the timeout and attack-team resets pass storeRecord false and are not.
     */
    public void resetMatch() {
        this.resetScores();
        this.resetClockSafe(false);
        if (this.courtSide == ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) {
            this.courtSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
            this.setTeamNames(this.rightName, this.leftName, true);
            this.setColors(this.guestColor, this.homeColor, true, false, true);
        }

        this.resetSetNumber();
        this.resetTimeouts();
        this.resetAttackTeam();
    }

    /**
     * The team is turned into a side through courtSide; then both names are pushed again so the
     * display and listener stay consistent.
     */
    public void setTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam team, String name, boolean notify) {
        if (this.sideOfTeam(team) == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            this.leftName = name;
        } else {
            this.rightName = name;
        }

        this.setTeamNames(this.leftName, this.rightName, notify);
    }

    public LampColor getTeamColor(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side) {
        if (side == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME) {
            return this.courtSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? this.homeColor : this.guestColor;
        } else {
            return this.courtSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? this.guestColor : this.homeColor;
        }
    }

    /**
     * The arguments are by display side. The display's HOME slot gets the name on courtSide's side
     * and GUEST gets the other, while the listener receives them in left/right order.
     */
    public void setTeamNames(String leftName, String rightName, boolean notify) {
        this.leftName = leftName;
        this.rightName = rightName;
        String leftSideAdjustedName = this.courtSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? leftName : rightName;
        String rightSideAdjustedName = this.courtSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? rightName : leftName;
        if (this.display != null) {
            this.display.setTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME, leftSideAdjustedName);
            this.display.setTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST, rightSideAdjustedName);
        }

        if (notify) {
            this.notifyNames(leftName, rightName);
        }

    }

    public String getTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side) {
        return ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT == this.sideOfTeam(side) ? this.leftName : this.rightName;
    }

    /**
     * Forward: with resetTimes, the start and current time go to 0 and the end time to
     * periodLength; either way the current time returns to the start time. Countdown: the end time
     * becomes 0 and the current time periodLength, and resetTimes has no effect.
     */
    public void resetClock(boolean resetTimes) {
        this.timer.stop();
        if (this.timer.isForward()) {
            if (resetTimes) {
                this.setTimerStart(0);
                this.setCurrentTime(0);
                this.setTimerValue(this.getPeriodLength());
            }

            this.timer.setCurrentTime(this.timer.getStartTime());
        } else {
            this.timer.setEndTime(0);
            this.timer.setCurrentTime(this.getPeriodLength());
        }

    }

    /**
     * Skips validation and recordEvent; the UI and remote get initialScore directly, and
     * ScoreStore's records are cleared.
     */
    public void resetScores() {
        this.leftScore = this.initialScore;
        this.rightScore = this.initialScore;
        this.notifyUpdate(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, this.initialScore);
        this.notifyUpdate(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, this.initialScore);
        this.notifyRemoteEvent(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, this.initialScore);
        this.notifyRemoteEvent(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, this.initialScore);
        ScoreStore.clearRecords();
    }

    /**
     * Ties go to RIGHT; at 4–4 the right side is reported.
     */
    public ScoreBoardDeviceFeatureInterface.DisplaySide getLeadingSide() {
        return this.leftScore > this.rightScore ? ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT : ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
    }

    /**
     * Events that getValue does not cover, such as FOUL, yield defaultValue.
     */
    public int getValueOr(AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, int defaultValue) {
        Integer value = this.getValue(event, side);
        return value == null ? defaultValue : value;
    }

    /**
     * Only ATTACK_TEAM gives a value; the side plays no part.
     */
    public Integer getAttackTeamValue(AbstractMatch.MatchEvent event) {
        switch(event) {
            case ATTACK_TEAM:
                return (int)this.attackTeam.code;
            default:
                return null;
        }
    }

    public Integer getTeamValue(AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam team) {
        return this.getValue(event, this.sideOfTeam(team));
    }

    /**
     * A side of NONE or null reads the right-hand values.
     */
    public Integer getValue(AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        switch(event) {
            case SCORE:
                return side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? this.leftScore : this.rightScore;
            case TIMEOUT:
                return side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? this.leftTimeouts : this.rightTimeouts;
            case SET_SCORE:
                return side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? this.leftSetScore : this.rightSetScore;
            default:
                return null;
        }
    }

    /**
     * Brings the home team back to the left; if it is already there, nothing happens.
     */
    public void swapIfRight() {
        if (this.isRightSide()) {
            this.swapSides();
        }

    }

    /**
     * SET_NUMBER reaches the display only when storeRecord is true. Any event not handled here
     * returns UNSUPPORTED, and updateValue then stops before applyScore and the notifications.
     */
    protected ErrorCode applyEvent(MatchEvent event, int value, boolean updateUi, boolean storeRecord, boolean reflectRemote) {
        switch(event) {
            case SET_NUMBER:
                this.setNumber = value;
                if (storeRecord) {
                    this.pushToDisplay(AbstractMatch.DisplayField.CURRENT_SET_NUMBER, value);
                }
                break;
            case ATTACK_TEAM:
                this.attackTeam = ScoreBoardDeviceFeatureInterface.DisplaySide.fromCode(value);
                break;
            default:
                return ErrorCode.UNSUPPORTED;
        }

        return ErrorCode.SUCCESS;
    }

    /**
     * updateScore is told not to notify the UI or remote, because updateElement does that after
     * applyUpdate. TENNIS_GAME_SCORE is accepted with no base-class change, leaving the work to
     * applyUpdate.
     */
    protected ErrorCode applyElement(MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi, boolean storeRecord, boolean reflectRemote) {
        switch(event) {
            case SCORE:
                this.updateScore(side, value, false, storeRecord, false);
                if (this.isSetPointReached()) {
                    this.advance(false);
                }
                break;
            case TENNIS_GAME_SCORE:
                break;
            case TIMEOUT:
                if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                    this.leftTimeouts = value;
                } else {
                    this.rightTimeouts = value;
                }
                break;
            default:
                return ErrorCode.UNSUPPORTED;
        }

        return ErrorCode.SUCCESS;
    }

    /**
     * Passes storeRecord false, so the UI and remote are told but nothing is recorded.
     */
    public void resetTimeouts() {
        this.updateElement(AbstractMatch.MatchEvent.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, 0, true, false, true);
        this.updateElement(AbstractMatch.MatchEvent.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, 0, true, false, true);
    }

    /**
     * Pops events until the point number is down to 3. With eventCount 7, the loop starts at 8 and
     * pops five times, leaving eventCount at 2 if every pop succeeds. The counter does not depend
     * on popEvent's result, so a failed pop still uses up an iteration. eventBase becomes 2, which
     * makes hasPendingEvents false.
     */
    public void undoToLimit() {
        int pointNumber;
        for(pointNumber = this.getPointNumber(); pointNumber > 3; --pointNumber) {
            this.popEvent();
        }

        this.eventBase = 2;
    }

    /**
     * Needs an attached display; calling it without one throws a NullPointerException. The record
     * is read before removal, and eventCount drops only when deleteEvent succeeds. On any failure
     * it returns (false, null).
     */
    public Pair<Boolean, Object> popEvent() {
        int matchId = this.display.getLatestMatchId();
        if (matchId < 0) {
            return new Pair(false, null);
        } else {
            int eventId = this.display.getLastEventId(matchId);
            if (eventId < 0) {
                return new Pair(false, null);
            } else {
                JSONObject record = this.display.getEvent(eventId);
                boolean result = this.display.deleteEvent(eventId);
                if (result) {
                    --this.eventCount;
                    return new Pair(true, record);
                } else {
                    return new Pair(false, null);
                }
            }
        }
    }

    /**
     * setStarted is cleared first; then onSetEndPrepare runs, SET_END is recorded and onSetEndHook
     * runs, with the callback last unless silent.
     */
    protected void onSetEnd(final int lscore, final int rscore, final boolean silent) {
        this.setStarted = false;
        this.onSetEndPrepare();
        this.recordEvent(AbstractMatch.MatchEvent.SET_END, null, -1);
        this.onSetEndHook();
        if (this.callback != null && !silent) {
            (new CallbackTask() {
                @Override
                public void runAction() {
                    AbstractMatch.this.callback.onSetEnded(AbstractMatch.this, lscore, rscore);
                }
            }).execute(new Void[0]);
        }

    }

    public boolean isSetActive() {
        return this.setStarted;
    }

    public void setCallback(ScoreListener callback) {
        this.callback = callback;
    }

    public void setInitialScore(int initialScore) {
        this.initialScore = initialScore;
    }

    public boolean isRightSide() {
        return this.courtSide == ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
    }

    public void setTimerInterval(int value) {
        this.timer.setInterval(value);
    }

    public void markSuspended() {
        this.suspended = true;
    }

    public void setArrangedSetNumber(int number) {
        this.arrangedSetNumber = number;
    }

    public void setTimerRunning(boolean isRunning) {
        this.timerRunning = isRunning;
    }

    public void setAuxCounter(int value) {
        this.auxCounter = value;
    }

    public void setTimerStart(int value) {
        this.timer.setStartTime(value);
    }

    public int getPeriodLength() {
        return this.periodLength;
    }

    public int getIntervalLength() {
        return this.intervalLength;
    }

    /**
     * Only sets the timer's repeat flag; the paused field is changed by pause and resume.
     */
    public void setPaused(boolean paused) {
        this.timer.setRepeat(paused);
    }

    /**
     * The point number the next recorded event will carry.
     */
    public int getPointNumber() {
        return this.eventCount + 1;
    }

    /**
     * Subclass reaction once applyEvent succeeds; updateValue ignores the returned int.
     */
    protected abstract int applyScore(AbstractMatch.MatchEvent event, int value);

    public void startMatch() {
        this.onMatchStart();
    }

    /**
     * Subclass reaction once applyElement succeeds, run before any notification; updateElement
     * ignores the returned int.
     */
    protected abstract int applyUpdate(AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value);

    public ScoreListener getCallback() {
        return this.callback;
    }

    /**
     * Runs after MATCH_END is recorded and before the match-end callback.
     */
    protected abstract void onMatchFinish();

    public int getInitialScore() {
        return this.initialScore;
    }

    /**
     * Runs after MATCH_START is recorded and HOME_SIDE is sent to the controller, and before the
     * match-start callback.
     */
    protected abstract void onMatchStartHook();

    /**
     * Starts the timer; the start, end and current times are left as they are.
     */
    public void resetTimer() {
        this.timer.start();
    }

    public ScoreBoardDeviceFeatureInterface.DisplaySide getOtherSide() {
        return this.courtSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT : ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
    }

    protected abstract void onSetEndHook();

    protected abstract void onSetStartHook();

    /**
     * Must return SUCCESS's code for the update to go ahead; any other code goes back to the
     * caller unchanged and nothing is applied.
     */
    protected abstract int validateValue(AbstractMatch.MatchEvent event, int value);

    protected abstract int validateElement(AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value);

    public ScoreBoardDeviceFeatureInterface.DisplaySide getCourtSide() {
        return this.courtSide;
    }

    /**
     * Runs before MATCH_END is recorded, in both endMatch and advance.
     */
    protected abstract void onMatchPrepare();

    public LampColor getHomeColor() {
        return this.homeColor;
    }

    public String getLeftName() {
        return this.leftName;
    }

    /**
     * Runs in onMatchStart after eventCount is reset and before MATCH_START is recorded.
     */
    protected abstract void onEventPrepare();

    protected abstract void onSetEndPrepare();

    public void resume() {
        this.paused = false;
    }

    public int getArrangedSetNumber() {
        return this.arrangedSetNumber;
    }

    protected abstract void onSetStartPrepare();

    public void clearSuspended() {
        this.suspended = false;
    }

    public ScoreDisplay getDisplay() {
        return this.display;
    }

    /**
     * Always updates the UI, stores the record and notifies the remote.
     */
    public int setSetNumber(AbstractMatch.MatchEvent eventType, int value) {
        return this.setSetNumberFlag(eventType, value, true);
    }

    public LampColor getGuestColor() {
        return this.guestColor;
    }

    /**
     * storeRecord and reflectRemote are both true.
     */
    public int setSetNumberFlag(AbstractMatch.MatchEvent eventType, int value, boolean updateUi) {
        return this.setValueWithStore(eventType, value, updateUi, true);
    }

    /**
     * reflectRemote is always true.
     */
    public int setValueWithStore(AbstractMatch.MatchEvent eventType, int value, boolean updateUi, boolean storeRecord) {
        return this.updateValue(eventType, value, updateUi, storeRecord, true);
    }

    public String getRightName() {
        return this.rightName;
    }

    /**
     * The result is whatever ListenerList.add reports.
     */
    public boolean addListener(TimerListener listener) {
        return this.listeners.add(listener);
    }

    /**
     * Passes storeRecord and reflectRemote as true.
     */
    public int setElement(AbstractMatch.MatchEvent eventType, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi) {
        return this.setElementWithStore(eventType, side, value, updateUi, true);
    }

    public int getAuxCounter() {
        return this.auxCounter;
    }

    /**
     * reflectRemote is always true.
     */
    public int setElementWithStore(AbstractMatch.MatchEvent eventType, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi, boolean storeRecord) {
        return this.updateElement(eventType, side, value, updateUi, storeRecord, true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSetNumber() {
        return this.setNumber;
    }

    /**
     * Passes storeRecord false, so the attack side becomes NONE without a recorded event.
     */
    public void resetAttackTeam() {
        this.updateValue(AbstractMatch.MatchEvent.ATTACK_TEAM, ScoreBoardDeviceFeatureInterface.DisplaySide.NONE.code, true, false, true);
    }

    @Override
    public boolean isForward() {
        return this.timer.isForward();
    }

    public int setElementWithRemote(AbstractMatch.MatchEvent eventType, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean updateUi, boolean storeRecord, boolean reflectRemote) {
        return this.updateElement(eventType, side, value, updateUi, storeRecord, reflectRemote);
    }

    @Override
    public int getCurrentTime() {
        return this.timer.getCurrentTime();
    }

    @Override
    public int getEndTime() {
        return this.timer.getEndTime();
    }

    @Override
    public int getStartTime() {
        return this.timer.getStartTime();
    }

    public BoardModeHolder.SportType getConfig() {
        return this.config;
    }

    public ScoreBoardDeviceFeatureInterface.ScoreBoardTeam getLeadingTeam() {
        return this.getLeadingSide() == this.courtSide ? ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME : ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST;
    }

    public int getValueByTeam(AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side, int defaultValue) {
        return this.getValueOr(event, this.sideOfTeam(side), defaultValue);
    }

    @Override
    public void stop() {
        this.timer.stop();
    }

    /**
     * Goes through setSetNumber, so the change to 1 is recorded, pushed to the display and sent to
     * the remote.
     */
    public void resetSetNumber() {
        this.setSetNumber(AbstractMatch.MatchEvent.SET_NUMBER, 1);
    }

    /**
     * Clears every ScoreStore record; the constructor calls it before controller is set.
     */
    public void initialize() {
        ScoreStore.clearRecords();
    }

    @Override
    public boolean isRunning() {
        return this.timer.isRunning();
    }

    @Override
    public void halt() {
        this.stop();
    }

    /**
     * Delegates to resetClock with no further checks.
     */
    public void resetClockSafe(boolean resetTimes) {
        this.resetClock(resetTimes);
    }

    @Override
    public void setCurrentTime(int time) {
        this.timer.setCurrentTime(time);
    }

    /**
     * After undoToLimit, 2 - 2 = 0 gives false. After a set start with eventBase 6, it is true
     * only once eventCount reaches 7.
     */
    public boolean hasPendingEvents() {
        return this.eventCount - this.eventBase > 0;
    }

    protected void incrementEvents() {
        ++this.eventCount;
    }

    public void setPeriodLength(int length) {
        this.periodLength = length;
    }

    public void pause() {
        this.paused = true;
    }

    public void setIntervalLength(int interval) {
        this.intervalLength = interval;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    public boolean isFinishPoint() {
        return this.finishPoint;
    }

    /**
     * Sets the timer's end time, which counting forward is the time it stops at.
     */
    public void setTimerValue(int value) {
        this.timer.setEndTime(value);
    }

    /**
     * Checked by endSet and advance; endSet refuses to close a set unless it returns true.
     */
    protected abstract boolean isMatchPointReached();

    public boolean isEndingMatch() {
        return this.endingMatch;
    }

    protected void setFinishPoint(boolean value) {
        this.finishPoint = value;
    }

    /**
     * Checked after every SCORE applied through applyElement; true there triggers advance.
     */
    protected abstract boolean isSetPointReached();

    public boolean isMatchStarted() {
        return this.matchStarted;
    }
}
