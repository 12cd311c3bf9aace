/*
 * Turns the device into a remote Taekkyon scoreboard display that shows whatever connected
 * controller clients send it. The activity builds the view references in initViews, then runServer
 * opens a display server, but only while the Bluetooth adapter is connectable and discoverable.
 * Each connected client is recorded in a shared manager and gets two handlers: one for connection
 * events and one for scoreboard commands, which update the scores, fouls, timers, names and colors
 * on screen. Once a Bluetooth client connects, the server stops advertising. When the last client
 * leaves, discoverability is requested again, and onActivityResult restarts the server once the
 * user grants it.
 */
package com.galtarix.mtm_score_board.ui.activity.displayMode;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

import com.galtarix.mtm_score_board.application.EventTracker;
import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.library.communication.connection.CommunicationType;
import com.galtarix.library.communication.connection.ConnectionEventHandler;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.device.server.ScoreBoardDisplayServer;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.transport.bluetooth.BluetoothManipulator;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardClient;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.command.OperateCounterCommand;
import com.galtarix.library.scoreboard.profile.MTMDisplayHwProfile;
import app.indicator.ClickableTimer;
import timer.Timer2;
import com.galtarix.library.ui.indicator.IndicatorInterface;
import com.galtarix.library.util.UiUtils;
import com.galtarix.mtm_score_board.R;
import scoreboard.device.ScoreBoardDeviceFinder;
import com.galtarix.mtm_score_board.ui.ScoreBoardControllerUI;
import buzzer.BuzzerPlayer;
import com.galtarix.mtm_score_board.ui.indicator.FutsalSetIndicator;
import com.galtarix.mtm_score_board.ui.indicator.foul.FoulIndicator;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;
import com.galtarix.mtm_score_board.ui.indicator.timeout.TimeoutIndicator;
import com.galtarix.mtm_score_board.ui.indicator.timer.LimitTimeIndicator;
import com.galtarix.mtm_score_board.ui.indicator.timer.MinutesTimerIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Acts as the display-side endpoint; the controller UI interface methods only look up and
 * configure views here, with user interaction disabled so that only remote commands change values.
 */
public class TaekkyonDisplayModeActivity extends DisplayModeActivityBase implements ScoreBoardControllerUI {
    private static final String TAG = TaekkyonDisplayModeActivity.class.getSimpleName();

    /**
     * Set by runServer and cleared only by stopServer; other methods test it for null to tell
     * whether a server has been created.
     */
    private ScoreBoardDisplayServer m_DisplayServer = null;
    /**
     * Holds every client that is currently connected; onDisconnected uses its emptiness to decide
     * when to advertise again.
     */
    private Manager<ScoreBoardClient> m_ConnectedScoreBoardControllers = new Manager<>();
    /**
     * Used only to turn the raw byte positions of display operations into named positions; the
     * turn-off value is read from each client's own server profile instead.
     */
    private HwProfile m_ServerDeviceHwProfile = new MTMDisplayHwProfile();

    private MinutesTimerIndicator m_MainTimer;
    private TextView m_TeamNameLeft;
    private TextView m_TeamNameRight;
    private TextView m_PlayerNameLeft;
    private TextView m_PlayerNameRight;
    private LimitTimeIndicator m_SubTimer;
    private ScoreIndicator m_LeftScoreIndicator;
    private ScoreIndicator m_RightScoreIndicator;
    private TextView m_SetNumberIndicator;
    private FoulIndicator m_LeftFoulIndicator;
    private FoulIndicator m_LeftFoul2Indicator;
    private FoulIndicator m_RightFoulIndicator;
    private FoulIndicator m_RightFoul2Indicator;
    private FutsalSetIndicator m_FutsalSetIndicator;
    private TimeoutIndicator m_LeftTimeoutIndicator;
    private TimeoutIndicator m_RightTimeoutIndicator;
    private TextView m_MatchCategory;
    private TextView m_MatchWeight;
    private TextView m_MatchNumber;

    private MatchOptionManager.SportType m_SportType;

    /**
     * Chooses which transport runServer writes into the device info: attribute over IoTivity when
     * true, insecure SPP over classic Bluetooth when false.
     */
    private boolean m_IsIotivity = false;

