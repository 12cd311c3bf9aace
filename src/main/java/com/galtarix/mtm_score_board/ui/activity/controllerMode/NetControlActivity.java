/*
 * Runs the scoring screen for a net-sport match: score taps, undo, set changes and timer events
 * drive a VolleyballMatch subclass, which holds the match state. Results come back through
 * matchEventListener, which updates the local views and sends changes to connected scoreboards
 * through ScoreBoardController and ScoreBoardBroadcaster. onCreate must keep its order: the match
 * is built first, then the views that read from it, then applyMatchOptions (inside
 * initMatchState), which writes into both, then hideUnusedViews, which reads timerEnabled set by
 * those options. Undo pops recorded JSON events and reverses score and serve changes, and the
 * cancel buttons follow whether anything is left to pop. Board sync runs for all boards on start
 * and for one device on connect or mirror.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galtarix.mtm_score_board.application.MTMApplication;

import analytics.Analytics;
import app.bluetooth3.BluetoothManager;
import app.color.CounterId;
import app.color.ElementFlags;
import app.color.ElementRegistry;
import app.color.LampColor;
import buzzer.BuzzerPlayer;
import app.resources.ContextHolder;
import org.json.JSONObject;
import org.json.JSONArray;
import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.DeviceModelId;
import app.scoreboard.dialog.BluetoothConnectDialog;
import app.scoreboard.dialog.CourtChangeDialog;
import app.scoreboard.dialog.NotificationInputDialog;
import app.scoreboard.dialog.TimeSettingDialog;
import adapter.DrawerAdapter;
import adapter.DrawerItem;
import app.scoreboard.event.MatchEventHandler;
import app.indicator.ClickableTimer;
import listener.ScoreIndicatorListener;
import app.scoreboard.AbstractMatch;
import app.scoreboard.ScoreListener;
import app.scoreboard.VolleyballMatch;
import app.model.BoardModeHolder;
import app.model.MatchEvents;
import com.galtarix.mtm_score_board.data.PreferenceKey;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import app.scoreboard.settings.SyncScreenHelper;
import app.sound.AlertSound;
import app.court.SportType;
import sync.DeviceSyncTask;
import timer.Timer2;
import timer.TimerListener;
import app.util.DeviceIdHolder;
import app.util.PreferencesHolder;
import app.util.TerminationPrefs;
import app.util.UiUtils;
import app.util.VibratorHelper;

import com.galtarix.library.scoreboard.ScoreBoardBroadcaster;
import com.galtarix.library.scoreboard.ScoreBoardController;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.library.scoreboard.ScoreBoardHelper;
import com.galtarix.library.scoreboard.layout.ScoreboardLayouts;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;
import com.galtarix.mtm_score_board.ui.indicator.setScore.SetScoreIndicator;
import com.galtarix.mtm_score_board.ui.indicator.timeout.TimeoutIndicator;
import com.galtarix.mtm_score_board.ui.indicator.timer.LimitTimeIndicator;
import com.galtarix.mtm_score_board.ui.indicator.timer.MinutesTimerIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * Control activity for scoring a match.
 */
