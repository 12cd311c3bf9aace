/*
 * Runs one match from the phone. onCreate reads the sport and its option list, creates the game
 * model with its listener and event store, runs the setup steps that bind indicators, dialogs and
 * the drawer, and only then applies the options, hooks up the clock listener and starts the match.
 * User input from indicators and buttons (through ControlButtonHandler and ElementListener) goes
 * into the model with updateElement. The model reports back through the ScoreListener, which
 * refreshes the indicators and sends each change on through ScoreBoardController and
 * ScoreBoardBroadcaster. The game clock and the optional limit time each have a TimerListener that
 * keeps the on-screen timers and the boards' counters aligned. syncOnStart pushes the full state
 * to every board, while DEVICE_CONNECTED brings one new board up to date.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.ScoreBoardBroadcaster;
import com.galtarix.library.scoreboard.ScoreBoardController;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardTeam;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.library.scoreboard.ScoreBoardHelper;
import com.galtarix.library.scoreboard.layout.ScoreboardLayouts;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.application.MTMApplication;
import com.galtarix.mtm_score_board.data.PreferenceKey;
import com.galtarix.mtm_score_board.ui.indicator.foul.FoulIndicator;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreControl;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;
import com.galtarix.mtm_score_board.ui.indicator.score.SmallControlRight;
import com.galtarix.mtm_score_board.ui.indicator.timeout.TimeoutIndicator;
import com.galtarix.mtm_score_board.ui.indicator.timer.LimitTimeIndicator;
import com.galtarix.mtm_score_board.ui.indicator.timer.MinutesTimerIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import adapter.DrawerAdapter;
import analytics.Analytics;
import app.color.CounterId;
import app.color.LampColor;
import app.court.SportType;
import app.indicator.ClickableTimer;
import app.model.BoardModeHolder;
import app.model.MatchEvents;
import app.model.ScoreStore;
import app.resources.ContextHolder;
import app.scoreboard.AbstractMatch;
import app.scoreboard.BaseballCountBoard;
import app.scoreboard.FoulStateImpl;
import app.scoreboard.ScoreListener;
import app.scoreboard.TaekkyonBoard;
import app.scoreboard.TimerBoard;
import app.scoreboard.dialog.FoulScoreDialog;
import app.scoreboard.dialog.NotificationInputDialog;
import app.scoreboard.dialog.QuarterReportDialog;
import app.scoreboard.dialog.SentOffTimerDialog;
import app.scoreboard.dialog.TimeSettingDialog;
import app.scoreboard.event.MatchEventHandler;
import app.scoreboard.event.PlayerEventHandler;
import app.scoreboard.settings.SyncScreenHelper;
import app.sound.AlertSound;
import app.util.DeviceIdHolder;
import app.util.PreferencesHolder;
import app.util.TerminationPrefs;
import app.util.UiUtils;
import app.util.VibratorHelper;
import buzzer.BuzzerPlayer;
import game.LimitTimeGame;
import hold.HoldListener;
import sync.DeviceSyncTask;
import timer.Timer2;
import timer.TimerListener;

/**
 * Control screen for the clock sports (basketball, futsal, football, 3-on-3 ice hockey), taekkyon
 * and the training tools (timer, pickoff, number display). The screen is built by a fixed series of
 * protected setup steps so that a subclass (the shot clock) can replace single steps; the game
 * model comes from createGameSystem and its events reach the screen through createGameListener.
 * Every change is mirrored to the connected boards.
 */
public class ControlActivity extends AppCompatActivity implements NotificationInputDialog.NotificationInputListener {
    private static final String TAG = "ControlActivity";
    /** Counter sync cadence of the main clock, in timer callbacks (as in NetControlActivity). */
    private static final int COUNTER_SYNC_INTERVAL = 48;
    /** Length of a sent-off (penalty) period. */
    private static final int SENT_OFF_TIME = 2 * 60 * 1000;

    /**
     * The players follow the order of the two sound items added to the drawer in setupDrawer:
     * whistle, then cheer.
     */
    private List<MediaPlayer> soundPlayers = Arrays.asList(
            MediaPlayer.create(ContextHolder.getContext(), R.raw.whistle),
            MediaPlayer.create(ContextHolder.getContext(), R.raw.clap));

    /**
     * Read once in onCreate. It chooses the model, the layout and which indicators are shown, so
     * it must be set before createGameSystem or getLayoutId runs.
     */
    BoardModeHolder.SportType sportType;
    /**
     * Created before setContentView. Every setup step and listener reads it, so none of them may
     * run before onCreate assigns it.
     */
    protected AbstractMatch gameSystem;
    /** Set only for the sports with a limit (attack) time; null otherwise. */
    protected LimitTimeGame limitTimeGame;
    /**
     * Created by setupDrawer and destroyed in onDestroy. The drawer callbacks read its list
     * adapter to switch edit mode.
     */
    ControlPageDrawer drawerController;

    /**
     * Score indicators for the two display sides. syncScoreToDevice sends their values, and
     * adjustScore reads them before updating the model.
     */
    ScoreIndicator leftScoreControl;
    ScoreIndicator rightScoreControl;

    // pickoff counters, bound by ControlActivityHelper.bindSmallControls
    SmallControlRight leftStrikeIndicator;
    SmallControlRight rightStrikeIndicator;
    SmallControlRight leftBallIndicator;
    SmallControlRight rightBallIndicator;
    SmallControlRight leftPickoffFoulIndicator;
    SmallControlRight rightPickoffFoulIndicator;
    SmallControlRight leftHitIndicator;
    SmallControlRight rightHitIndicator;
    SmallControlRight leftDeadBallIndicator;
    SmallControlRight rightDeadBallIndicator;

    /**
     * The main clock display. Pickoff and number display hide it, but it is still created, because
     * time resets, the time dialog and applySettings call showValue on it.
     */
    protected MinutesTimerIndicator gameTimeIndicator;
    /**
     * Shown only if hasLimitTime is true once the options are applied; onCreate hides it
     * otherwise.
     */
    protected LimitTimeIndicator limitTimeIndicator;
    /**
     * Team fouls. Whether the left one is visible is the test used elsewhere for syncing fouls and
     * for offering them in the score dialog.
     */
    protected FoulIndicator leftFoulIndicator;
    protected FoulIndicator rightFoulIndicator;
    /**
     * Timeouts. For futsal and 3-on-3 ice hockey, a long press on either one also opens the
     * sent-off timer.
     */
    protected TimeoutIndicator leftTimeoutIndicator;
    protected TimeoutIndicator rightTimeoutIndicator;
    protected TextView leftNameView;
    protected TextView rightNameView;
    /**
     * Shows the period number followed by periodUnit.
     */
    protected TextView quarterText;
    /**
     * Undo button. It is enabled after each recorded non-lifecycle event, disabled when a period
     * starts, and disabled when undo finds nothing left.
     */
    private View cancelButton;

    /**
     * Match options parsed in onCreate. An unreadable value becomes an empty array, so the model
     * keeps its defaults.
     */
    private JSONArray options;
    /**
     * Shared click handler for the score, period, report, cancel and drawer buttons. It must exist
     * before the setup steps hand it to views.
     */
    private ControlButtonHandler buttonHandler;
    /**
     * Created in setupTimers. Its dismiss listener writes the chosen game and limit times back
     * into the model.
     */
    private TimeSettingDialog timeSettingDialog;
    private FirebaseAnalytics analytics;

    /** Period unit from the quarter option ("Q", "H" …). */
    private String periodUnit = "";
    /** Rest between periods, in seconds (the option is given in minutes). */
    private int breakTime = 0;
    /**
     * Maximum team fouls shown. It is 5 until the team foul option replaces it.
     */
    private int teamFoulLimit = 5;
    /**
     * Set by the up-count option. When true, isBelowLimit always returns false and the boards'
     * main timer is configured with this flag.
     */
    private boolean upCount = false;

    // ---------------------------------------------------------------------------------------------
    // Game model
    // ---------------------------------------------------------------------------------------------