    @Override
    protected void beforeOnCreate() {
        // Read from the launching intent before onCreate, because initMainTimerPart and
        // initSubTimerPart switch on this value while the views are built.
        m_SportType = (MatchOptionManager.SportType) getIntent().getExtras().get("sportTypeIntent");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        if (MTMApplication.USE_FIREBASE_REPORT){
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            EventTracker.logScreenViewEvent(analytics, this.getClass().getSimpleName(),
                    EventTracker.ContentType.Display.name(), EventTracker.Content.DisplayMode.ContentId,
                    EventTracker.Content.DisplayMode.Level);
            // The sport type is logged as a custom attribute, so m_SportType must already be set
            // by beforeOnCreate when this runs.
            EventTracker.logItemSelectEvent(analytics, EventTracker.CustomAttribute.DisplayedSportType.name(), m_SportType.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every remaining client is disconnected before the server is stopped, so no client stays
        // open after the activity is gone.
        List<ScoreBoardClient> clientList = m_ConnectedScoreBoardControllers.retrieveElementsList();
        for (ScoreBoardClient client : clientList) {
            client.disconnect();
        }

        stopServer();
    }

    @Override
    protected void runServer(DeviceInfo deviceInfo) {
        Log.d(TAG, "runServer " + deviceInfo.name + " connectionType " + deviceInfo.connectionInfo.connectionType);

        // Starting is skipped unless the adapter is already connectable and discoverable;
        // onActivityResult calls runServer again once the user grants discoverability.
        if (false == checkDiscoverableReady()) {
            Log.d(TAG, "Not yet discoverable is ready");
            return;
        }

        // Overwrites whatever transport the caller put into deviceInfo, so retrieveDeviceInfo only
        // has to supply the model and version.
        if (m_IsIotivity) {
            deviceInfo.connectionInfo.communicationType = CommunicationType.ATTRIBUTE;
            deviceInfo.connectionInfo.connectionType = ConnectionType.IOTIVITY;
        } else {
            deviceInfo.connectionInfo.communicationType = CommunicationType.SPP_INSECURE;
            deviceInfo.connectionInfo.connectionType = ConnectionType.BLUETOOTH_CLASSIC;
        }

        try {
            // The handler passed here runs once for each accepted client; all per-client wiring
            // happens inside onScoreBoardClientConnected.
            m_DisplayServer = new ScoreBoardDisplayServer(deviceInfo, new ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler() {
                @Override
                public void onScoreBoardClientConnected(final ScoreBoardClient client) {
                    Log.d(TAG, "onScoreBoardClientConnected " + client.getInfo().name + " " + client.getInfo().connectionInfo.address);

                    // The client is registered before any handler is attached, so onDisconnected
                    // always finds it in the manager to remove.
                    m_ConnectedScoreBoardControllers.registerElement(client);

                    stopIdleStateDisplay();

                    client.registerConnectionEventHandler(new ConnectionEventHandler() {
                        @Override
                        public void onConnected() {
                        }

                        @Override
                        public void onConnectionFailed(int reason) {
                            Log.w(TAG, "client onConnectionFailed " + reason);
                        }

                        @Override
                        public void onDisconnected() {
                            Log.d(TAG, "client onDisconnected");
                            // Removes this client first so that the emptiness check below only
                            // counts clients that are still connected.
                            m_ConnectedScoreBoardControllers.unregisterElement(client);

                            if (m_ConnectedScoreBoardControllers.retrieveElementsList().isEmpty()) {
                                Log.d(TAG, "connected scoreboard controllers empty");
                                playIdleStateDisplay();
                                // With no clients left and a server still present, discoverability
                                // is requested again; the user's answer arrives in
                                // onActivityResult, which restarts listening.
                                if (m_DisplayServer != null) {
                                    boolean checkDiscoverabilityResult = checkDiscoverableReady();
                                    Log.d(TAG, "checkDiscoverableReady result=" + checkDiscoverabilityResult);
                                    BluetoothManipulator.getInstance().setBluetoothDiscoverable(TaekkyonDisplayModeActivity.this, DisplayModeSettingActivity.DISCOVERY_DURATION_SEC);
                                }
                            }
                        }
                    });

                    client.registerEventHandler(new ScoreBoardClient.ScoreBoardControllerEventHandler() {
                        @Override
                        protected void onSetTextRequested(ScoreBoardClient client, int textId, String text) {
                            Log.d(TAG, "onSetTextRequested id=" + textId + " text=" + text);
                            // Text ids 0 to 3 map to category, weight, left player and right
                            // player; any other id is ignored.
                            switch (textId) {
                                case 0:
                                    m_MatchCategory.setText(text);
                                    break;
                                case 1:
                                    m_MatchWeight.setText(text);
                                    break;
                                case 2:
                                    m_PlayerNameLeft.setText(text);
                                    break;
                                case 3:
                                    m_PlayerNameRight.setText(text);
                                    break;
                            }
                        }

                        @Override
                        protected void onBulkDataReceivedCompleted(ErrorCode errorCode, ScoreBoardProtocolMessage.Command command, byte[] bulkData) {
                            // Currently not in use for this activity
                        }

                        @Override
                        public void onBulkDataStartReceived(ScoreBoardClient scoreBoardClient, ScoreBoardProtocolMessage.Command command, short dataLength) {
                        }

                        @Override
                        protected void onBulkDataPacketReceived(ErrorCode errorCode, short receivedLength, byte progress) {
                        }

                        @Override
                        protected void onDeviceSerialRequested(ScoreBoardClient client) {
                        }

                        @Override
                        protected void onBrightnessRequested(ScoreBoardClient client) {
                        }

                        @Override
                        protected void onBrightnessChangeRequested(ScoreBoardClient client, int level) {
                        }

                        @Override
                        protected void onBatteryLevelRequested(ScoreBoardClient client) {
                        }

                        @Override
                        protected void onSetAdvertiseConfigRequested(ScoreBoardClient client, String config) {
                        }

                        @Override
                        protected void onSetDisplayLayoutRequested(ScoreBoardClient client, String layout) {
                        }

                        @Override
                        protected void onSystemTimeSetRequested(ScoreBoardClient client, long epoch, boolean isUtcOffsetPositive, byte tzInHour, byte tzInMinute) {
                        }

                        @Override
                        protected void onBuzzerRequested(ScoreBoardClient client, int duration, int count, int interval) {
                            // Only the exact combination duration 10, count 1, interval 1 plays
                            // the normal buzz; every other request plays the sub buzz.
                            if (duration == 10 && count == 1 && interval == 1) {
                                BuzzerPlayer.playDefault();
                            } else {
                                BuzzerPlayer.playSubDefault();
                            }
                        }

                        @Override
                        protected void onActiveAdvertiseRequested(ScoreBoardClient client, boolean active) {
                        }

                        @Override
                        protected void onDisplayOperationRequested(ScoreBoardClient client, int pos, int value) {
                            // The int position is narrowed to a byte before lookup, so only its
                            // low 8 bits select the hardware position.
                            HwProfile.HwPositionList hwPosition = m_ServerDeviceHwProfile.convertHwPostionRawValue((byte) pos);
                            switch (hwPosition) {
                                // Display operation values
                                case LEFT_TEAM_SCORE_100:
                                    // For each digit, foul and timeout position, the client's FND
                                    // turn-off value is shown as 0 rather than passed through to
                                    // the indicator.
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_LeftScoreIndicator.setValue100(0);
                                    } else {
                                        m_LeftScoreIndicator.setValue100(value);
                                    }
                                    break;
                                case LEFT_TEAM_SCORE_10:
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_LeftScoreIndicator.setValue10(0);
                                    } else {
                                        m_LeftScoreIndicator.setValue10(value);
                                    }
                                    break;
                                case LEFT_TEAM_SCORE_1:
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_LeftScoreIndicator.setValue1(0);
                                    } else {
                                        m_LeftScoreIndicator.setValue1(value);
                                    }
                                    break;
                                case RIGHT_TEAM_SCORE_100:
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_RightScoreIndicator.setValue100(0);
                                    } else {
                                        m_RightScoreIndicator.setValue100(value);
                                    }
                                    break;
                                case RIGHT_TEAM_SCORE_10:
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_RightScoreIndicator.setValue10(0);
                                    } else {
                                        m_RightScoreIndicator.setValue10(value);
                                    }
                                    break;
                                case RIGHT_TEAM_SCORE_1:
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_RightScoreIndicator.setValue1(0);
                                    } else {
                                        m_RightScoreIndicator.setValue1(value);
                                    }
                                    break;
                                case LEFT_TEAM_FOUL:
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_LeftFoulIndicator.setFoulValue(0);
                                    } else {
                                        m_LeftFoulIndicator.setFoulValue(value);
                                    }
                                    break;
                                case LEFT_TIME_OUT:
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_LeftTimeoutIndicator.setValue(0);
                                    } else {
                                        m_LeftTimeoutIndicator.setValue(value);
                                    }

                                    break;
                                case SET_NUMBER:
                                    // A set number of 0 hides both the circle background and its
                                    // text; any other value shows them and prints the number, for
                                    // example 3 shows "3".
                                    if (value == 0) {
                                        findViewById(R.id.round_circle_background).setVisibility(View.INVISIBLE);
                                        m_SetNumberIndicator.setVisibility(View.INVISIBLE);
                                    } else {
                                        findViewById(R.id.round_circle_background).setVisibility(View.VISIBLE);
                                        m_SetNumberIndicator.setVisibility(View.VISIBLE);
                                        m_SetNumberIndicator.setText(String.valueOf(value));
                                    }
                                    break;
                                case SUB_TIMER_10:
                                    // The SUB_TIMER_10 position is reused to drive the futsal set
                                    // indicator rather than a timer.
                                    m_FutsalSetIndicator.updateValue(value);
                                    break;
                                case RIGHT_TIME_OUT:
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_RightTimeoutIndicator.setValue(0);
                                    } else {
                                        m_RightTimeoutIndicator.setValue(value);
                                    }
                                    break;
                                case RIGHT_TEAM_FOUL:
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_RightFoulIndicator.setFoulValue(0);
                                    } else {
                                        m_RightFoulIndicator.setFoulValue(value);
                                    }
                                    break;
                                case LEFT_TEAM_FOUL_2:
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_LeftFoul2Indicator.setFoulValue(0);
                                    } else {
                                        m_LeftFoul2Indicator.setFoulValue(value);
                                    }
                                    break;
                                case RIGHT_TEAM_FOUL_2:
                                    if (value == client.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        // Turn OFF case
                                        m_RightFoul2Indicator.setFoulValue(0);
                                    } else {
                                        m_RightFoul2Indicator.setFoulValue(value);
                                    }
                                    break;
                                case LEFT_TEAM_COLOR:
                                    changeTeamColor(m_TeamNameLeft, value);
                                    break;
                                case RIGHT_TEAM_COLOR:
                                    changeTeamColor(m_TeamNameRight, value);
                                    break;
                                case MATCH_NUMBER_1:
                                    // The number is appended after the localized label with
                                    // two-digit zero padding, for example value 7 gives the label
                                    // followed by " 07".
                                    m_MatchNumber.setText(String.format(TaekkyonDisplayModeActivity.this.getString(R.string.match_number_text) + " %02d", value));
                                    break;
                                default:
                                    // Currently not in use for this activity
                                    break;
                            }
                        }

                        @Override
                        protected void onScreenResolutionRequested(ScoreBoardClient client) {
                            // Currently not in use for this activity
                        }

                        @Override
                        protected void onStopPlayingSlotRequested(ScoreBoardClient client) {
                            // Currently not in use for this activity
                        }

                        @Override
                        protected void onPlaySlotRequested(ScoreBoardClient client, byte slotId) {
                            // Currently not in use for this activity
                        }

                        @Override
                        protected void onSlotInfoRequested(ScoreBoardClient client, byte slotId) {
                            // Currently not in use for this activity
                        }

                        @Override
                        protected void onSlotLengthRequested(ScoreBoardClient client) {
                            // Currently not in use for this activity
                        }

                        @Override
                        protected void onCounterSetRequested(ScoreBoardClient client, MultiScoreBoardFeatureInterface.CounterId counterId, int duration, int endTime, int reserved) {
                            // Both incoming values are scaled by 100 before they reach the timers,
                            // for example a duration of 600 becomes 60000.
                            int updatableTimerValue = duration * 100;
                            int timerEndLimitValue = endTime * 100;

                            switch (counterId) {
                                case QUARTER_TIME_COUNTER_ID:
                                    // The quarter counter only receives a new start and end value
                                    // here; it is started later by a COUNTER_START operation.
                                    m_MainTimer.setInitialTime(updatableTimerValue);
                                    m_MainTimer.setEndTime(timerEndLimitValue);
                                    break;
                                case LIMIT_TIME_COUNTER_ID:
                                    // The limit timer is reset right away so that the show or hide
                                    // check below compares against the new value.
                                    m_SubTimer.resetToTime(updatableTimerValue);
                                    m_SubTimer.setEndTime(timerEndLimitValue);
                                    // Dividing and then multiplying by 1000 drops the part below
                                    // 1000 when the value is integral, so 23456 compares as 23000.
                                    // The limit timer is hidden when the main timer has that much
                                    // time left or less, and shown otherwise.
                                    if (m_MainTimer.getCurrentTime() <= (m_SubTimer.getValue() / 1000 * 1000)) {
                                        m_SubTimer.hide();
                                    } else {
                                        m_SubTimer.show();
                                    }
                                    break;
                                case UNKNOWN:
                                    Log.e(TAG, "UNKNOWN counter id");
                                    break;
                            }
                        }

                        @Override
                        protected void onTeamNameChangeRequested(ScoreBoardClient client, ScoreBoardDeviceFeatureInterface.DisplaySide side, String teamName) {
                            // Only LEFT and RIGHT are handled; any other side leaves both team
                            // names unchanged.
                            switch (side) {
                                case LEFT:
                                    m_TeamNameLeft.setText(teamName);
                                    break;
                                case RIGHT:
                                    m_TeamNameRight.setText(teamName);
                                    break;
                            }
                        }

                        @Override
                        protected void onCounterOperationRequested(ScoreBoardClient client, MultiScoreBoardFeatureInterface.CounterId counterId, OperateCounterCommand.CounterOperation counterOperation) {

                            Timer2 selectedTimer;

                            // Only the quarter and limit counters map to a timer; an unknown id
                            // logs an error and returns before any operation is applied.
                            switch (counterId) {
                                case QUARTER_TIME_COUNTER_ID:
                                    selectedTimer = m_MainTimer;
                                    break;
                                case LIMIT_TIME_COUNTER_ID:
                                    selectedTimer = m_SubTimer;
                                    break;
                                case UNKNOWN:
                                default:
                                    Log.e(TAG, "UNKNOWN counter id");
                                    return;
                            }

                            switch (counterOperation) {
                                case COUNTER_START:
                                    // Starting differs per timer: the main timer goes through
                                    // updateState, while the limit timer uses its own
                                    // startCounter.
                                    if (selectedTimer == m_MainTimer) {
                                        m_MainTimer.updateState();
                                    } else {
                                        m_SubTimer.startCounter();
                                    }
                                    break;
                                case COUNTER_PAUSE:
                                    selectedTimer.stop();
                                    break;
                                case COUNTER_STOP:
                                    // Stopping the limit counter only hides it, without calling
                                    // stop; stopping the main counter halts it in place.
                                    if (counterId == MultiScoreBoardFeatureInterface.CounterId.LIMIT_TIME_COUNTER_ID) {
                                        m_SubTimer.hide();
                                    } else {
                                        selectedTimer.stop();
                                    }
                                    break;
                                // Updating a counter is not supported here; the request is only
                                // logged as a warning.
                                case COUNTER_UPDATE:
                                    Log.w(TAG, counterOperation + " is not supported");
                                    break;
                                case UNKNOWN:
                                    Log.e(TAG, "UNKNOWN counter operation");
                                    break;
                            }
                        }
                    });

                    // Once a classic Bluetooth client is accepted, discoverability is cancelled
                    // and the server stops listening, so further clients are not accepted.
                    // m_DisplayServer stays non-null, so onActivityResult later restarts it with
                    // stop and start instead of building a new one.
                    if (m_DisplayServer.getDeviceInfo().connectionInfo.connectionType == ConnectionType.BLUETOOTH_CLASSIC) {
                        boolean discoverCancelResult = BluetoothManipulator.getInstance().stopBluetoothDiscoverable();

                        ErrorCode errorCode = ErrorCode.convert(m_DisplayServer.stop());
                        Log.d(TAG, "discoverCancelResult=" + discoverCancelResult + " stopServerResult=" + errorCode);
                    }
                }
            });

            BluetoothAdapter adapter = BluetoothManipulator.getInstance().getBluetoothAdapter();
            // If there is no adapter, the calls here throw, and the catch block below reports the
            // failure and closes the activity.
            String officialName = adapter.getName();

            // Just start server with official name if current name is MTM default name
            if (ScoreBoardDeviceFinder.isScoreBoardName(officialName.getBytes("UTF-8"))) {
                if (null != m_DisplayServer) {
                    m_DisplayServer.start();
                }
            } else {
                // Change the server name before starting
                boolean changeNameResult = ScoreBoardDisplayServer.changeName(officialName);
                if (changeNameResult) {
                    if (null != m_DisplayServer) {
                        m_DisplayServer.start();
                    }
                } else {
                    // Failed to change name
                    Log.e(TAG, "Failed to change server name");
                    String message = getString(R.string.display_mode_activity_server_start_failed);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    finish(); // Kill current display mode
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);

            String message = getString(R.string.display_mode_activity_server_start_failed);
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void stopServer() {
        // Setting the field to null after stopping tells the other methods that no server exists,
        // so onActivityResult will build a fresh one through runServer.
        if (m_DisplayServer != null) {
            m_DisplayServer.stop();
            m_DisplayServer = null;
        }
    }

    @Override
    protected void playIdleStateDisplay() {
    }

    @Override
    protected void stopIdleStateDisplay() {
    }

    private void changeTeamColor(TextView customNameTextView, int teamColorValue) {
        // Raw values with no matching color give null and are ignored, which leaves the current
        // visibility and color as they are.
        MultiScoreBoardFeatureInterface.TeamColor teamColor = MultiScoreBoardFeatureInterface.TeamColor.convertRawValue(teamColorValue);
        if (teamColor != null) {
            // OFF hides the team name but keeps its space in the layout; any other color makes the
            // name visible and uses that color as its text color.
            if (teamColor == MultiScoreBoardFeatureInterface.TeamColor.OFF) {
                customNameTextView.setVisibility(View.INVISIBLE);
            } else {
                customNameTextView.setVisibility(View.VISIBLE);
                customNameTextView.setTextColor(teamColor.Color);
            }
        }
    }

    @Override
    protected void initViews() {
        // The layout has to be set first, because every init helper below looks up its views by id
        // in it.
        setContentView(R.layout.activity_controller_mode_taekkyon);

        initLeftScorePart();
        initRightScorePart();
        initFoulPart();
        initMainTimerPart();
        initTeamNamePart();
        initMatchInfo();
        initQuarterPart();
    }

    @Override
    protected DeviceInfo retrieveDeviceInfo() {
        // Only the model and a version of 1 are set here; runServer fills in the connection and
        // communication types.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.modelId = DeviceModelId.MT_100NS; // device model
        deviceInfo.versionNumber = 1;
        return deviceInfo;
    }

    @Override
    protected void hideUnNecessaryUI() {
        // Each upper section is widened to the full parent width so that it takes over the space
        // of the side menu hidden just after it.
        LinearLayout leftUpperSection = (LinearLayout) findViewById(R.id.left_upper_section);
        ViewGroup.LayoutParams layoutParams = leftUpperSection.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        leftUpperSection.setLayoutParams(layoutParams);

        findViewById(R.id.left_menu).setVisibility(View.GONE);

        LinearLayout rightUpperSection = (LinearLayout) findViewById(R.id.right_upper_section);
        layoutParams = rightUpperSection.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rightUpperSection.setLayoutParams(layoutParams);

        findViewById(R.id.right_menu).setVisibility(View.GONE);

        // Controller-only buttons and drawers are made invisible rather than removed, so the
        // layout keeps its positions.
        findViewById(R.id.btn_left_drawer).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_right_drawer).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_buzzer).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_buzzer_sub).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_game_report).setVisibility(View.INVISIBLE);
        findViewById(R.id.control_page_left_drawer_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.control_page_right_drawer_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_cancel).setVisibility(View.INVISIBLE);
        DrawerLayout controlDrawer = (DrawerLayout) findViewById(R.id.control_page_control_drawer_layout);
        // Locking the control drawer closed means it cannot be opened by a gesture on the display.
        controlDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void initTimeoutPart() {
        // Both timeout indicators start at 0, are given their side, are closed to touch, and start
        // hidden; only remote commands set their values.
        m_LeftTimeoutIndicator = (TimeoutIndicator) findViewById(R.id.left_timeout);
        m_LeftTimeoutIndicator.setValue(0);
        m_LeftTimeoutIndicator.setLeftStandard(true);
        m_LeftTimeoutIndicator.setUserInteraction(false);

        m_RightTimeoutIndicator = (TimeoutIndicator) findViewById(R.id.right_timeout);
        m_RightTimeoutIndicator.setValue(0);
        m_RightTimeoutIndicator.setLeftStandard(false);
        m_RightTimeoutIndicator.setUserInteraction(false);

        m_LeftTimeoutIndicator.hide();
        m_RightTimeoutIndicator.hide();
    }

    @Override
    public void initLeftScorePart() {
        View container = findViewById(R.id.left_score_control);

        // Both score controls contain a child with the same score id, so the lookup is scoped to
        // each side's container.
        m_LeftScoreIndicator = (ScoreIndicator) container.findViewById(R.id.score);
    }

    @Override
    public void initRightScorePart() {
        View container = findViewById(R.id.right_score_control);

        m_RightScoreIndicator = (ScoreIndicator) container.findViewById(R.id.score);
    }

    @Override
    public void initMainTimerPart() {
        m_MainTimer = (MinutesTimerIndicator) findViewById(R.id.btn_Game_Time);
        // The main timer runs on its own clock with a start and end of 0 until a counter set
        // command supplies real values.
        m_MainTimer.setUserInteraction(false);
        m_MainTimer.setUseOwnTimer(true);
        m_MainTimer.setInitialTime(0);
        m_MainTimer.setEndTime(0);

        m_MainTimer.addIndicatorListener(new ClickableTimer.ClickableTimerListener() {
            @Override
            public void onClick(ClickableTimer indicater) {
            }

            @Override
            public void onLongClick(ClickableTimer indicater) {
            }

            @Override
            public void onValueChanged(ClickableTimer indicater, boolean isTimeUpdated) {
                // When the timer reports that its time was updated, it is stopped, so it halts on
                // that update instead of running on.
                if (isTimeUpdated) {
                    m_MainTimer.stop();
                }
            }
        });

        // Only futsal changes the main timer, turning off its millisecond mode; other sports keep
        // the default.
        switch (m_SportType) {
            case FUTSAL:
                m_MainTimer.setMilliSecModeEnabled(false);
                break;
        }
    }

    @Override
    public void initSubTimerPart() {
        m_SubTimer = (LimitTimeIndicator) findViewById(R.id.limit_timer);
        m_FutsalSetIndicator = (FutsalSetIndicator) findViewById(R.id.futsal_indicator);

        // Both indicators start hidden, and only the matching sport shows one of them; any other
        // sport leaves both hidden.
        m_SubTimer.hide();
        m_FutsalSetIndicator.gone();

        switch (m_SportType) {
            case BASKETBALL:
                m_SubTimer.show();
                m_SubTimer.setUserInteraction(false);
                m_SubTimer.setUseOwnTimer(true);
                // For basketball the limit timer starts at 0 with no reset button, and it uses
                // separate colors for running and idle states.
                m_SubTimer.setLimitTimeResetValue(0);
                m_SubTimer.resetToTime(0);
                m_SubTimer.setEndTime(0);

                m_SubTimer.setRunningStateColorValue(getResources().getColor(R.color.colorGameTime_Start));
                m_SubTimer.setIdleStateColorValue(getResources().getColor(R.color.yellowGreen));
                m_SubTimer.setResetButtonInvisible();

                m_SubTimer.addIndicatorListener(new ClickableTimer.ClickableTimerListener() {
                    @Override
                    public void onClick(ClickableTimer indicater) {
                    }

                    @Override
                    public void onLongClick(ClickableTimer indicater) {
                    }

                    @Override
                    public void onValueChanged(ClickableTimer indicater, boolean isTimeUpdated) {
                        // As with the main timer, a reported time update stops the limit timer.
                        if (isTimeUpdated) {
                            m_SubTimer.stop();
                        }
                    }
                });
                break;
            case FUTSAL:
                m_FutsalSetIndicator.show();
                // For futsal the set indicator is shown with the unit "H" and starts at 1;
                // SUB_TIMER_10 display operations update it later.
                m_FutsalSetIndicator.setUnit("H");
                m_FutsalSetIndicator.updateValue(1);
                break;
        }
    }

    @Override
    public void initFoulPart() {
        m_LeftFoulIndicator = (FoulIndicator) findViewById(R.id.left_foul);
        // The main foul indicators use 0 and 10 as their configure arguments, while the second
        // indicators below use 0 and 4.
        m_LeftFoulIndicator.configure(0, 10, false);

        m_LeftFoul2Indicator = (FoulIndicator) findViewById(R.id.left_foul2);
        m_LeftFoul2Indicator.configure(0, 4, false);

        m_RightFoulIndicator = (FoulIndicator) findViewById(R.id.right_foul);
        m_RightFoulIndicator.configure(0, 10, false);

        m_RightFoul2Indicator = (FoulIndicator) findViewById(R.id.right_foul2);
        m_RightFoul2Indicator.configure(0, 4, false);
    }

    @Override
    public void initTeamNamePart() {
        m_TeamNameLeft = (TextView) findViewById(R.id.txt_Left_Name);
        m_TeamNameRight = (TextView) findViewById(R.id.txt_Right_Name);

        m_PlayerNameLeft = (TextView) findViewById(R.id.txt_Left_Player);
        m_PlayerNameRight = (TextView) findViewById(R.id.txt_Right_Player);
    }

    @Override
    public void onBackPressed() {
        // A dialog is shown instead of the default back behavior, so the back key alone does not
        // close the display.
        app.util.UiUtils.showDialog(this, true, null);
    }

    private void initMatchInfo() {
        m_MatchCategory = (TextView) findViewById(R.id.left_upper_text);
        m_MatchWeight = (TextView) findViewById(R.id.right_upper_text);
        // The category and weight texts reuse the upper left and upper right text views of the
        // layout.
        m_MatchNumber = (TextView) findViewById(R.id.match_number_text);
    }

    @Override
    public void initQuarterPart() {
        m_SetNumberIndicator = (TextView) findViewById(R.id.round_circle_text);
    }

    /**
     * Returns true only when an adapter exists and its scan mode is connectable and discoverable;
     * a missing adapter gives false.
     */
    protected boolean checkDiscoverableReady() {
        boolean result = false;
        int currentScanMode = -1;

        BluetoothManipulator bluetoothManipulator = BluetoothManipulator.getInstance();
        BluetoothAdapter adapter = bluetoothManipulator.getBluetoothAdapter();

        if (null == adapter) {
            result = false;
        } else {
            currentScanMode = adapter.getScanMode();

            result = (BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE == currentScanMode);
        }

        return result;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_DISCOVERABLE is handled; the server restart below depends on it.
        if (requestCode == BluetoothManipulator.REQUEST_DISCOVERABLE) {
            Log.d(TAG, "REQUEST_DISCOVERABLE " + resultCode);

            //if Bluetooth discoverability was not enabled => result code => 0
            if (resultCode == DisplayModeSettingActivity.DISCOVERY_DURATION_SEC || resultCode == 120) {

                BluetoothAdapter adapter = BluetoothManipulator.getInstance().getBluetoothAdapter();
                // The scan mode is checked again because the result code alone does not show that
                // the adapter actually became discoverable.
                int currentScanMode = adapter.getScanMode();

                Log.d(TAG, "scan mode after=" + currentScanMode);

                if (currentScanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                    // With no server, a new one is built; with one still listening, nothing is
                    // done; otherwise a server that stopped after a client connected is stopped
                    // and started again.
                    if (m_DisplayServer == null) {
                        runServer(retrieveDeviceInfo());
                    } else if (m_DisplayServer.isListening()) {
                        Log.d(TAG, "already listening");
                    } else {
                        m_DisplayServer.stop();
                        m_DisplayServer.start();
                    }
                } else {
                    UiUtils.showToast(this, "Device is not Connectable and Discoverable", Toast.LENGTH_LONG);
                }
            } else {
                UiUtils.showToast(this, "Turning discoverable failed " + resultCode, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        Log.d(TAG, "onKeyUp keyCode=" + keyCode + "keyEvent=" + keyEvent);

        // The up key on a directional pad asks for discoverability only when it is not already
        // active, and the event is consumed either way; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            boolean checkDiscoverabilityResult = checkDiscoverableReady();

            Log.d(TAG, "checkDiscoverableReady result=" + checkDiscoverabilityResult);

            if (false == checkDiscoverabilityResult) {
                BluetoothManipulator.getInstance().setBluetoothDiscoverable(TaekkyonDisplayModeActivity.this, DisplayModeSettingActivity.DISCOVERY_DURATION_SEC);
            }

            return true;
        } else {
            return super.onKeyUp(keyCode, keyEvent);
        }
    }
}