public class NetControlActivity extends AppCompatActivity implements NotificationInputDialog
        .NotificationInputListener {
    private static final String TAG = "NetControlActivity";
    /**
     * Created when the activity instance is built, using ContextHolder's context rather than this
     * activity, so they exist before onCreate. The list goes to the drawer click listener and is
     * released in onDestroy. MediaPlayer.create returns null when creation fails, which is why
     * onDestroy checks each entry.
     */
    private List<MediaPlayer> soundPlayers = Arrays.asList(new MediaPlayer[]{
            MediaPlayer.create(ContextHolder.getContext(), R.raw.whistle),
            MediaPlayer.create(ContextHolder.getContext(), R.raw.clap)});

    private class ControlFlags {
        public boolean autoStart = false;
        public boolean autoStop = false;
        public boolean autoReset = false;
        public boolean autoSync = false;

        // set while the sides are swapped after a set
        public boolean suppressEvent = false;
    }

    /**
     * Match option objects, each with an "optionType" and keys that depend on the type.
     * applyMatchOptions reads them, and onCreate passes the whole array as a string to the
     * display's setMatchRule.
     */
    private JSONArray options;
    /**
     * Built in setupMatchController as an anonymous subclass. Scores, set numbers, serve, clock
     * and the undo history all live here, and the views only mirror it through matchEventListener.
     */
    private VolleyballMatch matchController;

    /**
     * Read from ControlActivityHelper in onCreate. TABLE_TENNIS switches to split set-score
     * indicators, serve-linked team colours and blinking, hidden timeout slots and the
     * time-setting dialog on timer tap.
     */
    private BoardModeHolder.SportType sportType;

    private ScoreIndicator leftScore;
    private ScoreIndicator rightScore;

    private TimeoutIndicator leftTimeout;
    private TimeoutIndicator rightTimeout;
    private SetScoreIndicator setScoreIndicator;
    /**
     * This indicator and leftSetScore show set scores for table tennis; for every other sport
     * setScoreIndicator shows them.
     */
    private ScoreIndicator rightSetScore;
    private ScoreIndicator leftSetScore;

    private MinutesTimerIndicator mainTimer;
    /**
     * Its time is pushed to boards only once matchController.isMatchFinished() reports true, as
     * syncLimitTimer and stopTimers show.
     */
    private LimitTimeIndicator timeoutTimer;

    private TextView curSetText;
    /**
     * Taken from option case 7, and stays 0 when no such option exists. It is written back to the
     * match after each set, on a restart from the match-ended dialog, and by cancelLastEvent when
     * an undo reaches the counter - 1 / counter - 2 position.
     */
    private int serveInterval;
    private EditText leftTeamNameEdit;
    private EditText rightTeamNameEdit;
    private ImageView leftServeIcon;
    private ImageView rightServeIcon;
    /**
     * Both cancel buttons are enabled by onEventRecorded. They are disabled at set start, or when
     * an undo leaves no pending events.
     */
    private Button leftCancelButton;
    private Button centerCancelButton;
    /**
     * Set by option case 16 when its value is above zero. It decides whether the main timer is
     * shown in hideUnusedViews and whether onCreate starts the match at once.
     */
    private boolean timerEnabled = false;
    private ControlFlags flags = new ControlFlags();

    private ControlPageDrawer drawerController;
    private TimeSettingDialog setTimeDialog;
    private FirebaseAnalytics analytics;
    /**
     * Registered on matchController in setupMatchController. onEventSent carries changes out to
     * the boards, and onElementUpdated applies them to this screen's views.
     */
    private ScoreListener matchEventListener = new ScoreListener() {
        @Override
        public void onEventSent(AbstractMatch match, AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object value) {
            switch (event) {
                case SCORE: {
                    if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                        // Score values arrive boxed; a non-Integer value here would throw
                        // ClassCastException.
                        ScoreBoardBroadcaster.getInstance().updateScoreOnLeft((Integer) value);
                    } else {
                        ScoreBoardBroadcaster.getInstance().updateScoreOnRight((Integer) value);
                    }
                    break;
                }

                case SET_SCORE: {
                    // Only one side's set score comes with the event, so both sides are read back
                    // from the match and sent together.
                    int left = match.getValue(AbstractMatch.MatchEvent.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
                    int right = match.getValue(AbstractMatch.MatchEvent.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);
                    ScoreBoardController.setScoreOnAll(left, right);
                    break;
                }
                case SERVE: {
                    int code = 1;
                    ScoreBoardController.sendToAllDevices(side, (byte) code, true);
                    break;
                }
                case SET_NUMBER: {
                    ScoreBoardBroadcaster.getInstance().setSetNumber((Integer) value);
                    break;
                }
            }
        }

        @Override
        public void onElementUpdated(AbstractMatch match, AbstractMatch.MatchEvent type, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object arg) {
            switch (type) {
                case SCORE: {
                    updateScore(side, (Integer) arg);
                    break;
                }
                case SET_SCORE: {
                    // For table tennis the combined indicator is hidden (see
                    // setupSetScoreIndicator), so each side's own indicator is set instead.
                    if (sportType == BoardModeHolder.SportType.TABLE_TENNIS) {
                        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                            leftSetScore.setValueInternal((Integer) arg, false);
                        } else if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) {
                            rightSetScore.setValueInternal((Integer) arg, false);
                        }
                    } else {
                        setScoreIndicator.setScore(side, (Integer) arg);
                    }
                    break;
                }
                case SERVE: {
                    updateServeIcon(side);
                    if (sportType == BoardModeHolder.SportType.TABLE_TENNIS) {
                        // Only in table tennis, serve changes the board colours. A LEFT serve
                        // sends OFF first and the guest colour second; a RIGHT serve sends the
                        // home colour first and OFF second. The blink side then follows the serve
                        // and blinking is disabled.
                        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                            ScoreBoardController.changeTeamColor(LampColor.OFF, matchController.getGuestColor());
                        } else {
                            ScoreBoardController.changeTeamColor(matchController.getHomeColor(), LampColor.OFF);
                        }
                        ScoreBoardController.setBlinkSide(side);
                        ScoreBoardController.setBlinkEnabled(false);
                    }
                    break;
                }
                case SET_NUMBER: {
                    // The %d format needs an integer argument, or String.format throws. For
                    // example, 3 gives "3 SET", the same form setupSetText uses for the first set.
                    curSetText.setText(String.format("%d SET", arg));
                    break;
                }
            }
        }

        @Override
        public void onMatchEnded(AbstractMatch match, int left, int right) {
            // The dialog shows both names and the final set totals passed in. "No" restarts a new
            // match in this activity, and "Yes" closes it.
            CourtChangeDialog dialog = new CourtChangeDialog(NetControlActivity.this);

            dialog.showMatchFinished(matchController.getLeftName(), matchController.getRightName(), left, right, new CourtChangeDialog.ResultListener() {
                @Override
                public void onResult(int id) {
                    switch (id) {
                        case R.id.btn_no:
                            // The restart runs between markSuspended and clearSuspended. The
                            // device id and Bluetooth listener are cleared, and the match is
                            // reset. It is started at once only in untimed mode. In timed mode
                            // (isTieBreak) score input stays locked, and only onEventPrepare
                            // unlocks it again.
                            matchController.markSuspended();
                            DeviceIdHolder.reset();
                            BluetoothManager.getInstance().setListener(null);
                            matchController.resetMatch();
                            if (!matchController.isTieBreak()) {
                                matchController.startMatch();
                            }
                            if (matchController.isTieBreak()) {
                                leftScore.setUserInteraction(false);
                                rightScore.setUserInteraction(false);
                            }
                            // Puts the option's serve interval back after the reset.
                            matchController.setServeInterval(serveInterval);
                            matchController.clearSuspended();
                            break;
                        case R.id.btn_yes:
                            finish();
                            break;
                    }
                }
            });
        }

        @Override
        public void onMatchStarted(AbstractMatch match) {
            Log.d(TAG, "onMatchStarted ");
            // Both score displays are cleared before the first set is opened through startNextSet.
            leftScore.resetDisplay();
            rightScore.resetDisplay();
            matchController.startNextSet();
        }

        @Override
        public void onSetStarted(AbstractMatch match, int setNumber) {
            Log.d(TAG, "onSetStarted " + setNumber);
            // A new set starts with nothing to undo; onEventRecorded enables the buttons on the next
            // recorded event.
            leftCancelButton.setEnabled(false);
            centerCancelButton.setEnabled(false);
            if (sportType == BoardModeHolder.SportType.TABLE_TENNIS) {
                // Table tennis boards pause their serve blink while a new set begins.
                ScoreBoardController.pauseBlink();
            }
        }

        @Override
        public void onNameChanged(AbstractMatch match, String leftName, String rightName) {
        }

        @Override
        public void onTeamNamesChanged(AbstractMatch match, String leftName, String rightName) {
            // The name edits, the match title and the boards all follow the names the match
            // reports.
            leftTeamNameEdit.setText(leftName);
            rightTeamNameEdit.setText(rightName);
            ControlActivityHelper.updateMatchTitle(matchController, leftName, rightName);
            ScoreBoardController.updateTeamNames(leftName, rightName);
        }

        @Override
        public void onTeamColorsChanged(AbstractMatch match, LampColor left, LampColor right, boolean updateUi, boolean storeRecord, boolean reflectRemote) {
            // Team name colours follow only with updateUi. Board colours are always set, but pushed
            // as an update only with reflectRemote.
            if (updateUi) {
                leftTeamNameEdit.setTextColor(left.colorValue);
                rightTeamNameEdit.setTextColor(right.colorValue);
            }
            ScoreBoardController.setTeamColors(left, right);
            if (reflectRemote) {
                ScoreBoardController.updateTeamColors(left, right);
            }
        }

        @Override
        public void onSetEnded(AbstractMatch match, int leftSets, int rightSets) {
            // Restores the option's serve interval, which onSetFinished sets to 1 for table
            // tennis.
            matchController.setServeInterval(serveInterval);
            // No set-result dialog is shown while isEndingMatch reports true.
            if (!matchController.isEndingMatch()) {
                CourtChangeDialog dialog = new CourtChangeDialog(NetControlActivity.this);

                dialog.showResult(
                        matchController.getLeftName(),
                        matchController.getRightName(),
                        matchController.getValueOr(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, 0),
                        matchController.getValueOr(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, 0),
                        new CourtChangeDialog.ResultListener() {
                            @Override
                            public void onResult(int id) {
                                // Only the "yes" button swaps sides. Any button then resets the
                                // scores and starts the next set.
                                switch (id) {
                                    case R.id.btn_yes:
                                        flags.suppressEvent = true;
                                        matchController.swapSides();
                                        flags.suppressEvent = false;
                                        break;
                                }

                                matchController.resetScores();
                                matchController.startNextSet();
                            }
                        }
                );
            }
        }

        @Override
        public void onEventRecorded(AbstractMatch match, AbstractMatch.MatchEvent type, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object arg, JSONObject evt) {
            // Start and end markers do not enable undo; any other recorded event does.
            if (type == AbstractMatch.MatchEvent.MATCH_START || type == AbstractMatch.MatchEvent.SET_START || type == AbstractMatch.MatchEvent.SET_END) {
                return;
            }

            leftCancelButton.setEnabled(true);
            centerCancelButton.setEnabled(true);
        }
    };

    // MT-300 devices get extra drawer slots
    private void applyDeviceMode(DeviceModelId modelId) {
        // Called for both MT_200 and MT_300 from DEVICE_CONNECTED, but only MT_300 changes the
        // drawer, adding six slot items after the two sound entries.
        if (modelId == DeviceModelId.MT_300) {
            DrawerAdapter adapter = (DrawerAdapter) drawerController.getListAdapter();
            int TOTAL_COUNTER = 6;
            adapter.addSlotItems(TOTAL_COUNTER);
        }
    }

    /**
     * Runs a DeviceSyncTask without naming a device, using an empty callback. The only caller is a
     * background thread started when the left drawer closes in edit mode.
     */
    private void syncDeviceTimer() {
        DeviceSyncTask task = new DeviceSyncTask(this, matchController) {
            @Override
            public void onDeviceSynced(ScoreBoardDeviceFeatureInterface handler) {
            }
        };

        task.start();
    }

    /**
     * Syncs the timer to one device and returns what startFor reports; the DEVICE_CONNECTED caller
     * ignores that result.
     */
    private boolean syncTimerForDevice(ScoreBoardDevice device) {
        DeviceSyncTask task = new DeviceSyncTask(this, matchController) {
            @Override
            public void onDeviceSynced(ScoreBoardDeviceFeatureInterface handler) {
                Log.d(TAG, "----------- MT 300 Timer sync ----------------");
            }
        };

        return task.startFor(device, null);
    }

    /**
     * Reads timerEnabled, so it must run after initMatchState has applied the options. When the
     * timer is hidden, match_seq stays INVISIBLE and keeps its space. When the timer is shown,
     * match_seq is GONE so the timer can take that space.
     */
    private void hideUnusedViews() {
        findViewById(R.id.contest_session_id).setVisibility(View.INVISIBLE);
        findViewById(R.id.device_id).setVisibility(View.INVISIBLE);
        findViewById(R.id.court_number).setVisibility(View.INVISIBLE);
        findViewById(R.id.match_title).setVisibility(View.GONE);
        if (timerEnabled) {
            mainTimer.show();
            findViewById(R.id.match_seq).setVisibility(View.GONE);
        } else {
            findViewById(R.id.match_seq).setVisibility(View.INVISIBLE);
            mainTimer.setVisibility(View.GONE);
        }
        findViewById(R.id.event_seq).setVisibility(View.INVISIBLE);
        findViewById(R.id.match_number).setVisibility(View.INVISIBLE);
        findViewById(R.id.ip_indicator).setVisibility(View.GONE);
        findViewById(R.id.MatchStartButton).setVisibility(View.INVISIBLE);
        findViewById(R.id.monitoring_mode_checkbox).setVisibility(View.INVISIBLE);
        findViewById(R.id.immediately_match_check_box).setVisibility(View.INVISIBLE);
    }

    private void setupSetTimeDialog() {
        // Shown by pauseMatchTimer for table tennis. When the dialog is dismissed, its game time
        // becomes the match's current clock time.
        setTimeDialog = new TimeSettingDialog(this, sportType);
        setTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TimeSettingDialog d = (TimeSettingDialog) dialog;
                int time = d.getGameTime();
                matchController.setCurrentTime(time);
            }
        });
    }

    private void setupDrawer() {
        // The two sound entries sit at positions 0 and 1; MT_300 slot items are appended after
        // them when such a device connects.
        DrawerAdapter adapter = new DrawerAdapter(getApplicationContext());

        adapter.addItem(getString(R.string.whistle));
        adapter.addItem(getString(R.string.cheer));

        // The listener holds the activity only through a WeakReference, and plays from the shared
        // soundPlayers.
        DrawerAdapter.DrawerItemClickListener listener = new DrawerAdapter.DrawerItemClickListener(new WeakReference<>(this), soundPlayers) {
            @Override
            protected void onItemClickOperation(AdapterView<?> parent, View view, int position, long id) {
                // Base handling runs first, then the position goes to SyncScreenHelper for the
                // current sport. Analytics logging, including the clicked item's text, happens
                // only when MTMApplication.analyticsEnabled is set.
                super.onItemClickOperation(parent, view, position, id);

                SyncScreenHelper.handleTimeoutOrSubstitute(NetControlActivity.this, parent, SportType.fromCode(sportType.code), position);
                if (MTMApplication.analyticsEnabled) {
                    Analytics.logEvent(analytics, Analytics.AnalyticsEvent.ControlLeftDrawerName.name(), Analytics.AnalyticsMenu.Control_drawer.name(), Analytics.AnalyticsEvent.ControlLeftDrawerName.category, Analytics.AnalyticsEvent.ControlLeftDrawerName.label);
                    Analytics.logAction(analytics, Analytics.AnalyticsAction.SoundEffectSport.name(), sportType.toString());
                    Analytics.logAction(analytics, Analytics.AnalyticsAction.SoundEffectMenu.name(), ((DrawerItem) parent.getAdapter().getItem(position)).text);
                }
            }
        };

        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                DrawerAdapter adapter = (DrawerAdapter) drawerController.getListAdapter();
                // Edit mode is entered after a successful layout send, from the left-top button or
                // onNotificationConfirmed. Closing the left drawer ends it and resyncs the device
                // timer on a new thread, off the UI thread.
                if (adapter.isEditMode() && drawerView.getId() == R.id.control_page_left_drawer_layout) {
                    adapter.setEditMode(false);

                    (new Thread() {
                        @Override
                        public void run() {
                            syncDeviceTimer();
                        }
                    }).start();
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };

        // The drawer controller must exist before applyMatchOptions runs, because option case 16
        // calls enableTimeReset on it.
        drawerController = new ControlPageDrawer(
                this,
                R.id.control_page_control_drawer_layout,
                adapter,
                listener,
                drawerListener
        );

        // Time reset starts disabled; only timed mode, from option case 16, turns it on.
        drawerController.disableTimeReset();
        drawerController.setListener(new ControlPageDrawer.ControlPageListener() {
            @Override
            public void onEvent(ControlPageDrawer.ControlPageEvent event, Object controller) {
                switch (event) {
                    case LEFT_TOP_BUTTON_CLICKED: {
                        String title = getString(R.string.synchronizing_screen);
                        String error = getString(R.string.screen_sync_failed);

                        // Edit mode is entered only when sending the default FACEBOOK_NOTIFICATION
                        // layout returns the SUCCESS code.
                        if (ScoreBoardHelper.sendLayoutToDevices(ScoreboardLayouts.getDefaultLayout(ScoreboardLayouts.LayoutType.FACEBOOK_NOTIFICATION).toXml(), title, error, NetControlActivity.this) == ErrorCode.SUCCESS.getValue()) {
                            DrawerAdapter adapter = (DrawerAdapter) drawerController.getListAdapter();
                            adapter.setEditMode(true);
                        }

                        break;
                    }

                    case SCORE_RESET: {
                        // Undoes events one by one until none are pending. The break stops on the
                        // first failed undo, so an event that cannot be popped does not keep the
                        // loop spinning.
                        while (matchController.hasPendingEvents()) {
                            if (!cancelLastEvent()) {
                                break;
                            }
                        }
                        drawerController.close();
                        break;
                    }
                    case TIME_RESET: {
                        matchController.resetClockSafe(false);
                        drawerController.close();
                        break;
                    }
                    case COURT_CHANGE: {
                        matchController.swapSides();
                        drawerController.close();
                        break;
                    }
                    case GAME_RESET: {
                        // resetMatch is followed by undoToLimit, and the drawer closes afterwards.
                        matchController.resetMatch();
                        matchController.undoToLimit();
                        drawerController.close();
                        break;
                    }
                    case LAUNCH_CONNECT:
                        ControlActivityHelper.showDeviceScan(NetControlActivity.this);
                        break;
                    case OPTION_PAGE:
                        ControlActivityHelper.showSettingDialog(NetControlActivity.this);
                        drawerController.close();
                        break;
                    case EXIT: {
                        // Uses the same dialog call as onBackPressed.
                        UiUtils.showDialog(
                                NetControlActivity.this,
                                false,
                                null
                        );
                        break;
                    }

                    case DEVICE_CONNECTED: {
                        // Only ScoreBoardDevice controllers are handled; any other object is
                        // logged and ignored.
                        if (controller instanceof ScoreBoardDevice) {
                            ScoreBoardDevice device = (ScoreBoardDevice) controller;

                            DeviceModelId modelId = device.getState().modelId;

                            if (modelId == DeviceModelId.MT_200 || modelId == DeviceModelId.MT_300) {
                                applyDeviceMode(modelId);
                            }

                            ControlActivityHelper.bindDeviceListener(device, SportType.fromCode(sportType.code));
                            // Dot-matrix devices get a timer sync. Every other device type gets a
                            // full score sync, including the set number. Every handled device then
                            // receives the current time and default time zone.
                            if (device.getState().deviceType == DeviceType.DOT_MATRIX) {
                                syncTimerForDevice(device);
                            } else {
                                syncDeviceScores(device, false);
                            }
                            device.setTimeZone(System.currentTimeMillis(), TimeZone.getDefault());
                        } else {
                            Log.w(TAG, "Connected device is not a multi-scoreboard");
                        }
                        break;
                    }

                    case DEVICE_DISCONNECTED: {
                        // Here the controller is cast to ScoreBoardDeviceHandler, not
                        // ScoreBoardDevice.
                        ControlActivityHelper.showDisconnectedMessage(NetControlActivity.this, (ScoreBoardDeviceHandler) controller);
                        break;
                    }

                    case DEVICE_MIRRORED: {
                        // A mirrored device gets the full per-device sync, except the set number.
                        syncDeviceScores((ScoreBoardDevice) controller, true);
                        break;
                    }
                }
            }
        });

        findViewById(R.id.btn_left_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both drawer buttons give a long vibration before opening their side's drawer.
                VibratorHelper.vibrateLong();
                drawerController.open(Gravity.LEFT);
            }
        });

        findViewById(R.id.btn_right_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorHelper.vibrateLong();
                drawerController.open(Gravity.RIGHT);
            }
        });
    }

    private void setupMatchController() {
        // The overrides here are hooks into the match's own flow. They reach back into this
        // activity's indicators and timers, so they must only fire after initViews has set those
        // fields.
        matchController = new VolleyballMatch(sportType, null) {
            @Override
            protected void onSetFinished(int left, int right) {
                // After a set ends, both score caps are raised to 99, replacing the finish score
                // from option case 8. Table tennis also switches to a serve interval of 1.
                NetControlActivity.this.leftScore.setMaxScoreValue(99);
                NetControlActivity.this.rightScore.setMaxScoreValue(99);
                if (this.config == BoardModeHolder.SportType.TABLE_TENNIS) {
                    setServeInterval(1);
                }
            }

            @Override
            protected int validateValue(AbstractMatch.MatchEvent type, int arg) {
                // A SET_NUMBER change after the match has started is recorded, under the LEFT
                // side, and reported to the controller. Every call returns SUCCESS, so no value is
                // rejected here.
                if (type == AbstractMatch.MatchEvent.SET_NUMBER && isMatchStarted()) {
                    recordEvent(type, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, arg);
                    notifyController(type, null, arg);
                }

                return ErrorCode.SUCCESS.getValue();
            }

            @Override
            protected synchronized int validateElement(AbstractMatch.MatchEvent element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
                // Element changes are refused with NOT_STARTED unless the match has started or is
                // ending; the score listeners' onMatchNotStarted shows the toast for the same
                // condition.
                if (!matchController.isMatchStarted() && !matchController.isEndingMatch()) {
                    Log.w(CLASS_NAME, "Wrong-------- " + element + " " + side + " " + value);
                    return ErrorCode.NOT_STARTED.getValue();
                }

                return ErrorCode.SUCCESS.getValue();
            }

            @Override
            protected void onEventPrepare() {
                // In timed mode the clock is paused first, and then score input is unlocked. This
                // is the only place in this activity that unlocks the score indicators.
                if (isTieBreak()) {
                    pause();
                }

                NetControlActivity.this.leftScore.setUserInteraction(true);
                NetControlActivity.this.rightScore.setUserInteraction(true);
            }

            @Override
            protected void onSetEndPrepare() {
                // The parent's handling runs first. Timers are stopped only in timed mode, and the
                // limit timer is rewound to its start time only once the match is finished.
                super.onSetEndPrepare();

                if (isTieBreak()) {
                    NetControlActivity.this.stopTimers();
                }

                // initialize timeoutTimer
                if (isMatchFinished()) {
                    timeoutTimer.setCurrentTime(timeoutTimer.getStartTime());
                }
            }
        };
        // The match starts untimed, and option case 16 can switch it to timed later.
        matchController.setTieBreak(false);
        matchController.setCallback(matchEventListener);
        matchController.attachDisplay(new MatchEventHandler());
        // Needs matchController already assigned, because the timer listener is added to it.
        setupTimerListener();
    }

    private void setupMainTimer() {
        this.mainTimer = (MinutesTimerIndicator) findViewById(R.id.main_timer_control);
        // A tap stops the clock and, for table tennis, opens the time dialog. A long press stops a
        // running clock. If the clock is not running, it is reset only when it shows time left or
        // the match has started; for example, at 0 before the match starts, a long press only
        // vibrates.
        this.mainTimer.addIndicatorListener(new ClickableTimer.ClickableTimerListener() {
            @Override
            public void onValueChanged(ClickableTimer i, boolean user) {
            }

            @Override
            public void onClick(ClickableTimer i) {
                pauseMatchTimer();
                VibratorHelper.vibrateLong();
            }

            @Override
            public void onLongClick(ClickableTimer i) {
                if (matchController.isRunning()) {
                    matchController.stop();
                } else if (matchController.getCurrentTime() > 0 || matchController.isMatchStarted()) {
                    matchController.resetTimer();
                }

                VibratorHelper.vibrateLong();
            }
        });

        // The timer is shown without milliseconds.
        this.mainTimer.setMilliSecModeEnabled(false);
    }

    private void setupTeamNames() {
        // A long press makes a name editable; returning false lets the long click carry on to the
        // view's default handling. On Done, the keyboard is hidden and the name goes to whichever
        // team teamOf maps to that side, so names still land on the right team after a side swap.
        // The name is also saved per sport, and the field is made non-focusable again.
        this.leftTeamNameEdit = (EditText) findViewById(R.id.Leftteam_Name_txt);
        this.rightTeamNameEdit = (EditText) findViewById(R.id.Rightteam_Name_txt);
        this.leftTeamNameEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                leftTeamNameEdit.setFocusable(true);
                leftTeamNameEdit.setFocusableInTouchMode(true);

                return false;
            }
        });
        this.leftTeamNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action, KeyEvent e) {
                boolean handled = false;
                if (action == EditorInfo.IME_ACTION_DONE) {
                    String name = v.getText().toString();

                    Log.d(TAG, "LeftTeamName input done=" + name);
                    InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    matchController.setTeamName(matchController.teamOf(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT), name, true);
                    BoardModeHolder.saveTeamName(sportType, matchController.teamOf(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT), name);

                    leftTeamNameEdit.setFocusable(false);
                    leftTeamNameEdit.setFocusableInTouchMode(false);

                    handled = true;
                }

                return handled;
            }
        });

        this.rightTeamNameEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                rightTeamNameEdit.setFocusable(true);
                rightTeamNameEdit.setFocusableInTouchMode(true);

                return false;
            }
        });
        this.rightTeamNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action, KeyEvent e) {
                boolean handled = false;
                if (action == EditorInfo.IME_ACTION_DONE) {
                    String name = v.getText().toString();

                    Log.d(TAG, "RightTeamName input done=" + name);
                    InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    matchController.setTeamName(matchController.teamOf(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT), name, true);
                    BoardModeHolder.saveTeamName(sportType, matchController.teamOf(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT), name);

                    rightTeamNameEdit.setFocusable(false);
                    rightTeamNameEdit.setFocusableInTouchMode(false);

                    handled = true;
                }

                return handled;
            }
        });
        // setupServeIcons reads the match's home and guest colours, which is why onCreate builds
        // the match before initViews.
        setupServeIcons();
    }

    private void setupScoreIndicators() {
        // Both score indicators start locked; only onEventPrepare unlocks them.
        leftScore = (ScoreIndicator) findViewById(R.id.left_score);
        rightScore = (ScoreIndicator) findViewById(R.id.right_score);
        leftScore.setUserInteraction(false);
        rightScore.setUserInteraction(false);

        leftScore.addListener(new ScoreIndicatorListener() {
            @Override
            public void onUserChanged(ClickableTimer i, boolean user) {
                // Only changes flagged as made by the user go into the match; calls with user
                // false are ignored.
                if (user) {
                    matchController.setElement(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, i.getValue(), false);
                }
            }

            @Override
            public void onReleased(ClickableTimer i) {
                // With text-to-speech on, the score is announced after release. If the first
                // registered element has its flag set, the order is reversed: with left 5 and
                // right 3, the call becomes announceScore(3, 5). With no registered elements, left
                // is read first.
                if (ControlActivityHelper.isTtsEnabled()) {
                    int left = leftScore.getValue();
                    int right = rightScore.getValue();
                    if (ElementRegistry.getInstance().getElementsListSize() != 0) {
                        ScoreBoardDeviceHandler device = ElementRegistry.getInstance().retrieveElementsList().get(0);
                        if (ElementFlags.getFlag(device)) {
                            AlertSound.announceScore(right, left);
                        } else {
                            AlertSound.announceScore(left, right);
                        }
                    } else {
                        AlertSound.announceScore(left, right);
                    }
                }
            }

            @Override
            public void onPress(ClickableTimer i) {
            }

            @Override
            public void onMatchNotStarted(ClickableTimer i) {
                // The toast appears only when the match has neither started nor begun ending, the
                // same test validateElement uses.
                if (!matchController.isMatchStarted() && !matchController.isEndingMatch()) {
                    UiUtils.showShortToast(NetControlActivity.this, getString(R.string.start_match_first_please));
                }
            }
        });

        // Mirrors the left listener, but writes to the RIGHT side; the announcement logic is the
        // same.
        rightScore.addListener(new ScoreIndicatorListener() {
            @Override
            public void onUserChanged(ClickableTimer i, boolean user) {
                if (user) {
                    matchController.setElement(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, i.getValue(), false);
                }
            }

            @Override
            public void onReleased(ClickableTimer i) {
                if (ControlActivityHelper.isTtsEnabled()) {
                    int left = leftScore.getValue();
                    int right = rightScore.getValue();
                    if (ElementRegistry.getInstance().getElementsListSize() != 0) {
                        ScoreBoardDeviceHandler device = ElementRegistry.getInstance().retrieveElementsList().get(0);
                        if (ElementFlags.getFlag(device)) {
                            AlertSound.announceScore(right, left);
                        } else {
                            AlertSound.announceScore(left, right);
                        }
                    } else {
                        AlertSound.announceScore(left, right);
                    }
                }
            }

            @Override
            public void onPress(ClickableTimer i) {
            }

            @Override
            public void onMatchNotStarted(ClickableTimer i) {
                if (!matchController.isMatchStarted() && !matchController.isEndingMatch()) {
                    UiUtils.showShortToast(NetControlActivity.this, getString(R.string.start_match_first_please));
                }
            }
        });
    }

    private void setupServeIcons() {
        // Besides finding the serve icons, this starts the boards' colour blink with the match's
        // home and guest colours.
        leftServeIcon = (ImageView) findViewById(R.id.Leftteam_Serve_txt);
        rightServeIcon = (ImageView) findViewById(R.id.Rightteam_Serve_txt);
        ScoreBoardController.startColorBlink(matchController.getHomeColor(), matchController.getGuestColor());
    }

    private void setupSetText() {
        this.curSetText = (TextView) findViewById(R.id.curSet_txt);
        // Starts at "1 SET", in the same form the SET_NUMBER update writes.
        this.curSetText.setText("1" + " SET");
    }

    private void setupSetScoreIndicator() {
        this.setScoreIndicator = (SetScoreIndicator) findViewById(R.id.set_score);
        // The left cancel button is a child of setScoreIndicator, so hiding that indicator for
        // table tennis hides this button too. The centre button is hidden for other sports, so
        // each sport shows exactly one cancel button.
        this.leftCancelButton = (Button) this.setScoreIndicator.findViewById(R.id.Score_Cancel_btn);
        this.leftCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorHelper.vibrateShort();
                cancelLastEvent();
            }
        });

        this.centerCancelButton = (Button) findViewById(R.id.Score_Cancel_btn_center);
        this.centerCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorHelper.vibrateShort();
                cancelLastEvent();
            }
        });

        this.rightSetScore = (ScoreIndicator) findViewById(R.id.right_set_score);
        this.leftSetScore = (ScoreIndicator) findViewById(R.id.left_set_score);

        if (sportType == BoardModeHolder.SportType.TABLE_TENNIS) {
            this.setScoreIndicator.setVisibility(View.GONE);
            // Table tennis shows plain numbers starting at 0 in the per-side set indicators.
            this.rightSetScore.setDisplayFormat("%d");
            this.leftSetScore.setDisplayFormat("%d");
            this.rightSetScore.setValueInternal(0, false);
            this.leftSetScore.setValueInternal(0, false);
        } else {
            this.rightSetScore.show();
            this.leftSetScore.show();
            this.setScoreIndicator.setVisibility(View.VISIBLE);
            this.centerCancelButton.setVisibility(View.GONE);
        }
    }

    private void setupTimeoutTimer() {
        this.timeoutTimer = (LimitTimeIndicator) findViewById(R.id.timeout_timer);
        // The timeout timer starts hidden.
        this.timeoutTimer.setInvisible();
    }

    private void setupTimeouts() {
        this.leftTimeout = (TimeoutIndicator) findViewById(R.id.left_timeout);
        this.rightTimeout = (TimeoutIndicator) findViewById(R.id.right_timeout);
        // For table tennis, slots 1 and 3 are hidden on both sides. Every other sport hides both
        // timeout indicators entirely.
        this.leftTimeout.setLeftStandard(false);

        if (sportType == BoardModeHolder.SportType.TABLE_TENNIS) {
            this.leftTimeout.hideTimeout(1);
            this.leftTimeout.hideTimeout(3);

            this.rightTimeout.hideTimeout(1);
            this.rightTimeout.hideTimeout(3);
        } else {
            this.leftTimeout.hide();
            this.rightTimeout.hide();
        }
    }

    private void initMatchState() {
        // Options are applied before the state is chosen. onDestroy sets the termination flag, so
        // a launch after a normal destroy clears the device id and starts a fresh set. Without the
        // flag, recovery is tried, and a fresh set starts when there is nothing to undo.
        applyMatchOptions();

        if (TerminationPrefs.isTerminationExpected()) {
            resetAppSession(true);

            startNewSet();
        } else {
            resetAppSession(false);

            if (!recoverMatch()) {
                startNewSet();
            }
        }
    }

    private void initViews() {
        // The layout must be set before any findViewById. setupDrawer runs before
        // setupSetTimeDialog, and both run before initMatchState uses their fields.
        setContentView(R.layout.activity_net_controller_mode);

        setupSetText();
        setupTeamNames();
        setupScoreIndicators();
        setupSetScoreIndicator();
        setupMainTimer();
        setupTimeoutTimer();
        setupTimeouts();
        setupDrawer();
        setupSetTimeDialog();
    }

    /**
     * Only SCORE events are reversed; every other type is left as is. An unknown event name or a
     * missing key is logged and ignored.
     */
    private void undoScoreEvent(JSONObject score) {
        try {
            MatchEvents.EventType type = MatchEvents.EventType.fromValue(score.getString(MatchEvents.eventKey));

            switch (type) {
                case SCORE: {
                    // Both scores and the current server are captured before the undo, so the
                    // serve checks below see the pre-undo position.
                    final int leftScore = matchController.getValue(AbstractMatch.MatchEvent.SCORE, matchController.getCourtSide());
                    final int rightScore = matchController.getValue(AbstractMatch.MatchEvent.SCORE, matchController.getOtherSide());
                    final ScoreBoardDeviceFeatureInterface.DisplaySide serve = matchController.getCurrentServer();

                    // The event records a team, not a side, so getCourtSide and getOtherSide map it
                    // to wherever that team currently sits. For example, left 5 and a home event
                    // of value 1 sets the left score to 4.
                    final boolean home = score.getString(MatchEvents.EventKey.TEAM_OPTION.value).equals(MatchEvents.Team2.HOME.value);
                    final int value = score.getInt(MatchEvents.EventKey.VALUE.value);

                    if (home) {
                        matchController.setElementWithRemote(AbstractMatch.MatchEvent.SCORE, matchController.getCourtSide(), leftScore - value, true, false, true);
                    } else {
                        matchController.setElementWithRemote(AbstractMatch.MatchEvent.SCORE, matchController.getOtherSide(), rightScore - value, true, false, true);
                    }

                    boolean serverChanged;
                    // With a positive serve interval, isServeDue decides from the pre-undo scores.
                    // Otherwise the serve counts as changed when the serve history has more than
                    // one entry and the previous server differs from the current one.
                    if (matchController.getServeInterval() > 0) {
                        serverChanged = VolleyballMatch.isServeDue(leftScore, rightScore, matchController.getServeInterval());
                    } else {
                        if (matchController.getServeHistorySize() > 1) {
                            serverChanged = (matchController.getPreviousServer() != serve);
                        } else {
                            serverChanged = false;
                        }
                    }
                    // The last serve entry is removed whether or not the server changed.
                    matchController.removeLastServe();

                    if (serverChanged) {
                        // When the serve changed, it flips back to the opposite side. For example,
                        // a current LEFT server becomes RIGHT, with -1 as the value.
                        matchController.setElementWithRemote(
                                AbstractMatch.MatchEvent.SERVE,
                                serve == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT : ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT,
                                -1,
                                true,
                                false,
                                true
                        );
                    }

                    break;
                }

                default:
                    break;
            }

        } catch (IllegalArgumentException | JSONException e) {
            Log.w(TAG, "", e);
        }
    }

    private void startNewSet() {
        // Resets to set 1, not the next set. Scores and set scores go to 0, and colours go to blue
        // for home and red for guest, with each change pushed through the match's remote path.
        matchController.setSetNumberFlag(AbstractMatch.MatchEvent.SET_NUMBER, 1, true);
        matchController.setElementWithRemote(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, 0, true, false, true);
        matchController.setElementWithRemote(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, 0, true, false, true);
        matchController.setSetScores(0, 0, true);
        matchController.setColors(LampColor.BLUE, LampColor.RED, true, false, true);
    }

    private boolean recoverMatch() {
        // The recovery toast is always shown. The result is canUndo, and false makes
        // initMatchState start a fresh set.
        Toast.makeText(getApplicationContext(), getString(R.string.recover_message_text), Toast.LENGTH_LONG).show();
        return matchController.canUndo();
    }

    private void stopTimers() {
        // Each stop is guarded. The match clock stops only when timed and running, the limit timer
        // only when the match is finished and it is running, and the board blink only when active.
        if (matchController.isTieBreak() && matchController.isRunning()) {
            matchController.stop();
        }

        if (matchController.isMatchFinished() && timeoutTimer.isRunning()) {
            timeoutTimer.stop();
        }

        if (ScoreBoardController.isBlinking()) {
            ScoreBoardController.stopBlink();
        }
    }

    private void syncDeviceScores(ScoreBoardDevice device, boolean withoutSetNumber) {
        // With no device, scores go out through the match to every board. Point scores are read
        // from the on-screen indicators, and set scores and serve from the match.
        if (device == null) {
            // sync scores to all scoreboard
            matchController.setElementWithRemote(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, leftScore.getValue(), false, false, true);
            matchController.setElementWithRemote(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, rightScore.getValue(), false, false, true);
            ScoreBoardController.setScoreOnAll(matchController.getValue(AbstractMatch.MatchEvent.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT), matchController.getValue(AbstractMatch.MatchEvent.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT));
            matchController.updateElement(AbstractMatch.MatchEvent.SERVE, matchController.getCurrentServer(), -1, false, false, true);

            // withoutSetNumber skips the set number, as DEVICE_MIRRORED does.
            if (!withoutSetNumber) {
                matchController.setSetNumberFlag(AbstractMatch.MatchEvent.SET_NUMBER, matchController.getSetNumber(), false);
            }
            ScoreBoardController.updateTeamNames(matchController.getLeftName(), matchController.getRightName());
            ScoreBoardController.updateTeamColors(matchController.getHomeColor(), matchController.getGuestColor());
            syncMatchTimerAll();
            syncLimitTimerAll();
        } else {
            // sync scores to selected scoreboard
            ScoreBoardBroadcaster.getInstance().sendLeftScore(device, leftScore.getValue());
            ScoreBoardBroadcaster.getInstance().sendRightScore(device, rightScore.getValue());
            ScoreBoardController.setScoreOnDevice(device, matchController.getValue(AbstractMatch.MatchEvent.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT), matchController.getValue(AbstractMatch.MatchEvent.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT));
            ScoreBoardController.setFoulOnSide(device, matchController.getCurrentServer());

            if (!withoutSetNumber) {
                device.sendSetNumber(matchController.getSetNumber());
            }
            ScoreBoardController.updateTeamNameOnDevice(device, matchController.getLeftName(), matchController.getRightName());
            ScoreBoardController.updateTeamColorsOnDevice(device, matchController.getHomeColor(), matchController.getGuestColor());
            syncMatchTimer(device);
            syncLimitTimer(device);
        }
    }

    private void syncMatchTimer(ScoreBoardDevice device) {
        // Only timed mode syncs the match clock. A running clock is started on the target as a
        // counter, with table-tennis and quarter-time ids whatever the sport. A stopped clock
        // sends only its current and end times, to every board when device is null.
        if (matchController.isTieBreak()) {
            if (matchController.isRunning()) {
                ScoreBoardController.startCounter(device, SportType.TABLE_TENNIS, CounterId.QUARTER_TIME_COUNTER_ID, matchController.getCurrentTime(), matchController.getEndTime());
            } else {
                if (device == null) {
                    ScoreBoardController.setGameTimeForSport(sportType, matchController.getCurrentTime(), matchController.getEndTime());
                } else {
                    device.configureMainTimer(matchController.getCurrentTime(), matchController.getEndTime(), false, null);
                }
            }
        }
    }

    private void syncLimitTimer(ScoreBoardDevice device) {
        // Only runs once the match is finished. A running limit timer is started on the target as
        // a counter; a stopped one sends only its current and end times.
        if (matchController.isMatchFinished()) {
            if (timeoutTimer.isRunning()) {
                ScoreBoardController.startCounter(device, SportType.TABLE_TENNIS, CounterId.LIMIT_TIME_COUNTER_ID, timeoutTimer.getCurrentTime(), timeoutTimer.getEndTime());
            } else {
                if (device == null) {
                    ScoreBoardController.setLimitTime(timeoutTimer.getCurrentTime(), timeoutTimer.getEndTime());
                } else {
                    device.configureLimitTimer(timeoutTimer.getCurrentTime(), timeoutTimer.getEndTime());
                }
            }
        }
    }

    /**
     * Passing null sends the clock to every board.
     */
    private void syncMatchTimerAll() {
        syncMatchTimer(null);
    }

    private void syncLimitTimerAll() {
        syncLimitTimer(null);
    }

    private void applyMatchOptions() {
        // options is assigned in onCreate, and is an empty array when the settings JSON does not
        // parse. Each option sits in its own try block, so a missing key skips only that option.
        for (int i = 0; i < options.length(); i++) {
            try {
                JSONObject option = (JSONObject) options.get(i);
                int type = option.getInt("optionType");

                // option types are matched by their ordinal
                switch (com.galtarix.library.data.MatchOptionManager.MatchOptionType.convertRawValue(type).ordinal()) {
                    case 0:
                        // Team names are applied from "teamLeft" and "teamRight".
                        matchController.setTeamNames(option.getString("teamLeft"), option.getString("teamRight"), true);
                        break;

                    case 1:
                        matchController.setArrangedSetNumber(option.getInt("initValue"));
                        break;

                    case 6:
                        // An initValue of 0 makes home the first server; any other value makes
                        // guest the first server. The serve element is set to that team's side.
                        if (option.getInt("initValue") == 0) {
                            matchController.setFirstServer(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME.resetSide());
                            matchController.setElementWithRemote(AbstractMatch.MatchEvent.SERVE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME.side, -1, true, false, true);
                        } else {
                            matchController.setFirstServer(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST.resetSide());
                            matchController.setElementWithRemote(AbstractMatch.MatchEvent.SERVE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST.side, -1, true, false, true);
                        }

                        break;

                    case 7:
                        // Stored in serveInterval so later set ends, restarts and undos can
                        // restore it.
                        serveInterval = option.getInt("initValue");
                        matchController.setServeInterval(serveInterval);
                        break;

                    case 9:
                        // Win-by-two is on only when initValue is exactly 1.
                        matchController.setWinByTwo(option.getInt("initValue") == 1);
                        break;

                    case 8:
                        // The finish score becomes the match's aux counter, which cancelLastEvent
                        // tests against, and the cap of both score indicators until onSetFinished
                        // raises it to 99.
                        int finishScore = option.getInt("initValue");
                        matchController.setAuxCounter(finishScore);
                        leftScore.setMaxScoreValue(finishScore);
                        rightScore.setMaxScoreValue(finishScore);
                        break;

                    case 16:
                        int format = option.getInt("initValue");
                        // initValue counts minutes. For example, 10 gives 60 * 1000 * 10 = 600000
                        // ms as both period length and current time. Zero or a negative value
                        // leaves the match untimed.
                        timerEnabled = format > 0;

                        if (timerEnabled) {
                            ControlActivityHelper.configureClock(matchController, false, false);
                            matchController.setTieBreak(true);
                            int millis = 60 * 1000 * format;
                            matchController.setPeriodLength(millis);
                            matchController.setCurrentTime(millis);
                            matchController.setTimerValue(0);

                            drawerController.enableTimeReset();
                        } else {
                            matchController.setTieBreak(false);
                        }
                        break;

                    default:
                        break;
                }


            } catch (JSONException e) {
                Log.e(TAG, "", e);
            }
        }
    }

    private void updateScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        // Any side other than LEFT updates the right indicator.
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            this.leftScore.setValue(value);
        } else {
            this.rightScore.setValue(value);
        }
    }

    private void updateServeIcon(ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        // Exactly one serve icon is selected: the one on the serving side.
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            leftServeIcon.setSelected(true);
            rightServeIcon.setSelected(false);
        } else {
            leftServeIcon.setSelected(false);
            rightServeIcon.setSelected(true);
        }
    }

    protected boolean cancelLastEvent() {
        // Returns true only after an event has been popped and reversed. A failed pop, a non-JSON
        // event or a JSON error returns false, which also ends the SCORE_RESET loop.
        Pair<Boolean, Object> event = this.matchController.popEvent();

        if (!event.first) // failed
        {
            Log.w(TAG, "cancelLastEvent failed " + event.second);
            return false;
        }

        if (!(event.second instanceof JSONObject)) {
            Log.w(TAG, "cancelLastEvent is not json object");
            return false;
        }

        JSONObject score = (JSONObject) event.second;

        if (null == score) {
            this.leftCancelButton.setEnabled(false);
            this.centerCancelButton.setEnabled(false);
            return false;
        }
        try {
            // Only the first entry of the event's data array is reversed.
            undoScoreEvent((JSONObject) score.getJSONArray(MatchEvents.dataKey).get(0));

            // The cancel buttons are disabled once nothing is left to undo; onEventRecorded enables
            // them again on the next recorded event.
            if (!this.matchController.hasPendingEvents()) {
                this.leftCancelButton.setEnabled(false);
                this.centerCancelButton.setEnabled(false);
            }

            int counter = this.matchController.getAuxCounter();
            int left = this.matchController.getValue(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
            int right = this.matchController.getValue(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);

            // Both tests together hold only when one side is at counter - 1 and the other at
            // counter - 2. For example, with a suspend count of 11 the scores must be 10–9 or
            // 9–10. Only then is the serve interval restored from serveInterval.
            if (left == counter - 1 || right == counter - 1) {
                if (left == counter - 2 || right == counter - 2) {
                    matchController.setServeInterval(serveInterval);
                }
            }
            return true;

        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return false;
        }
    }

    protected void pauseMatchTimer() {
        // The clock stops first. For table tennis, the time dialog then opens, and its dismiss
        // listener writes the chosen time back.
        this.matchController.stop();

        switch (this.sportType) {

            case TABLE_TENNIS:
                this.setTimeDialog.showForTimer(this.matchController, false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNotificationConfirmed(DialogFragment dialog, String text) {
        Log.d(TAG, "onInputDialogPositiveClick\n" + text);

        // The text is stored in preferences before the send is tried, so it is kept whatever the
        // result.
        PreferencesHolder.getPreferences().edit().putString(PreferenceKey.NOTIFICATION_KEY.name(), text).apply();

        int result = ScoreBoardHelper.sendLayoutMapToDevices(ScoreBoardHelper.buildNotificationMap(text), getString(R.string.synchronizing_screen), getString(R.string.screen_sync_failed), this);

        // On success, the drawer enters edit mode. On failure, the text is spoken instead,
        // flushing anything already queued.
        if (result == ErrorCode.SUCCESS.getValue()) {
            DrawerAdapter adapter = (DrawerAdapter) drawerController.getListAdapter();
            adapter.setEditMode(true);
        } else {
            AlertSound.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public void onNotificationCancelled(DialogFragment dialog) {
        Log.d(TAG, "onInputDialogNegativeClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtils.setFullScreen(this);

        this.sportType = ControlActivityHelper.getSportType(this);

        try {
            // A failed parse leaves an empty array, so applyMatchOptions then applies no options.
            this.options = new JSONArray(ControlActivityHelper.getGameSettingOption(this));
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "", e);
            this.options = new JSONArray();
        }

        setupMatchController();
        initViews();
        ControlActivityHelper.releaseDeviceListener(SportType.fromCode(sportType.code));
        ControlActivityHelper.takeVolumeControl(this);
        ControlActivityHelper.saveAndMuteVolumes();
        initMatchState();
        hideUnusedViews();
        matchController.startTieBreak();

        if (!timerEnabled) {
            matchController.startMatch();
        }

        // options holds the parsed settings, or an empty array when they did not parse.
        this.matchController.getDisplay().setMatchRule(options.toString());

        // The analytics instance is created only when analytics is enabled, and the drawer
        // listener logs under the same flag.
        if (MTMApplication.analyticsEnabled) {
            analytics = FirebaseAnalytics.getInstance(this);
            Analytics.logEvent(analytics, this.getClass().getSimpleName(), Analytics.AnalyticsMenu.Control.name(), Analytics.AnalyticsEvent.Controller.category, Analytics.AnalyticsEvent.Controller.label);
            Analytics.logAction(analytics, Analytics.AnalyticsAction.PlayedSportType.name(), sportType.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        drawerController.destroy();
        TerminationPrefs.setTerminationExpected(true);

        matchController.abort();

        stopTimers();

        BluetoothManager.getInstance().setListener(null);

        ControlActivityHelper.unregisterVolumeObserver();
        ControlActivityHelper.restoreVolumes();

        for (MediaPlayer player : soundPlayers) {
            if (player != null) {
                player.release();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;

        if (requestCode != PERMISSIONS_REQUEST_READ_PHONE_STATE)
            return;

        boolean allGranted = true;
        boolean locationEnabled = false;

        for (int i = 0; i < permissions.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                allGranted = false;

                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE))
                    finish();
                break;
            }

            if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION))
                locationEnabled = true;
        }

        if (allGranted && locationEnabled) {
            BluetoothConnectDialog dialog = new BluetoothConnectDialog(this);
            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        // Each start pushes the full state, including the set number, to every board.
        super.onStart();

        syncScoresOnStart(false);
    }

    @Override
    public void onBackPressed() {
        UiUtils.showDialog(
                this,
                false,
                null
        );
    }

    private void resetAppSession(boolean expected) {
        // Only an expected termination clears the stored device id; false does nothing.
        if (expected) {
            DeviceIdHolder.reset();
        }
    }

    private void setupTimerListener() {
        matchController.addListener(new TimerListener() {
            // Counts ticks between syncs; it resets on each start and after each counter sync.
            private int count = 0;

            @Override
            public void onStarted(Timer2 timer) {
                count = 0;
                // Board game-time start is sent only in timed mode.
                mainTimer.startTimer();

                if (matchController.isTieBreak()) {
                    ScoreBoardController.startGameTime();

                }
            }

            @Override
            public void onFinished(Timer2 timer) {
                // When the board is enabled, its buzzer sounds at the run-out; otherwise the
                // phone's buzzer plays instead.
                if (MTMApplication.boardEnabled) {
                    ScoreBoardBroadcaster.getInstance().sendBuzzer((byte) 0, (byte) 0, (byte) 0);

                } else {
                    BuzzerPlayer.play(BuzzerPlayer.SoundType.BUZZER_ING.code, false);
                }
            }

            @Override
            public void onStopped(Timer2 timer) {
                // In timed mode, the stopped time and end time are pushed to the boards.
                mainTimer.updateState();

                if (matchController.isTieBreak()) {
                    ScoreBoardController.setGameTime(timer.getCurrentTime(), timer.getEndTime());
                }
            }


            @Override
            public void onTicked(Timer2 timer) {
                // Each tick updates the display. In timed mode a stopped timer pushes its time,
                // while a running one may announce it. Every 48th tick in timed mode syncs the
                // board counter with the time divided by 100, cast to short; for example, 600000
                // becomes 6000.
                int time = timer.getCurrentTime();

                mainTimer.showValue(time);

                if (matchController.isTieBreak()) {
                    if (!timer.isRunning()) {
                        Log.d(TAG, "timerInterface main timer sync " + time);

                        ScoreBoardController.setGameTime(time, timer.getEndTime());
                    } else if (ControlActivityHelper.isAttackLimitTimeAnnounceEnabled()) {
                        AlertSound.announceTime(time, 11000);
                    }

                    if (++count >= 48) {
                        ScoreBoardController.syncCounter(CounterId.QUARTER_TIME_COUNTER_ID, (short) (timer.getCurrentTime() / 100));
                        count = 0;
                    }
                }
            }
        });
    }

    private void syncScoresOnStart(boolean withoutSetNumber) {
        // Syncs the full state to every board by passing no device.
        syncDeviceScores(null, withoutSetNumber);
    }
}