    /**
     * Taekkyon keeps warnings, the timer keeps labels and a counter, pickoff keeps the count
     * board, and every other sport is a clock game with a limit time (the number display is its
     * right score, which the timer board would refuse).
     */
    protected AbstractMatch createGameSystem() {
        // Returns a fresh model for sportType. Only the default branch assigns limitTimeGame and
        // attaches its listener, so for taekkyon, the timer and pickoff it stays null.
        switch (sportType) {
            case TAEKKYON:
                // Taekkyon and the clock game keep the foul-active flag in the FoulStateImpl
                // singleton rather than in the model instance.
                return new TaekkyonBoard() {
                    @Override
                    public boolean isFoulActive() {
                        return FoulStateImpl.getInstance().isFoulActive();
                    }

                    @Override
                    public void setFoulActive(boolean active) {
                        FoulStateImpl.getInstance().setFoulActive(active);
                    }
                };
            case TIMER:
                return new TimerBoard() {
                    @Override
                    public void notifyChanged(TimerBoard timer, boolean local, boolean server, boolean self) {
                        // Only local changes are mirrored, and they go to every board as all five
                        // labels at once. A call with only the server or self flags sends nothing
                        // from here.
                        if (local) {
                            ScoreBoardController.updateMatchDisplayAll(timer.getLabelA(), timer.getLabelB(), timer.getLabelC(), timer.getCounter(), timer.getSubtitle());
                        }
                    }
                };
            case PICKOFF:
                // Pickoff needs no overrides; its counters are bound to views in setupExtra.
                return new BaseballCountBoard();
            default:
                limitTimeGame = new LimitTimeGame() {
                    {
                        // One clock game serves every clock sport; its config names the sport played.
                        config = sportType;
                    }

                    @Override
                    public boolean isFoulActive() {
                        return FoulStateImpl.getInstance().isFoulActive();
                    }

                    @Override
                    public void setFoulActive(boolean active) {
                        FoulStateImpl.getInstance().setFoulActive(active);
                    }

                    // Every board is told to stop its limit counter whenever the model stops the
                    // limit time, whichever path stopped it.
                    @Override
                    protected void onLimitTimeStopped() {
                        ScoreBoardController.stopLimitTime();
                    }
                };
                // The limit-time listener is attached here, where limitTimeGame is known to be
                // non-null.
                setupLimitTimeCallback();
                return limitTimeGame;
        }
    }

    /**
     * Board updates come with onEventSent, screen updates with onElementUpdated (the model's
     * "update UI" notification).
     */
    protected ScoreListener createGameListener() {
        return new ScoreListener() {
            @Override
            public void onMatchStarted(AbstractMatch match) {
                // A score missing from the model counts as 0, so a fresh match shows 0 and 0.
                leftScoreControl.setValue(match.getValueOr(AbstractMatch.MatchEvent.SCORE, DisplaySide.LEFT, 0));
                rightScoreControl.setValue(match.getValueOr(AbstractMatch.MatchEvent.SCORE, DisplaySide.RIGHT, 0));
                updateQuarterText(match.getSetNumber());
            }

            @Override
            public void onMatchEnded(AbstractMatch match, int homeScore, int guestScore) {
                // The match is over: the last report is shown without a next period.
                showNextSetDialog(false);
            }

            @Override
            public void onTeamColorsChanged(AbstractMatch match, LampColor left, LampColor right, boolean updateUi, boolean storeRecord, boolean reflectRemote) {
                // Colours go to the name views only when updateUi is set. The controller always
                // stores them, and the boards are updated only with reflectRemote.
                if (updateUi) {
                    leftNameView.setTextColor(left.colorValue);
                    rightNameView.setTextColor(right.colorValue);
                }
                ScoreBoardController.setTeamColors(left, right);
                if (reflectRemote) {
                    ScoreBoardController.updateTeamColors(left, right);
                }
            }

            @Override
            public void onEventSent(AbstractMatch match, AbstractMatch.MatchEvent event, DisplaySide side, Object value) {
                switch (event) {
                    case SCORE:
                        // Scores go out through the broadcaster; the other elements go through
                        // ScoreBoardController.
                        if (side == DisplaySide.LEFT) {
                            ScoreBoardBroadcaster.getInstance().updateScoreOnLeft((Integer) value);
                        } else {
                            ScoreBoardBroadcaster.getInstance().updateScoreOnRight((Integer) value);
                        }
                        break;
                    case FOUL:
                        if (side == DisplaySide.LEFT) {
                            // Foul counts are narrowed to a byte before sending, e.g. 4 goes out
                            // as (byte) 4.
                            ScoreBoardController.updateLeftFoul(((Integer) value).byteValue());
                        } else {
                            ScoreBoardController.updateRightFoul(((Integer) value).byteValue());
                        }
                        break;
                    case GYUTGI:
                        // Gyutgi changes are passed on unchanged with their event and side.
                        ScoreBoardController.sendTeamFoul(event, side, value);
                        break;
                    case TIMEOUT:
                        // The value is cast to Integer, so the model must report timeouts as
                        // integers.
                        ScoreBoardController.setTimeoutCount(side, (Integer) value);
                        break;
                    case SET_NUMBER:
                        ScoreBoardBroadcaster.getInstance().setSetNumber((Integer) value);
                        break;
                    // Any event not listed here sends nothing to the boards from this listener.
                    default:
                        break;
                }
            }

            @Override
            public void onSetStarted(AbstractMatch match, int setNumber) {
                updateQuarterText(setNumber);
                // Undo is switched off at the start of each period and switched on again by the
                // next event that onEventRecorded accepts.
                cancelButton.setEnabled(false);
            }

            @Override
            public void onTeamNamesChanged(AbstractMatch match, String leftName, String rightName) {
                leftNameView.setText(leftName);
                rightNameView.setText(rightName);
                // The match title is rebuilt from the new names before the boards receive them.
                ControlActivityHelper.updateMatchTitle(match, leftName, rightName);
                ScoreBoardController.updateTeamNames(leftName, rightName);
            }

            // Player-name changes update neither the views nor the boards here.
            @Override
            public void onNameChanged(AbstractMatch match, String leftName, String rightName) {
            }

            @Override
            public void onSetEnded(AbstractMatch match, int leftSets, int rightSets) {
            }

            @Override
            public void onEventRecorded(AbstractMatch match, AbstractMatch.MatchEvent event, DisplaySide side, Object value, JSONObject data) {
                // Lifecycle records are not undoable entries.
                if (event == AbstractMatch.MatchEvent.MATCH_START || event == AbstractMatch.MatchEvent.SET_START || event == AbstractMatch.MatchEvent.SET_END) {
                    return;
                }
                // Any other recorded event can be undone, so the button is turned on.
                cancelButton.setEnabled(true);
            }

            @Override
            public void onElementUpdated(AbstractMatch match, AbstractMatch.MatchEvent event, DisplaySide side, Object value) {
                // No indicator shows a non-integer value, so such updates are skipped.
                if (value instanceof Integer) {
                    updateIndicatorValue(event, side, (Integer) value);
                }
            }
        };
    }

