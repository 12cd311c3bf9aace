/*
 * Runs a controller screen that keeps only the drawer buttons, the game clock and the limit-time
 * clock, turning most ControlActivity setup hooks into no-ops. A game time of 0 in the settings
 * sets clockDisabled. That hides the game clock, stops tick handling and limit-time indicator
 * updates, makes isBelowLimit report false and skips the main clock reset. createGameSystem builds
 * a LimitTimeGame that takes its foul state from the FoulStateImpl singleton and reports
 * limit-time stops to the indicator and the board. setupGameCallbacks forwards game-timer start,
 * stop, tick and finish events to the indicator and ScoreBoardController.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

import android.util.Log;
import android.view.View;

import app.color.CounterId;
import app.color.LampColor;
import org.json.JSONException;
import org.json.JSONObject;
import app.scoreboard.AbstractMatch;
import app.scoreboard.FoulStateImpl;
import game.LimitTimeGame;
import app.scoreboard.ScoreListener;
import app.model.BoardModeHolder;
import com.galtarix.library.scoreboard.ScoreBoardController;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.R;
import timer.Timer2;
import timer.TimerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShotClockControlActivity extends ControlActivity {
    private static final String LOG_TAG = "ShotClockControlActivity";

    /**
     * Set only by applySetting when the game time is 0; nothing in this class sets it back to
     * false.
     */
    private boolean clockDisabled = false;

    @Override
    protected void syncScoreToDevice(ScoreBoardDevice device, boolean showAllDisplays, boolean paused) {
        if (device == null) {
            if (showAllDisplays && !paused) {
                syncTimeToAllDevices();
                syncLimitTimeToAllDevices();
                return;
            }
        } else {
            if (showAllDisplays && !paused) {
                syncTimeToDevice(device);
                syncLimitTime(device);
            }
        }
    }

    @Override
    protected void updateLimitTimeIndicator(final int currentValue) {
        // With the clock disabled the indicator is left untouched, whatever value arrives.
        if (clockDisabled) return;
        super.updateLimitTimeIndicator(currentValue);
    }

    @Override
    protected boolean isBelowLimit(int currentValue, int last){
        // A disabled clock never counts as below the limit, so any logic the base class ties to
        // that check does not trigger.
        if (clockDisabled) return false;
        return super.isBelowLimit(currentValue, last);
    }

    /**
     * This empty hook and the ones that follow drop the base setup for names, match info, quarter
     * text, indicators, score controls, report and cancel buttons and sent-off timers, so none of
     * those views are bound here.
     */
    @Override
    protected void findNameViews(){

    }

    @Override
    protected void setupMatchInfo() {

    }

    @Override
    protected void updateQuarterText(int quarter) {

    }

    @Override
    protected void setupIndicators() {

    }

    @Override
    protected void setupTimeoutIndicators() {

    }

    @Override
    protected void setupRightScoreControl() {

    }

    @Override
    protected void setupLeftScoreControl() {

    }

    @Override
    protected void setupGameReportButton() {

    }

    @Override
    protected void setupSentOffTimers() {

    }

    @Override
    protected void setupDrawerButtons() {
        View panelLeftDrawer = this.findViewById(R.id.btn_left_drawer);
        View panelRightDrawer = this.findViewById(R.id.btn_right_drawer);

        List<View> viewList = new ArrayList<>(Arrays.asList(panelLeftDrawer, panelRightDrawer));
        setViewClickListeners(viewList);
    }

    @Override
    protected void setupCancelButton() {

    }

    @Override
    protected void setupQuarterText() {

    }

    @Override
    protected void setupExtra() {
        super.setupExtra();
    }

    @Override
    protected void applySetting(com.galtarix.library.data.MatchOptionManager.MatchOptionType option, JSONObject cardData) throws JSONException {
        super.applySetting(option, cardData);
        switch (option) {
            case GAME_SETTING_OPTION_GAME_TIME:
                int gameTime = cardData.getInt("initValue");
                if (gameTime == 0) {
                    gameSystem.setPeriodLength(0);
                    gameSystem.setCurrentTime(0);
                    gameSystem.setTimerValue(0);
                    clockDisabled = true;
                    gameTimeIndicator.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    protected void updateIndicatorValue(AbstractMatch.MatchEvent type, ScoreBoardDeviceFeatureInterface.DisplaySide side, int count) {

    }

    @Override
    protected AbstractMatch createGameSystem() {
        limitTimeGame = new LimitTimeGame() {
            @Override public boolean isFoulActive() {
                return FoulStateImpl.getInstance().isFoulActive();
            }
            @Override public void setFoulActive(boolean active) {
                FoulStateImpl.getInstance().setFoulActive(active);
            }
            @Override
            public void resetClock(boolean hardReset) {
                if (!clockDisabled) {
                    super.resetClock(hardReset);
                }
                super.resetLimitTime();

                syncOnStart(false);
            }

            @Override
            protected void onLimitTimeStopped() {
                if (getTimerLimit() == LIMIT_TIME_MAX_VALUE) {
                    limitTimeIndicator.onUpCountStopped();
                } else {
                    limitTimeIndicator.onDownCountStopped();
                }
                ScoreBoardController.stopLimitTime();
            }

            @Override
            protected void pushToDisplay(AbstractMatch.DisplayField element, Object data) {
            }
        };

        setupLimitTimeCallback();
        return limitTimeGame;
    }

    @Override
    protected ScoreListener createGameListener() {
        return new ScoreListener() {
            @Override
            public void onTeamColorsChanged(AbstractMatch game, LampColor homeColor, LampColor guestColor, boolean updateUi, boolean storeRecord, boolean reflectRemote) {

            }

            @Override
            public void onSetStarted(AbstractMatch game, int setNumber) {

            }

            @Override
            public void onEventSent(AbstractMatch game, AbstractMatch.MatchEvent eventType, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object data) {

            }

            @Override
            public void onTeamNamesChanged(AbstractMatch game, String homeName, String guestName) {

            }

            @Override
            public void onNameChanged(AbstractMatch game, String homeName, String guestName) {
            }

            @Override
            public void onSetEnded(AbstractMatch game, int left, int right) {

            }

            @Override
            public void onEventRecorded(AbstractMatch game, AbstractMatch.MatchEvent eventType, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object data, JSONObject info) {
            }

            @Override
            public void onElementUpdated(AbstractMatch game, AbstractMatch.MatchEvent eventType, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object data) {
            }

            @Override
            public void onMatchStarted(AbstractMatch game) {
            }

            @Override
            public void onMatchEnded(AbstractMatch game, int leftScore, int rightScore) {

            }
        };
    }

    @Override
    protected void setupGameCallbacks() {
        gameSystem.addListener(new TimerListener() {
                                      // Counts enabled ticks since the last start; onStarted
                                      // resets it to 0.
                                      private int tickCount = 0;
                                       @Override
                                       public void onStarted(Timer2 timer) {
                                           tickCount = 0;
                                           // A start drives both the local indicator and the
                                           // board's game time.
                                           gameTimeIndicator.startTimer();
                                           ScoreBoardController.startGameTime();
                                       }
                                       @Override
                                       public void onStopped(Timer2 timer) {
                                           // On stop, the board receives the exact current and end
                                           // times so both displays agree.
                                           gameTimeIndicator.updateState();
                                           ScoreBoardController.setGameTime(timer.getCurrentTime(), timer.getEndTime());
                                       }

                                       @Override
                                       public void onTicked(Timer2 timer) {
                                           if (!clockDisabled) {

                                               Log.d(LOG_TAG, "timerInterface " + timer.getCurrentTime());

                                               int currentTime = timer.getCurrentTime();
                                               gameTimeIndicator.showValue(currentTime);
                                               // A resync is needed only when the timer has halted.
                                               if (!timer.isRunning()) {
                                                   Log.d(LOG_TAG, "timerInterface main timer sync " + currentTime);
                                                   ScoreBoardController.setGameTime(currentTime, timer.getEndTime());
                                               }

                                               // tickCount advances only in onTicked and only
                                               // while the clock is enabled. The counter sync below
                                               // therefore fires on every 48th such call after the
                                               // last start.
                                               tickCount++;

                                               // Periodically push the quarter time counter to the board
                                               if (tickCount >= 48) {
                                                   // Division by 100 then a cast to short, so a
                                                   // currentTime of 123456 sends 1234.
                                                   ScoreBoardController.syncCounter(CounterId.QUARTER_TIME_COUNTER_ID,  (short)(currentTime/100));
                                                   tickCount = 0;
                                               }
                                           }
                                       }

                                       @Override
                                       public void onFinished(Timer2 timer) {
                                           // onBuzzer runs when the timer finishes even if the
                                           // clock is disabled, since this callback does not check
                                           // the flag.
                                           onBuzzer();
                                       }
                                   }

        );
    }

    @Override
    protected int getLayoutId() {
        // Supplies the shot-clock layout, which must contain the drawer buttons and the ids the
        // base class looks up.
        return R.layout.activity_shotclock_mode;
    }
}