    /**
     * Main clock listener.
     */
    protected void setupGameCallbacks() {
        gameSystem.addListener(new TimerListener() {
            // Counts ticks since the clock started or since the last counter sync.
            private int tickCount = 0;

            @Override
            public void onStarted(Timer2 timer) {
                // A restart begins a new cycle, so the first periodic sync comes 48 ticks after
                // the start.
                tickCount = 0;
                gameTimeIndicator.startTimer();
                // Boards count on their own from this start command. onTicked only corrects them
                // every 48 ticks.
                ScoreBoardController.startGameTime();
            }

            @Override
            public void onStopped(Timer2 timer) {
                gameTimeIndicator.updateState();
                // On stop, every board gets the exact stopped time, so its own counting cannot
                // leave it ahead or behind.
                ScoreBoardController.setGameTime(timer.getCurrentTime(), timer.getEndTime());
                // The limit time never keeps running while the game clock is stopped.
                if (hasLimitTime()) {
                    limitTimeGame.stopLimitTime();
                }
            }

            @Override
            public void onTicked(Timer2 timer) {
                int currentTime = timer.getCurrentTime();
                gameTimeIndicator.showValue(currentTime);

                // A tick while the clock is not running is sent as a fixed time, since no board
                // counter is running to follow it.
                if (!timer.isRunning()) {
                    ScoreBoardController.setGameTime(currentTime, timer.getEndTime());
                }

                // Once the game clock has less time left than the limit time, the limit time has
                // no meaning any more and is turned off.
                if (hasLimitTime() && limitTimeGame.isLimitTimeRunning()
                        && isBelowLimit(currentTime, limitTimeGame.getLimitCurrentTime())) {
                    limitTimeGame.stopLimitTime();
                }

                if (++tickCount >= COUNTER_SYNC_INTERVAL) {
                    // Times are in milliseconds (the options are multiplied by 1000), so dividing
                    // by 100 sends tenths of a second: 125000 ms goes out as 1250. A short holds
                    // up to 32767, about 54 minutes of clock.
                    ScoreBoardController.syncCounter(CounterId.QUARTER_TIME_COUNTER_ID, (short) (currentTime / 100));
                    tickCount = 0;
                }
            }

            @Override
            public void onFinished(Timer2 timer) {
                // The end of the game clock sounds the same default buzzer as the end of the limit
                // time, through the overridable onBuzzer.
                onBuzzer();
            }
        });
    }

    /**
     * Limit-time listener: the indicator follows the limit time, the time is announced when
     * enabled, and the buzzer sounds when it runs out.
     */
    protected void setupLimitTimeCallback() {
        limitTimeGame.addLimitTimeListener(new TimerListener() {
            @Override
            public void onStarted(Timer2 timer) {
                // Boards start their own limit counter. Only a stop, a reset or a full sync sends
                // them a fixed value.
                ScoreBoardController.startLimitTime();
            }

            @Override
            public void onStopped(Timer2 timer) {
                // On stop, the indicator and every board get the stopped value, so a paused limit
                // time reads the same everywhere.
                updateLimitTimeIndicator(timer.getCurrentTime());
                ScoreBoardController.setLimitTime(timer.getCurrentTime(), timer.getEndTime());
            }

            @Override
            public void onTicked(Timer2 timer) {
                updateLimitTimeIndicator(timer.getCurrentTime());
                // Called on every running tick. Which ticks actually produce speech is decided
                // inside AlertSound.announceTime.
                if (timer.isRunning() && ControlActivityHelper.isAttackLimitTimeAnnounceEnabled()) {
                    AlertSound.announceTime(timer.getCurrentTime(), 11000);
                }
            }

            @Override
            public void onFinished(Timer2 timer) {
                onBuzzer();
            }
        });
    }

    /**
     * The one place the limit indicator is drawn. Both the limit-time listener and the limit
     * option go through it.
     */
    protected void updateLimitTimeIndicator(final int currentValue) {
        limitTimeIndicator.showValue(currentValue);
    }

    /**
     * True while the game clock (currentValue) shows less time than the limit time (last). An up
     * counting clock never falls below the limit.
     */
    protected boolean isBelowLimit(int currentValue, int last) {
        // For example, with a down-counting clock, 20000 ms on the game clock against 24000 ms on
        // the limit gives true.
        return !upCount && currentValue < last;
    }

    /**
     * Both clocks end here, so a subclass can change the buzzer for either of them in one place.
     */
    protected void onBuzzer() {
        BuzzerPlayer.playDefault();
    }

    protected int getLayoutId() {
        // Taekkyon has its own layout, which holds the second row of warning indicators
        // (left_foul2, right_foul2). Every other sport shares one layout.
        return sportType == BoardModeHolder.SportType.TAEKKYON ? R.layout.activity_controller_mode_taekkyon : R.layout.activity_controller_mode;
    }

    // ---------------------------------------------------------------------------------------------
    // Setup steps
    // ---------------------------------------------------------------------------------------------

    protected void findNameViews() {
        // Must run before setupMatchInfo, which attaches listeners to these views, and before any
        // name callback from the model.
        leftNameView = (TextView) findViewById(R.id.txt_Left_Name);
        rightNameView = (TextView) findViewById(R.id.txt_Right_Name);
    }

    protected void setupMatchInfo() {
        // A long press on a name opens the time setting while the clock is stopped; names are
        // edited on the option page.
        View.OnLongClickListener listener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A running clock ignores the long press, so times cannot be edited mid-run.
                if (!gameSystem.isRunning()) {
                    timeSettingDialog.showForTimer(gameSystem, hasLimitTime());
                }
                return true;
            }
        };
        leftNameView.setOnLongClickListener(listener);
        rightNameView.setOnLongClickListener(listener);
    }

    protected void setupQuarterText() {
        quarterText = (TextView) findViewById(R.id.txt_quarter);
        // A tap on the period text goes to the shared button handler.
        quarterText.setOnClickListener(buttonHandler);
        // Shows period 1 with an empty unit until the quarter option sets the real number and unit
        // in applySettings.
        updateQuarterText(1);
    }

    protected void updateQuarterText(int quarter) {
        // String concatenation, e.g. 3 and "H" give "3H".
        quarterText.setText(quarter + periodUnit);
    }

    /**
     * The game clock and the limit time. Not a replaceable step: every control screen has both
     * (the limit time is hidden when the sport has none).
     */
    private void setupTimers() {
        // Runs first among the steps. timeSettingDialog, which setupMatchInfo's long press uses,
        // and both timer indicators must exist before the later steps and applySettings.
        gameTimeIndicator = (MinutesTimerIndicator) findViewById(R.id.btn_Game_Time);
        gameTimeIndicator.addIndicatorListener(new ClickableTimer.ClickableTimerListener() {
            @Override
            public void onClick(ClickableTimer indicator) {
                // A tap starts or stops the game clock, and the limit time with it. An expired
                // limit time stays stopped until it is reset, and so does one longer than the time
                // left.
                if (gameSystem.isRunning()) {
                    gameSystem.stop();
                    if (hasLimitTime()) {
                        limitTimeGame.stopLimitTime();
                    }
                } else {
                    gameSystem.startTimer(false);
                    // With 18000 ms left on the game clock and 24000 ms on the limit, isBelowLimit
                    // is true, so the game clock starts but the limit time stays stopped.
                    if (hasLimitTime() && limitTimeGame.getLimitCurrentTime() != limitTimeGame.getLimitEndTime()
                            && !isBelowLimit(gameSystem.getCurrentTime(), limitTimeGame.getLimitCurrentTime())) {
                        limitTimeGame.startLimitTime();
                    }
                }
                // Haptic confirmation is given for both start and stop.
                VibratorHelper.vibrateLong();
            }

            @Override
            public void onLongClick(ClickableTimer indicator) {
                if (!gameSystem.isRunning()) {
                    timeSettingDialog.showForTimer(gameSystem, hasLimitTime());
                }
                VibratorHelper.vibrateLong();
            }
        });
        // Pickoff and number display show no clock. The indicator and its listeners still exist
        // behind the hidden view.
        if (sportType == BoardModeHolder.SportType.PICKOFF || sportType == BoardModeHolder.SportType.NUMBER_DISPLAY) {
            gameTimeIndicator.setVisibility(View.GONE);
        }

        limitTimeIndicator = (LimitTimeIndicator) findViewById(R.id.limit_timer);
        limitTimeIndicator.addIndicatorListener(new ClickableTimer.ClickableTimerListener() {
            @Override
            public void onClick(ClickableTimer indicator) {
                // A tap on the limit time starts or stops it alone (the shot clock without a game
                // clock runs this way).
                if (!hasLimitTime()) {
                    // Without a limit, limitTimeGame may be null, so this guard also protects the
                    // calls below.
                    return;
                }
                if (limitTimeGame.isLimitTimeRunning()) {
                    limitTimeGame.stopLimitTime();
                } else if (limitTimeGame.getLimitCurrentTime() != limitTimeGame.getLimitEndTime()) {
                    limitTimeGame.startLimitTime();
                }
            }
        });
        // Both resets push the new limit value to every board right away.
        limitTimeIndicator.setLimitTimeIndicatorCallback(new LimitTimeIndicator.LimitTimeCallback() {
            @Override
            public void onReset() {
                limitTimeGame.resetLimitTime();
                syncLimitTimeToAllDevices();
            }

            @Override
            public void onResetFourteen() {
                limitTimeGame.resetLimitTime14();
                syncLimitTimeToAllDevices();
            }
        });

        // A single dialog per screen, reused each time it is shown.
        timeSettingDialog = new TimeSettingDialog(this, sportType);
        timeSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TimeSettingDialog d = (TimeSettingDialog) dialog;
                // Dismissing always applies the dialog's times, whatever closed it, and then
                // resyncs every board.
                gameSystem.setCurrentTime(d.getGameTime());
                gameTimeIndicator.showValue(d.getGameTime());
                if (hasLimitTime()) {
                    // Setting a new limit also resets the limit time to that limit.
                    limitTimeGame.setTimerLimit(d.getLimitTime());
                    limitTimeGame.resetLimitTime();
                }
                syncOnStart(false);
            }
        });
    }

    /**
     * Only a clock game with a limit time option (basketball, shot clock) uses the limit time.
     */
    private boolean hasLimitTime() {
        // A limit of 0, e.g. a limit option of 0 seconds, makes this false even for the clock
        // game. That hides the indicator and blocks every limit start.
        return limitTimeGame != null && limitTimeGame.getTimerLimit() > 0;
    }

    /**
     * Team fouls (taekkyon: warnings); hidden for the sports without them.
     */
    protected void setupIndicators() {
        leftFoulIndicator = (FoulIndicator) findViewById(R.id.left_foul);
        rightFoulIndicator = (FoulIndicator) findViewById(R.id.right_foul);
        // Fouls exist only for basketball, futsal and taekkyon. Hiding them elsewhere also turns
        // off foul sync and the foul fields of the score dialog.
        if (sportType == BoardModeHolder.SportType.BASKETBALL || sportType == BoardModeHolder.SportType.FUTSAL
                || sportType == BoardModeHolder.SportType.TAEKKYON) {
            // Configured here with the current teamFoulLimit, 5 by default. The team foul option
            // later replaces the maximum through setMaxFoulValue.
            leftFoulIndicator.configure(0, teamFoulLimit, true);
            rightFoulIndicator.configure(0, teamFoulLimit, true);
            leftFoulIndicator.addListener(new ElementListener(AbstractMatch.MatchEvent.FOUL, DisplaySide.LEFT));
            rightFoulIndicator.addListener(new ElementListener(AbstractMatch.MatchEvent.FOUL, DisplaySide.RIGHT));
        } else {
            leftFoulIndicator.hide();
            rightFoulIndicator.hide();
        }
        if (sportType == BoardModeHolder.SportType.TAEKKYON) {
            // The second row holds the gyutgi (warnings, type 2 of TaekkyonBoard.applyFoul).
            for (final DisplaySide side : new DisplaySide[]{DisplaySide.LEFT, DisplaySide.RIGHT}) {
                FoulIndicator gyutgi = (FoulIndicator) findViewById(side == DisplaySide.LEFT ? R.id.left_foul2 : R.id.right_foul2);
                // Capped at 4 gyutgi per side, given in the same argument position that takes the
                // team foul limit above.
                gyutgi.configure(0, 4, true);
                gyutgi.addListener(new ClickableTimer.ClickableTimerListener() {
                    @Override
                    public void onValueChanged(ClickableTimer indicator, boolean byUser) {
                        // Only user taps reach the model. Values set from the model arrive with
                        // byUser false, which keeps the indicator and the model from echoing each
                        // other.
                        if (byUser) {
                            ((TaekkyonBoard) gameSystem).applyFoul(side, 2, indicator.getValue(), false, true, true);
                        }
                    }
                });
            }
        }
    }

    protected void setupTimeoutIndicators() {
        leftTimeoutIndicator = (TimeoutIndicator) findViewById(R.id.left_timeout);
        rightTimeoutIndicator = (TimeoutIndicator) findViewById(R.id.right_timeout);
        leftTimeoutIndicator.setLeftStandard(true);
        rightTimeoutIndicator.setLeftStandard(false);
        // Timeouts exist for basketball, futsal and 3-on-3 ice hockey. Futsal and ice hockey keep
        // them visible, which setupSentOffTimers relies on for its long presses.
        if (sportType == BoardModeHolder.SportType.BASKETBALL || sportType == BoardModeHolder.SportType.FUTSAL
                || sportType == BoardModeHolder.SportType.ICE_HOCKEY_3ON3) {
            leftTimeoutIndicator.addListener(new ElementListener(AbstractMatch.MatchEvent.TIMEOUT, DisplaySide.LEFT));
            rightTimeoutIndicator.addListener(new ElementListener(AbstractMatch.MatchEvent.TIMEOUT, DisplaySide.RIGHT));
        } else {
            leftTimeoutIndicator.hide();
            rightTimeoutIndicator.hide();
        }
    }

    protected void setupLeftScoreControl() {
        leftScoreControl = setupScoreControl(R.id.left_score_control, "left", DisplaySide.LEFT);
    }

    protected void setupRightScoreControl() {
        rightScoreControl = setupScoreControl(R.id.right_score_control, "right", DisplaySide.RIGHT);
    }

    /**
     * The score buttons carry the side as their tag, which ControlButtonHandler reads. A tap on
     * the score adds one point, a long press opens the score/foul edit dialog.
     */
    private ScoreIndicator setupScoreControl(int controlId, String tag, DisplaySide side) {
        View control = findViewById(controlId);
        // The control itself is the score indicator: it drives the text of its nested score view.
        ScoreControl score = (ScoreControl) control;
        View above = control.findViewById(R.id.btn_score_ctl_above);
        View below = control.findViewById(R.id.btn_score_ctl_below);
        above.setTag(tag);
        below.setTag(tag);
        above.setOnClickListener(buttonHandler);
        below.setOnClickListener(buttonHandler);

        score.setUserInteraction(true);
        // The ElementListener base forwards user value changes to the model as SCORE events for
        // this side. The overrides add the edit dialog on a long press and the call-out at the end
        // of a tap run.
        score.addListener(new ElementListener(AbstractMatch.MatchEvent.SCORE, side) {
            @Override
            public void onLongClick(ClickableTimer indicator) {
                showScoreSettingDialog();
            }

            @Override
            public void onHold(ClickableTimer indicator) {
                // The end of a run of taps calls the score out, as the score buttons' last click does.
                buttonHandler.onLastClickOperation(above);
            }
        });

        // The timer has no scores, so the control is removed from view. Its indicator is still
        // returned and stored, because syncScoreToDevice reads both values.
        if (sportType == BoardModeHolder.SportType.TIMER) {
            control.setVisibility(View.GONE);
        }
        return score;
    }

    protected void setupGameReportButton() {
        findViewById(R.id.btn_game_report).setOnClickListener(buttonHandler);
    }

    /**
     * Futsal and 3-on-3 ice hockey send players off for a timed period: a long press on the foul
     * or timeout area opens the sent-off timer.
     */
    protected void setupSentOffTimers() {
        // Only futsal and 3-on-3 ice hockey get sent-off timers; every other sport returns at
        // once.
        if (sportType != BoardModeHolder.SportType.FUTSAL && sportType != BoardModeHolder.SportType.ICE_HOCKEY_3ON3) {
            return;
        }
        View.OnLongClickListener listener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press opens a new dialog for one 2-minute period (120000 ms). Any
                // event from that dialog triggers a full resync of every board.
                new SentOffTimerDialog(ControlActivity.this).showTimer(SENT_OFF_TIME, false, new SentOffTimerDialog.SentOffTimerListener() {
                    @Override
                    public void onSentOffTimerEvent(SentOffTimerDialog dialog, SentOffTimerEvent event, Object result) {
                        syncOnStart(false);
                    }
                });
                return true;
            }
        };
        // Must run after setupTimeoutIndicators, which assigns these views.
        leftTimeoutIndicator.setOnLongClickListener(listener);
        rightTimeoutIndicator.setOnLongClickListener(listener);
    }

    protected void setupCancelButton() {
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(buttonHandler);
        // Stays off until the first undoable event is recorded.
        cancelButton.setEnabled(false);
    }

    protected void setupDrawerButtons() {
        findViewById(R.id.btn_left_drawer).setOnClickListener(buttonHandler);
        findViewById(R.id.btn_right_drawer).setOnClickListener(buttonHandler);

        View buzzer = findViewById(R.id.btn_buzzer);
        buzzer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buzzer buttons only call BuzzerPlayer; nothing is sent to the boards from
                // these listeners.
                BuzzerPlayer.playDefault();
            }
        });
        findViewById(R.id.btn_buzzer_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuzzerPlayer.playSubDefault();
            }
        });
    }

    protected void setViewClickListeners(List<View> views) {
        for (View view : views) {
            view.setOnClickListener(buttonHandler);
        }
    }

    /**
     * Sport-specific parts: the pickoff counters (the layout starts them hidden; shown for pickoff only).
     */
    protected void setupExtra() {
        // Ten counter views, five per side, listed in the same order for each side.
        int[] smallControls = {R.id.strike_control_left, R.id.ball_control_left, R.id.foul_control_left, R.id.hit_control_left, R.id.deadball_control_left,
                R.id.strike_control_right, R.id.ball_control_right, R.id.foul_control_right, R.id.hit_control_right, R.id.deadball_control_right};
        if (sportType == BoardModeHolder.SportType.PICKOFF) {
            // Only pickoff binds these counters to the model. For other sports they stay unbound
            // and are hidden below.
            ControlActivityHelper.bindSmallControls(this, gameSystem);
        }
        for (int id : smallControls) {
            View view = findViewById(id);
            // A view missing from the current layout comes back as null and is skipped.
            if (view != null) {
                view.setVisibility(sportType == BoardModeHolder.SportType.PICKOFF ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setupDrawer() {
        DrawerAdapter adapter = new DrawerAdapter(getApplicationContext());
        adapter.addItem(getString(R.string.whistle));
        adapter.addItem(getString(R.string.cheer));

        // The weak reference keeps the listener from holding the activity alive after it is
        // destroyed.
        DrawerAdapter.DrawerItemClickListener itemListener = new DrawerAdapter.DrawerItemClickListener(new WeakReference<>(this), soundPlayers) {
            @Override
            protected void onItemClickOperation(AdapterView<?> parent, View view, int position, long id) {
                // The base handling runs first. SyncScreenHelper then gets the sport and the item
                // position.
                super.onItemClickOperation(parent, view, position, id);
                SyncScreenHelper.handleTimeoutOrSubstitute(ControlActivity.this, parent, SportType.fromCode(sportType.code), position);
            }
        };

        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // After a notice or layout was shown on the boards, closing the left drawer brings
                // the score screen back.
                DrawerAdapter adapter = (DrawerAdapter) drawerController.getListAdapter();
                // Only the left drawer ends edit mode. Closing the right drawer leaves a shown
                // notice on the boards.
                if (adapter.isEditMode() && drawerView.getId() == R.id.control_page_left_drawer_layout) {
                    adapter.setEditMode(false);
                    syncOnStart(false);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };

        drawerController = new ControlPageDrawer(this, R.id.control_page_control_drawer_layout, adapter, itemListener, drawerListener);
        drawerController.setListener(new ControlPageDrawer.ControlPageListener() {
            @Override
            public void onEvent(ControlPageDrawer.ControlPageEvent event, Object data) {
                switch (event) {
                    case LEFT_TOP_BUTTON_CLICKED:
                        // Edit mode starts only if the notice layout reached the boards. On
                        // failure the drawer stays in its normal mode.
                        if (ScoreBoardHelper.sendLayoutToDevices(ScoreboardLayouts.getDefaultLayout(ScoreboardLayouts.LayoutType.FACEBOOK_NOTIFICATION).toXml(),
                                getString(R.string.synchronizing_screen), getString(R.string.screen_sync_failed), ControlActivity.this) == ErrorCode.SUCCESS.getValue()) {
                            ((DrawerAdapter) drawerController.getListAdapter()).setEditMode(true);
                        }
                        break;
                    case SCORE_RESET:
                        gameSystem.resetScores();
                        drawerController.close();
                        break;
                    case TIME_RESET:
                        // The clock and, if present, the limit time are reset. The display is then
                        // refreshed and every board is resynced.
                        gameSystem.resetClockSafe(true);
                        if (limitTimeGame != null) {
                            limitTimeGame.resetLimitTime();
                        }
                        gameTimeIndicator.showValue(gameSystem.getCurrentTime());
                        syncOnStart(false);
                        drawerController.close();
                        break;
                    case COURT_CHANGE:
                        gameSystem.swapSides();
                        drawerController.close();
                        break;
                    case GAME_RESET:
                        gameSystem.resetMatch();
                        gameSystem.undoToLimit();
                        drawerController.close();
                        break;
                    case LAUNCH_CONNECT:
                        ControlActivityHelper.showDeviceScan(ControlActivity.this);
                        break;
                    case OPTION_PAGE:
                        ControlActivityHelper.showSettingDialog(ControlActivity.this);
                        drawerController.close();
                        break;
                    case EXIT:
                        UiUtils.showDialog(ControlActivity.this, false, null);
                        break;
                    case DEVICE_CONNECTED:
                        if (data instanceof ScoreBoardDevice) {
                            ScoreBoardDevice device = (ScoreBoardDevice) data;
                            // An MT_300 board adds 6 slot items to the drawer.
                            if (device.getState().modelId == DeviceModelId.MT_300) {
                                ((DrawerAdapter) drawerController.getListAdapter()).addSlotItems(6);
                            }
                            ControlActivityHelper.bindDeviceListener(device, SportType.fromCode(sportType.code));
                            // A dot-matrix board is sent the sport's layout first, as NetControlActivity
                            // does; filling it gives the board the length of its team-name slots.
                            if (device.getState().deviceType == DeviceType.DOT_MATRIX) {
                                new DeviceSyncTask(ControlActivity.this, gameSystem) {
                                    @Override
                                    public void onDeviceSynced(ScoreBoardDeviceFeatureInterface handler) {
                                    }
                                }.startFor(device, null);
                            }
                            // The new board then receives the full current state (scores, names,
                            // colours, fouls and clocks) and the phone's current time and time
                            // zone.
                            syncScoreToDevice(device, true, false);
                            device.setTimeZone(System.currentTimeMillis(), TimeZone.getDefault());
                        }
                        break;
                    case DEVICE_DISCONNECTED:
                        ControlActivityHelper.showDisconnectedMessage(ControlActivity.this, (ScoreBoardDeviceHandler) data);
                        break;
                    case DEVICE_MIRRORED:
                        // A mirrored board is brought up to date the same way as a newly connected
                        // one, but without the layout and the time zone.
                        syncScoreToDevice((ScoreBoardDevice) data, true, false);
                        break;
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Settings and match state
    // ---------------------------------------------------------------------------------------------

    private void applySettings() {
        // Each option is applied on its own. A malformed option is logged and skipped without
        // stopping the others.
        for (int i = 0; i < options.length(); i++) {
            try {
                JSONObject option = options.getJSONObject(i);
                com.galtarix.library.data.MatchOptionManager.MatchOptionType type = BoardModeHolder.getOptionType(option);
                // Options whose type BoardModeHolder does not know are ignored.
                if (type != null) {
                    applySetting(type, option);
                }
            } catch (JSONException e) {
                Log.e(TAG, "", e);
            }
        }
        // Uses the upCount value read from the options. Without an up-count option it stays false.
        ControlActivityHelper.configureClock(gameSystem, upCount, false);
        gameTimeIndicator.showValue(gameSystem.getCurrentTime());
    }

    protected void applySetting(com.galtarix.library.data.MatchOptionManager.MatchOptionType option, JSONObject cardData) throws JSONException {
        switch (option) {
            case GAME_SETTING_OPTION_TEAM_NAME:
                // A missing key throws JSONException, which applySettings logs, so the rest of
                // that option is not applied.
                gameSystem.setTeamNames(cardData.getString("teamLeft"), cardData.getString("teamRight"), true);
                if (gameSystem instanceof TimerBoard) {
                    // The timer's "teams" are the contest and category names of its match display.
                    ((TimerBoard) gameSystem).setLabelA(cardData.getString("teamLeft"), true, false, false);
                    ((TimerBoard) gameSystem).setLabelB(cardData.getString("teamRight"), true, false, false);
                }
                break;
            case GAME_SETTING_OPTION_TITLE:
                if (gameSystem instanceof TimerBoard) {
                    ((TimerBoard) gameSystem).setLabelC(cardData.getString("initValue"), true, false, false);
                }
                break;
            case GAME_SETTING_OPTION_MATCH_UNIT_USAGE:
                if (gameSystem instanceof TimerBoard) {
                    // The match number starts at 1 and counts the ended periods.
                    ((TimerBoard) gameSystem).setCounter(cardData.getBoolean("initValue") ? 1 : null, true, false, false);
                }
                break;
            case GAME_SETTING_OPTION_MATCH_UNIT:
                if (gameSystem instanceof TimerBoard) {
                    ((TimerBoard) gameSystem).setSubtitle(cardData.getString("initValue"), true, false, false);
                }
                break;
            case GAME_SETTING_OPTION_PLAYER_NAME:
                if (gameSystem instanceof TaekkyonBoard) {
                    ((TaekkyonBoard) gameSystem).setNames(cardData.getString(option.name() + "Left"), cardData.getString(option.name() + "Right"), true);
                }
                break;
            case GAME_SETTING_OPTION_QUARTER:
                // initValue is the planned number of periods, which isLastPeriod compares against.
                gameSystem.setArrangedSetNumber(cardData.getInt("initValue"));
                // With no unit, the period shows as a bare number.
                periodUnit = cardData.optString("valueUnit", "");
                updateQuarterText(gameSystem.getSetNumber());
                break;
            case GAME_SETTING_OPTION_GAME_TIME:
                // minutes, e.g. 10 gives 600000 ms; the clock is configured once all options are read
                gameSystem.setPeriodLength(cardData.getInt("initValue") * 60 * 1000);
                break;
            case GAME_SETTING_OPTION_GAME_TIME_UP_COUNT:
                // Only the value 1 turns up counting on; any other number leaves it off.
                upCount = cardData.getInt("initValue") == 1;
                break;
            case GAME_SETTING_OPTION_LIMIT_TIME:
                // Ignored for sports without the clock game, because limitTimeGame is null there.
                if (limitTimeGame != null) {
                    // seconds, e.g. 24 gives 24000 ms
                    int limit = cardData.getInt("initValue") * 1000;
                    limitTimeGame.setTimerLimit(limit);
                    limitTimeGame.resetLimitTime();
                    limitTimeIndicator.setLimitTimeResetValue(limit);
                    updateLimitTimeIndicator(limit);
                }
                break;
            case GAME_SETTING_OPTION_TEAM_FOUL:
                // Changes only the maximum of both indicators; the current counts stay.
                teamFoulLimit = cardData.getInt("initValue");
                leftFoulIndicator.setMaxFoulValue(teamFoulLimit);
                rightFoulIndicator.setMaxFoulValue(teamFoulLimit);
                break;
            case GAME_SETTING_OPTION_BREAK_TIME:
                // For example, 5 minutes becomes 300 seconds, which the period report uses as its
                // break.
                breakTime = cardData.getInt("initValue") * 60;
                break;
            case GAME_SETTING_OPTION_GOAL_SCORE:
                // Both score indicators show the model's initial score right away, without waiting
                // for a callback.
                gameSystem.setInitialScore(cardData.getInt("initValue"));
                leftScoreControl.setValue(gameSystem.getInitialScore());
                rightScoreControl.setValue(gameSystem.getInitialScore());
                break;
            default:
                break;
        }
    }

    /**
     * An expected termination starts a fresh match; otherwise the stored match is kept.
     */
    private void initMatchState() {
        if (TerminationPrefs.isTerminationExpected()) {
            DeviceIdHolder.reset();
            gameSystem.resetScores();
        } else {
            // After an unexpected end, the stored match is kept and the user is told it was
            // recovered.
            Toast.makeText(getApplicationContext(), getString(R.string.recover_message_text), Toast.LENGTH_LONG).show();
        }
        // Cleared while the match runs, so a process that ends before onDestroy counts as
        // unexpected on the next launch.
        TerminationPrefs.setTerminationExpected(false);
        // The match starts before its first period, and the listener turns these two calls into
        // the initial score, period text and undo state.
        gameSystem.startMatch();
        gameSystem.startNextSet();
    }

    boolean isLastPeriod() {
        // For example, period 4 of 4 planned gives true; a period beyond the plan counts as last
        // too.
        return gameSystem.getSetNumber() >= gameSystem.getArrangedSetNumber();
    }

    /**
     * Shows the period report. With next true, confirming it closes the period and starts the
     * next one; with false it is a report only.
     */
    void showNextSetDialog(final boolean next) {
        // The period number and both totals are captured when the dialog opens, so later changes
        // do not alter what is stored on confirm.
        final int setNumber = gameSystem.getSetNumber();
        final int homeTotal = gameSystem.getValueByTeam(AbstractMatch.MatchEvent.SCORE, ScoreBoardTeam.HOME, 0);
        final int guestTotal = gameSystem.getValueByTeam(AbstractMatch.MatchEvent.SCORE, ScoreBoardTeam.GUEST, 0);
        final JSONObject scores = ScoreStore.buildSetScores(setNumber, homeTotal, guestTotal);

        QuarterReportDialog dialog = new QuarterReportDialog(this);
        // The break countdown is offered only for a real period change and only when breakTime is
        // above 0.
        dialog.showReport(scores, gameSystem, periodUnit, getString(R.string.dialog_confirm), breakTime, next && breakTime > 0,
                new QuarterReportDialog.QuarterReportListener() {
                    @Override
                    public void onQuarterReportAction(QuarterReportDialog d, QuarterReportAction action) {
                        if (action == QuarterReportAction.SCORE_SUMMARY_CLICKED) {
                            // Tapping the score summary leaves the dialog open.
                            return;
                        }
                        d.dismiss();
                        if (action == QuarterReportAction.CONFIRM_CLICKED && next) {
                            try {
                                // The stored scores come from the lists built for this period at
                                // index setNumber - 1, so period 2 reads index 1.
                                ScoreStore.putSetScore(ScoreStore.Side.HOME_TEAM, setNumber, scores.getJSONArray("aTeamScoreList").getInt(setNumber - 1));
                                ScoreStore.putSetScore(ScoreStore.Side.GUEST_TEAM, setNumber, scores.getJSONArray("bTeamScoreList").getInt(setNumber - 1));
                            } catch (JSONException e) {
                                Log.e(TAG, "", e);
                            }
                            gameSystem.advance(false);
                            gameSystem.startNextSet();
                            if (limitTimeGame != null) {
                                limitTimeGame.resetLimitTime();
                            }
                            gameTimeIndicator.showValue(gameSystem.getCurrentTime());
                            // A full resync follows, because the new period changes the clock and
                            // the period number on every board.
                            syncOnStart(false);
                        }
                    }
                });
    }

    private void showScoreSettingDialog() {
        final FoulScoreDialog dialog = new FoulScoreDialog(this, sportType);
        // Fouls are edited only when the foul indicators are shown. Otherwise null is passed, and
        // the dialog leaves the fouls out.
        final boolean withFouls = leftFoulIndicator.getVisibility() == View.VISIBLE;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                FoulScoreDialog.SettingResult result = dialog.buildResult();
                // Dismissing always applies the dialog's values, and both scores are written even
                // if they did not change.
                gameSystem.updateElement(AbstractMatch.MatchEvent.SCORE, DisplaySide.LEFT, result.leftScoreValue, true, true, true);
                gameSystem.updateElement(AbstractMatch.MatchEvent.SCORE, DisplaySide.RIGHT, result.rightScoreValue, true, true, true);
                if (result.leftFoulValue != null) {
                    gameSystem.updateElement(AbstractMatch.MatchEvent.FOUL, DisplaySide.LEFT, result.leftFoulValue, true, true, true);
                    gameSystem.updateElement(AbstractMatch.MatchEvent.FOUL, DisplaySide.RIGHT, result.rightFoulValue, true, true, true);
                }
            }
        });
        dialog.showWithSettings(leftScoreControl.getValue(), rightScoreControl.getValue(), leftScoreControl.getMaxScoreValue(),
                withFouls ? leftFoulIndicator.getValue() : null, withFouls ? rightFoulIndicator.getValue() : null,
                teamFoulLimit, withFouls, periodUnit);
    }

    // ---------------------------------------------------------------------------------------------
    // Actions used by ControlButtonHandler
    // ---------------------------------------------------------------------------------------------

    void adjustLeftScore(int delta, AbstractMatch.MatchEvent event) {
        adjustScore(DisplaySide.LEFT, leftScoreControl, delta, event);
    }

    void adjustRightScore(int delta, AbstractMatch.MatchEvent event) {
        adjustScore(DisplaySide.RIGHT, rightScoreControl, delta, event);
    }

    /**
     * The score moves by delta (never below 0). With event SCORE the change is recorded as a
     * score; with another event (pickoff) the score change is not recorded but that event's count
     * goes up by one and is recorded; with null nothing is recorded.
     */
    private void adjustScore(DisplaySide side, ScoreIndicator indicator, int delta, AbstractMatch.MatchEvent event) {
        // For example, a value of 0 with delta -1 gives -1, so nothing changes and nothing is
        // sent.
        int value = indicator.getValue() + delta;
        if (value < 0) {
            return;
        }
        indicator.setValue(value);
        // The indicator is set first and its value read back, so the model receives exactly what
        // the indicator holds.
        gameSystem.updateElement(AbstractMatch.MatchEvent.SCORE, side, indicator.getValue(), false, event == AbstractMatch.MatchEvent.SCORE, true);
        if (event != null && event != AbstractMatch.MatchEvent.SCORE) {
            Integer count = gameSystem.getValue(event, side);
            // A missing count starts from 0, so the first such event is recorded as 1.
            gameSystem.updateElement(event, side, (count == null ? 0 : count) + 1, false, true, false);
        }
    }

    /**
     * Takes back the last recorded score event. Other records are dropped from the history only.
     */
    void undoLastEvent() {
        Pair<Boolean, Object> event = gameSystem.popEvent();
        if (!event.first || !(event.second instanceof JSONObject)) {
            cancelButton.setEnabled(false);
            return;
        }
        try {
            // Only the first data item of the popped entry is examined.
            JSONObject data = (JSONObject) ((JSONObject) event.second).getJSONArray(MatchEvents.dataKey).get(0);
            if (MatchEvents.EventType.fromValue(data.getString(MatchEvents.eventKey)) == MatchEvents.EventType.SCORE) {
                boolean home = data.getString(MatchEvents.EventKey.TEAM_OPTION.value).equals(MatchEvents.Team2.HOME.value);
                DisplaySide side = gameSystem.sideOfTeam(home ? ScoreBoardTeam.HOME : ScoreBoardTeam.GUEST);
                int value = data.getInt(MatchEvents.EventKey.VALUE.value);
                // The recorded value is subtracted from the current score, e.g. a +2 score event
                // at 10 brings it back to 8.
                gameSystem.setElementWithRemote(AbstractMatch.MatchEvent.SCORE, side, gameSystem.getValueOr(AbstractMatch.MatchEvent.SCORE, side, 0) - value, true, false, true);
            }
        } catch (JSONException | IllegalArgumentException e) {
            // Malformed entries are logged and otherwise dropped, like records that are not
            // scores.
            Log.w(TAG, "", e);
        }
        // The button stays on only while the model still has events that can be taken back.
        cancelButton.setEnabled(gameSystem.hasPendingEvents());
    }

    /**
     * Shows the model value on the indicator of that element. Unknown elements are ignored.
     */
    protected void updateIndicatorValue(AbstractMatch.MatchEvent type, DisplaySide side, int count) {
        boolean left = side == DisplaySide.LEFT;
        switch (type) {
            case SCORE:
                (left ? leftScoreControl : rightScoreControl).setValue(count);
                break;
            case FOUL:
                (left ? leftFoulIndicator : rightFoulIndicator).setFoulValue(count);
                break;
            case TIMEOUT:
                (left ? leftTimeoutIndicator : rightTimeoutIndicator).setValue(count);
                break;
            // The period number reaches the screen through the same text as updateQuarterText.
            case SET_NUMBER:
                updateQuarterText(count);
                break;
            case GYUTGI:
                ((FoulIndicator) findViewById(left ? R.id.left_foul2 : R.id.right_foul2)).setFoulValue(count);
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Board sync
    // ---------------------------------------------------------------------------------------------

    /**
     * A null device means every connected board. Scores, fouls, timeouts, names and colours are
     * always pushed; the clocks only when all displays are shown and the match is not paused.
     */
    protected void syncScoreToDevice(ScoreBoardDevice device, boolean showAllDisplays, boolean paused) {
        int left = leftScoreControl.getValue();
        int right = rightScoreControl.getValue();
        // The all-boards branch uses controller and broadcaster calls for every board; the other
        // branch sends only to the given device.
        if (device == null) {
            ScoreBoardController.updateScores(left, right);
            ScoreBoardBroadcaster.getInstance().setSetNumber(gameSystem.getSetNumber());
            ScoreBoardController.updateTeamNames(gameSystem.getLeftName(), gameSystem.getRightName());
            ScoreBoardController.updateTeamColors(gameSystem.getHomeColor(), gameSystem.getGuestColor());
            // Foul visibility stands for whether the sport has fouls at all.
            if (leftFoulIndicator.getVisibility() == View.VISIBLE) {
                // From the model: the indicators follow it a moment later.
                ScoreBoardController.updateLeftFoul((byte) gameSystem.getValueOr(AbstractMatch.MatchEvent.FOUL, DisplaySide.LEFT, 0));
                ScoreBoardController.updateRightFoul((byte) gameSystem.getValueOr(AbstractMatch.MatchEvent.FOUL, DisplaySide.RIGHT, 0));
            }
            if (showAllDisplays && !paused) {
                syncTimeToAllDevices();
                syncLimitTimeToAllDevices();
            }
            if (gameSystem instanceof TimerBoard) {
                TimerBoard timer = (TimerBoard) gameSystem;
                ScoreBoardController.updateMatchDisplayAll(timer.getLabelA(), timer.getLabelB(), timer.getLabelC(), timer.getCounter(), timer.getSubtitle());
            }
        } else {
            if (gameSystem instanceof TimerBoard) {
                TimerBoard timer = (TimerBoard) gameSystem;
                ScoreBoardController.updateMatchDisplay(device, timer.getLabelA(), timer.getLabelB(), timer.getLabelC(), timer.getCounter(), timer.getSubtitle());
            }
            ScoreBoardBroadcaster.getInstance().sendLeftScore(device, left);
            ScoreBoardBroadcaster.getInstance().sendRightScore(device, right);
            device.sendSetNumber(gameSystem.getSetNumber());
            ScoreBoardController.updateTeamNameOnDevice(device, gameSystem.getLeftName(), gameSystem.getRightName());
            ScoreBoardController.updateTeamColorsOnDevice(device, gameSystem.getHomeColor(), gameSystem.getGuestColor());
            if (leftFoulIndicator.getVisibility() == View.VISIBLE) {
                ScoreBoardController.updateLeftFoulOnDevice(device, (byte) gameSystem.getValueOr(AbstractMatch.MatchEvent.FOUL, DisplaySide.LEFT, 0));
                ScoreBoardController.updateRightFoulOnDevice(device, (byte) gameSystem.getValueOr(AbstractMatch.MatchEvent.FOUL, DisplaySide.RIGHT, 0));
            }
            if (showAllDisplays && !paused) {
                syncTimeToDevice(device);
                syncLimitTime(device);
            }
        }
    }

    protected void syncTimeToAllDevices() {
        // A running clock is sent as a counter start from the current time, so the boards count on
        // their own. A stopped clock is sent as a fixed time.
        if (gameSystem.isRunning()) {
            ScoreBoardController.startCounter(null, SportType.fromCode(sportType.code), CounterId.QUARTER_TIME_COUNTER_ID, gameSystem.getCurrentTime(), gameSystem.getEndTime());
        } else {
            ScoreBoardController.setGameTimeForSport(sportType, gameSystem.getCurrentTime(), gameSystem.getEndTime());
        }
    }

    protected void syncTimeToDevice(ScoreBoardDevice device) {
        if (gameSystem.isRunning()) {
            ScoreBoardController.startCounter(device, SportType.fromCode(sportType.code), CounterId.QUARTER_TIME_COUNTER_ID, gameSystem.getCurrentTime(), gameSystem.getEndTime());
        } else {
            // upCount passes the clock direction from the options to the device.
            device.configureMainTimer(gameSystem.getCurrentTime(), gameSystem.getEndTime(), upCount, null);
        }
    }

    protected void syncLimitTimeToAllDevices() {
        // Without the clock game there is no limit time to send.
        if (limitTimeGame == null) {
            return;
        }
        if (limitTimeGame.isLimitTimeRunning()) {
            ScoreBoardController.startCounter(null, SportType.fromCode(sportType.code), CounterId.LIMIT_TIME_COUNTER_ID, limitTimeGame.getLimitCurrentTime(), limitTimeGame.getLimitEndTime());
        } else {
            ScoreBoardController.setLimitTime(limitTimeGame.getLimitCurrentTime(), limitTimeGame.getLimitEndTime());
        }
    }

    protected void syncLimitTime(ScoreBoardDevice device) {
        if (limitTimeGame == null) {
            return;
        }
        if (limitTimeGame.isLimitTimeRunning()) {
            ScoreBoardController.startCounter(device, SportType.fromCode(sportType.code), CounterId.LIMIT_TIME_COUNTER_ID, limitTimeGame.getLimitCurrentTime(), limitTimeGame.getLimitEndTime());
        } else {
            device.configureLimitTimer(limitTimeGame.getLimitCurrentTime(), limitTimeGame.getLimitEndTime());
        }
    }

    /**
     * Pushes the whole state to every board (start, return from the background, clock reset).
     */
    protected void syncOnStart(boolean paused) {
        // showAllDisplays is always true here, so paused alone decides whether the clocks are
        // sent.
        syncScoreToDevice(null, true, paused);
    }

    // ---------------------------------------------------------------------------------------------
    // Indicator listener
    // ---------------------------------------------------------------------------------------------

    /**
     * Forwards user changes of an indicator to the model, which records them and pushes them to
     * the boards. Programmatic changes (byUser false) are not forwarded.
     */
    private class ElementListener implements ClickableTimer.ClickableTimerListener, HoldListener {
        private final AbstractMatch.MatchEvent event;
        private final DisplaySide side;

        ElementListener(AbstractMatch.MatchEvent event, DisplaySide side) {
            this.event = event;
            this.side = side;
        }

        @Override
        public void onValueChanged(ClickableTimer indicator, boolean byUser) {
            if (byUser) {
                // Forwarded like the score dialog's changes, but with the first flag false, the
                // same flags adjustScore uses for a score.
                gameSystem.updateElement(event, side, indicator.getValue(), false, true, true);
            }
        }

        @Override
        public void onHold(ClickableTimer indicator) {
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Activity
    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtils.setFullScreen(this);

        sportType = ControlActivityHelper.getSportType(this);
        try {
            options = new JSONArray(ControlActivityHelper.getGameSettingOption(this));
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "", e);
            options = new JSONArray();
        }
        ControlActivityHelper.loadPreferences();

        // The model comes first: the setup steps read it and its display stores the events.
        gameSystem = createGameSystem();
        gameSystem.setCallback(createGameListener());
        // Pickoff gets a PlayerEventHandler as the model's event display; every other sport gets a
        // MatchEventHandler.
        gameSystem.attachDisplay(sportType == BoardModeHolder.SportType.PICKOFF ? new PlayerEventHandler() : new MatchEventHandler());

        setContentView(getLayoutId());
        buttonHandler = new ControlButtonHandler(this);

        // Order matters. setupTimers creates timeSettingDialog, which setupMatchInfo uses. The
        // timeout indicators come before setupSentOffTimers. The cancel button exists before any
        // event can be recorded.
        setupTimers();
        findNameViews();
        setupMatchInfo();
        setupQuarterText();
        setupIndicators();
        setupTimeoutIndicators();
        setupLeftScoreControl();
        setupRightScoreControl();
        setupGameReportButton();
        setupSentOffTimers();
        setupCancelButton();
        setupDrawer();
        setupDrawerButtons();
        setupExtra();

        ControlActivityHelper.releaseDeviceListener(SportType.fromCode(sportType.code));
        ControlActivityHelper.takeVolumeControl(this);
        // Volumes are saved and muted here and restored in onDestroy.
        ControlActivityHelper.saveAndMuteVolumes();

        // Options are applied after every view exists, because they write into indicators and text
        // views.
        applySettings();
        // After the clock is configured: configuring it runs the model's timer once.
        setupGameCallbacks();
        // Checked only after the options, because they set the limit.
        if (!hasLimitTime()) {
            limitTimeIndicator.hide();
        }
        initMatchState();
        // After MATCH_START: the rule goes to the match it started.
        gameSystem.getDisplay().setMatchRule(options.toString());

        if (MTMApplication.analyticsEnabled) {
            analytics = FirebaseAnalytics.getInstance(this);
            Analytics.logEvent(analytics, getClass().getSimpleName(), Analytics.AnalyticsMenu.Control.name(), Analytics.AnalyticsEvent.Controller.category, Analytics.AnalyticsEvent.Controller.label);
            Analytics.logAction(analytics, Analytics.AnalyticsAction.PlayedSportType.name(), sportType.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each return to the foreground pushes the full state to every board.
        syncOnStart(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        drawerController.destroy();
        // The next start begins a fresh match.
        TerminationPrefs.setTerminationExpected(true);
        // The model is aborted and both clocks are stopped before the volume and sound cleanup.
        gameSystem.abort();
        gameSystem.stop();
        if (limitTimeGame != null) {
            limitTimeGame.stopLimitTime();
        }

        ControlActivityHelper.unregisterVolumeObserver();
        ControlActivityHelper.restoreVolumes();

        // MediaPlayer.create returns null when it fails, so only players that were created are
        // released.
        for (MediaPlayer player : soundPlayers) {
            if (player != null) {
                player.release();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the same exit dialog as the drawer's EXIT entry.
        UiUtils.showDialog(this, false, null);
    }

    @Override
    public void onNotificationConfirmed(DialogFragment dialog, String text) {
        // The text is saved before sending, so it is kept even if the send fails.
        PreferencesHolder.getPreferences().edit().putString(PreferenceKey.NOTIFICATION_KEY.name(), text).apply();

        int result = ScoreBoardHelper.sendLayoutMapToDevices(ScoreBoardHelper.buildNotificationMap(text), getString(R.string.synchronizing_screen), getString(R.string.screen_sync_failed), this);
        if (result == ErrorCode.SUCCESS.getValue()) {
            ((DrawerAdapter) drawerController.getListAdapter()).setEditMode(true);
        } else {
            // If no board accepted the notice, it is spoken on the phone instead.
            AlertSound.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public void onNotificationCancelled(DialogFragment dialog) {
    }
}
