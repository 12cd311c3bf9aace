/*
 * Turns the device into a scoreboard display that remote controllers drive over Bluetooth.
 * runServer chooses the transport, builds a ScoreBoardDisplayServer and starts it. For each
 * controller that connects, it registers handlers that turn that controller's display, counter,
 * team-name and buzzer requests into changes on the on-screen indicators.
 * m_ConnectedScoreBoardControllers is shared by those handlers and onDestroy: when the last
 * controller disconnects the server is started again, and onDestroy disconnects every client
 * before stopping the server. The sport type read in beforeOnCreate must be set before the
 * init*Part methods run, because they switch on it.
 */
package com.galtarix.mtm_score_board.ui.activity.displayMode;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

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
import com.galtarix.library.communication.transport.bluetooth.lowenergy.BlePeripheralManipulator;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardClient;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreboardUuids;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.command.OperateCounterCommand;
import com.galtarix.library.scoreboard.profile.MT100HwProfile;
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

public class DisplayModeActivity extends DisplayModeActivityBase implements ScoreBoardControllerUI {
    private final static String TAG = DisplayModeActivity.class.getSimpleName();

    /**
     * The view fields below are looked up in initViews and its init*Part helpers, and the remote
     * request handlers write to them; they are null until initViews has run.
     */
    private TextView        m_TeamNameLeft;
    private TextView        m_TeamNameRight;
    private ScoreIndicator m_LeftScoreIndicator;
    private ScoreIndicator m_RightScoreIndicator;
    private FoulIndicator m_LeftFoulIndicator;
    private FoulIndicator m_RightFoulIndicator;
    private TimeoutIndicator m_LeftTimeoutIndicator;
    private TimeoutIndicator m_RightTimeoutIndicator;
    private MinutesTimerIndicator m_MainTimer;
    private TextView m_SetNumberIndicator;
    private LimitTimeIndicator m_SubTimer;
    private FutsalSetIndicator m_FutsalSetIndicator;
    /**
     * Read from the launching intent in beforeOnCreate; it decides which timer, set and quarter
     * indicators are shown, and it is logged to analytics.
     */
    private MatchOptionManager.SportType m_SportType;

    /**
     * Created in runServer and set back to null by stopServer, so every other use checks it for
     * null first.
     */
    private ScoreBoardDisplayServer m_DisplayServer = null;
    /**
     * Controllers currently connected: filled on connect, emptied on disconnect, and checked for
     * emptiness to decide when to accept connections again.
     */
    private Manager<ScoreBoardClient> m_ConnectedScoreBoardControllers = new Manager<>();
    /**
     * Profile used only to decode the raw position byte of display requests into a HwPositionList
     * value.
     */
    private HwProfile m_ServerDeviceHwProfile = new MT100HwProfile();

    /**
     * Transport selectors read by runServer; IoTivity takes precedence over BLE, and with these
     * initial values the BLE branch is taken.
     */
    private boolean m_IsIotivity = false;
    private boolean m_IsBle = true;

    @Override
    protected void beforeOnCreate() {
        // The launching intent must carry extras holding a SportType under "sportTypeIntent"; the
        // value is cast directly to that enum.
        m_SportType = (MatchOptionManager.SportType)getIntent().getExtras().get("sportTypeIntent");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    	// Analytics runs only when the application flag is on; it records the screen view and the
    	// sport type as a selected item.
    	if(MTMApplication.USE_FIREBASE_REPORT){
			FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
			EventTracker.logScreenViewEvent(
					firebaseAnalytics,
					this.getClass().getSimpleName(),
					EventTracker.ContentType.Display.name(),
					EventTracker.Content.DisplayMode.ContentId,
					EventTracker.Content.DisplayMode.Level);

			EventTracker.logItemSelectEvent(
					firebaseAnalytics,
					EventTracker.CustomAttribute.DisplayedSportType.name(),
					m_SportType.toString());
		}

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Every connected controller is disconnected first, and then the server is stopped and its
        // reference cleared.
        for(ScoreBoardClient client : m_ConnectedScoreBoardControllers.retrieveElementsList()){
            client.disconnect();
        }

        stopServer();
    }

    @Override
    protected void runServer(DeviceInfo info){

        // With IoTivity the connection uses attributes; otherwise both Bluetooth variants use
        // insecure SPP communication, and only BLE also needs the display service UUID and its SPP
        // TX characteristic UUID.
        if(m_IsIotivity){
            info.connectionInfo.communicationType = CommunicationType.ATTRIBUTE;
            info.connectionInfo.connectionType = ConnectionType.IOTIVITY;
        }else {
            if(m_IsBle){
                info.connectionInfo.communicationType = CommunicationType.SPP_INSECURE;
                info.connectionInfo.connectionType = ConnectionType.BLUETOOTH_LOW_ENERGY;
                info.connectionInfo.bleServiceId = ScoreboardUuids.SERVICE_ID_MTMDISPLAY;
                info.connectionInfo.bleSppCharacteristicId = ScoreboardUuids.CHARACTERISTIC_ID_MTMDISPLAY_SPP_TX;
            }else{
                info.connectionInfo.communicationType = CommunicationType.SPP_INSECURE;
                info.connectionInfo.connectionType = ConnectionType.BLUETOOTH_CLASSIC;
            }

        }

        try {
            // The handler is called once for each controller that connects, and it wires that
            // client into this screen.
            m_DisplayServer = new ScoreBoardDisplayServer(info, new ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler() {
                @Override
                public void onScoreBoardClientConnected(final ScoreBoardClient client) {
                    // The client is tracked first so the disconnect handler can later tell when no
                    // controllers remain; in this class the idle display calls do nothing.
                    m_ConnectedScoreBoardControllers.registerElement(client);
                    stopIdleStateDisplay();

                    client.registerConnectionEventHandler(new ConnectionEventHandler() {
                        @Override
                        public void onConnected() {
                        }

                        @Override
                        public void onDisconnected() {
                            // When the last controller leaves, the server is started again so a
                            // new controller can connect; the null check covers a server already
                            // cleared by stopServer.
                            m_ConnectedScoreBoardControllers.unregisterElement(client);

                            if(m_ConnectedScoreBoardControllers.retrieveElementsList().isEmpty()){
                                playIdleStateDisplay();
                                if (m_DisplayServer != null) {
                                    m_DisplayServer.start();
                                }
                            }
                        }

                        @Override
                        public void onConnectionFailed(int errorCode) {
                            Log.w(TAG, "onConnectionFailed " + errorCode);
                        }
                    });

                    client.registerEventHandler(new ScoreBoardClient.ScoreBoardControllerEventHandler() {
                        @Override
                        protected void onDisplayOperationRequested(ScoreBoardClient controller, int positionValue, int value) {
                            // The raw position is cast to a byte and decoded with this display's
                            // MT100 profile, but the turn-off value below comes from the profile
                            // the controller reports for its server.
                            HwProfile.HwPositionList position = m_ServerDeviceHwProfile.convertHwPostionRawValue((byte)positionValue);

                            switch(position) {
                                // Every score, foul and timeout position follows one rule: the
                                // controller's FND_TURN_OFF_VALUE is shown as 0 and any other
                                // value is passed through, so a turn-off on the tens digit of a
                                // score of 05 still shows 05.
                                case LEFT_TEAM_SCORE_100:
                                    if (value == controller.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        m_LeftScoreIndicator.setValue100(0);
                                    } else {
                                        m_LeftScoreIndicator.setValue100(value);
                                    }
                                    break;
                                case LEFT_TEAM_SCORE_10:
                                    if (value == controller.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        m_LeftScoreIndicator.setValue10(0);
                                    } else {
                                        m_LeftScoreIndicator.setValue10(value);
                                    }
                                    break;
                                case LEFT_TEAM_SCORE_1:
                                    if (value == controller.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        m_LeftScoreIndicator.setValue1(0);
                                    } else {
                                        m_LeftScoreIndicator.setValue1(value);
                                    }
                                    break;
                                case RIGHT_TEAM_SCORE_100:
                                    if (value == controller.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        m_RightScoreIndicator.setValue100(0);
                                    } else {
                                        m_RightScoreIndicator.setValue100(value);
                                    }
                                    break;
                                case RIGHT_TEAM_SCORE_10:
                                    if (value == controller.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        m_RightScoreIndicator.setValue10(0);
                                    } else {
                                        m_RightScoreIndicator.setValue10(value);
                                    }
                                    break;
                                case RIGHT_TEAM_SCORE_1:
                                    if (value == controller.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        m_RightScoreIndicator.setValue1(0);
                                    } else {
                                        m_RightScoreIndicator.setValue1(value);
                                    }
                                    break;
                                case LEFT_TEAM_FOUL:
                                    if (value == controller.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        m_LeftFoulIndicator.setFoulValue(0);
                                    } else {
                                        m_LeftFoulIndicator.setFoulValue(value);
                                    }
                                    break;
                                case RIGHT_TEAM_FOUL:
                                    if (value == controller.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        m_RightFoulIndicator.setFoulValue(0);
                                    } else {
                                        m_RightFoulIndicator.setFoulValue(value);
                                    }
                                    break;
                                case LEFT_TIME_OUT:
                                    if (value == controller.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        m_LeftTimeoutIndicator.setValue(0);
                                    } else {
                                        m_LeftTimeoutIndicator.setValue(value);
                                    }
                                    break;
                                case RIGHT_TIME_OUT:
                                    if (value == controller.getServerHwProfile().FND_TURN_OFF_VALUE) {
                                        m_RightTimeoutIndicator.setValue(0);
                                    } else {
                                        m_RightTimeoutIndicator.setValue(value);
                                    }
                                    break;
                                case SET_NUMBER:
                                    // 0 hides the quarter label and any other number shows it with
                                    // a "Q" suffix, for example 3 becomes "3Q".
                                    if(value == 0){
                                        m_SetNumberIndicator.setVisibility(View.INVISIBLE);
                                    }else{
                                        m_SetNumberIndicator.setVisibility(View.VISIBLE);
                                        m_SetNumberIndicator.setText(String.valueOf(value) + "Q");
                                    }
                                    break;
                                // The raw value is converted to a team color in changeTeamColor,
                                // which also handles the OFF color and unknown values.
                                case LEFT_TEAM_COLOR:
                                    changeTeamColor(m_TeamNameLeft, value);
                                    break;
                                case RIGHT_TEAM_COLOR:
                                    changeTeamColor(m_TeamNameRight, value);
                                    break;
                                case SUB_TIMER_10:
                                    // The futsal set indicator gets the value as it arrives; this
                                    // case then falls into default, which only breaks.
                                    m_FutsalSetIndicator.updateValue(value);
                                default:
                                    break;
                            }
                        }

                        @Override
                        protected void onCounterOperationRequested(ScoreBoardClient controller, MultiScoreBoardFeatureInterface.CounterId id, OperateCounterCommand.CounterOperation operation) {
                            Timer2 timer;

                            // Only the quarter and limit counters are mapped to a timer; any other
                            // id is logged and the request is dropped before the operation is
                            // looked at.
                            switch (id) {
                                case QUARTER_TIME_COUNTER_ID:
                                    timer = m_MainTimer;
                                    break;
                                case LIMIT_TIME_COUNTER_ID:
                                    timer = m_SubTimer;
                                    break;
                                default:
                                    // should not be reached. this case is unknown error.
                                    Log.e(TAG, "UNKNOWN counter id");
                                    return;
                            }

                            switch (operation) {
                                case COUNTER_START:
                                    // Start is routed by identity: the main timer resumes through
                                    // updateState, and the sub timer starts through startCounter.
                                    if (timer == m_MainTimer) {
                                        m_MainTimer.updateState();
                                    } else {
                                        m_SubTimer.startCounter();
                                    }
                                    break;
                                case COUNTER_PAUSE:
                                    timer.stop();
                                    break;
                                case COUNTER_STOP:
                                    // Stopping the limit counter hides the sub timer instead of
                                    // halting it, while stopping the quarter counter acts the same
                                    // as pause.
                                    if (id == MultiScoreBoardFeatureInterface.CounterId.LIMIT_TIME_COUNTER_ID) {
                                        m_SubTimer.hide();
                                    } else {
                                        timer.stop();
                                    }
                                    break;
                                case COUNTER_UPDATE:
                                    Log.w(TAG, operation + " is not supported");
                                    break;
                                case UNKNOWN:
                                    Log.e(TAG, "UNKNOWN counter operation");
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        protected void onTeamNameChangeRequested(ScoreBoardClient controller, ScoreBoardDeviceFeatureInterface.DisplaySide side, String teamName) {
                            // Only LEFT and RIGHT rename a label; any other side leaves both names
                            // unchanged.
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
                        protected void onCounterSetRequested(ScoreBoardClient controller, MultiScoreBoardFeatureInterface.CounterId id, int setValue, int targetValue, int direction) {
                            // Values arrive in tenths of a second, so a set value of 245 becomes
                            // 24500 ms (24.5 s).
                            final int _setValue = setValue * 100; // convert to msec
                            final int _targetValue = targetValue * 100; // convert to msec

                            switch (id) {
                                case QUARTER_TIME_COUNTER_ID:
                                    m_MainTimer.setInitialTime(_setValue);
                                    m_MainTimer.setEndTime(_targetValue);
                                    break;
                                case LIMIT_TIME_COUNTER_ID:
                                    m_SubTimer.resetToTime(_setValue);
                                    m_SubTimer.setEndTime(_targetValue);
                                    // The shot-clock style sub timer is shown only while the game
                                    // clock holds more time than it does; with integer values
                                    // 24500 becomes 24000, so a main time of 30000 shows it and
                                    // 20000 hides it.
                                    if(m_MainTimer.getCurrentTime() > ((m_SubTimer.getValue()/1000) * 1000)) {
                                        m_SubTimer.show();
                                    }else{
                                        m_SubTimer.hide();
                                    }
                                    break;
                                case UNKNOWN:
                                    Log.e(TAG, "UNKNOWN counter id");
                                    break;
                                default:
                                    break;
                            }
                        }

                        // This request and the others below with empty bodies are accepted and
                        // ignored; nothing is shown or sent back from them.
                        @Override
                        protected void onBrightnessChangeRequested(ScoreBoardClient controller, int brightnessLevel) {
                            // do nothing.
                        }

                        @Override
                        protected void onBrightnessRequested(ScoreBoardClient controller) {
                            // do nothing.
                        }

                        @Override
                        protected void onBatteryLevelRequested(ScoreBoardClient controller) {
                            // do nothing.
                        }

                        @Override
                        protected void onBuzzerRequested(ScoreBoardClient controller, int period, int num, int gap) {
                            // Only the exact pattern period 10, count 1, gap 1 plays the default
                            // buzzer; any other combination plays the sub buzzer.
                            if(period == 10 && num == 1 && gap == 1){
                                BuzzerPlayer.playDefault();
                            }else{
                                BuzzerPlayer.playSubDefault();
                            }
                        }

                        @Override
                        protected void onStopPlayingSlotRequested(ScoreBoardClient controller) {
                            // do nothing.
                        }

                        @Override
                        protected void onPlaySlotRequested(ScoreBoardClient controller, byte slotId) {
                            // do nothing.
                        }

                        @Override
                        protected void onSlotInfoRequested(ScoreBoardClient controller, byte slotId) {
                            // do nothing.
                        }

                        @Override
                        protected void onSlotLengthRequested(ScoreBoardClient controller) {
                            // do nothing.
                        }

                        @Override
                        protected void onBulkDataReceivedCompleted(ErrorCode errorCode, ScoreBoardProtocolMessage.Command command, byte[] data) {
                            // do nothing.
                        }

                        @Override
                        public void onBulkDataStartReceived(ScoreBoardClient controller, ScoreBoardProtocolMessage.Command command, short totalBulkSize) {
                            // do nothing.
                        }

                        @Override
                        protected void onBulkDataPacketReceived(ErrorCode errorCode, short seqNo, byte status) {
                            // do nothing.
                        }

                        @Override
                        protected void onSetTextRequested(ScoreBoardClient controller, int seqNum, String text) {
                            // do nothing.
                        }

                        @Override
                        protected void onScreenResolutionRequested(ScoreBoardClient controller) {
                            // do nothing.
                        }

                        @Override
                        protected void onDeviceSerialRequested(ScoreBoardClient controller) {
                            // do nothing.
                        }

                        @Override
                        protected void onActiveAdvertiseRequested(ScoreBoardClient controller, boolean isEnable) {
                            // do nothing.
                        }

                        @Override
                        protected void onSetAdvertiseConfigRequested(ScoreBoardClient controller, String config) {
                            // do nothing.
                        }

                        @Override
                        protected void onSetDisplayLayoutRequested(ScoreBoardClient controller, String config) {
                            // do nothing.
                        }

                        @Override
                        protected void onSystemTimeSetRequested(ScoreBoardClient controller, long timeStamp, boolean isUtcOffsetPositive, byte utcOffsetHours, byte utcOffsetMins) {
                            // do nothing.
                        }
                    });

                    // A classic Bluetooth server stops listening once a controller connects, so
                    // only one is served at a time, and the disconnect handler restarts it; a BLE
                    // server keeps running.
                    if(m_DisplayServer.getDeviceInfo().connectionInfo.connectionType == ConnectionType.BLUETOOTH_CLASSIC) {
                        m_DisplayServer.stop();
                    }
                }
            });


            // The adapter or its name can be null when Bluetooth is unavailable. The resulting
            // exception is caught below, where the error is reported and the screen closes.
            BluetoothAdapter adapter = BluetoothManipulator.getInstance().getBluetoothAdapter();
            String displayDeviceName = adapter.getName();

            // The adapter name is checked as UTF-8 bytes; if it is not already a scoreboard name
            // the server tries to rename the device, and only if that rename fails is the error
            // shown and the screen closed before the server starts.
            byte[] displayDeviceNameBytes = displayDeviceName.getBytes("UTF-8");

            if(!ScoreBoardDeviceFinder.isScoreBoardName(displayDeviceNameBytes) &&
                    !ScoreBoardDisplayServer.changeName(displayDeviceName)){
                Log.e(TAG, "Failed to change server name");

                String message = getString(R.string.display_mode_activity_server_start_failed);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // The name is read again from the adapter so the log shows the result after any
            // rename.
            Log.d(TAG, "MTM Display device name : \"" + BluetoothManipulator.getInstance().getBluetoothAdapter().getName() + "\"");

            // BLE needs advertising support; without it a toast is shown and the method returns,
            // so the server is built but never started and the screen stays open.
            if (m_DisplayServer.getDeviceInfo().connectionInfo.connectionType == ConnectionType.BLUETOOTH_LOW_ENERGY) {
                if (BlePeripheralManipulator.getInstance().isAdvertisementSupported()) {

                    UiUtils.showToast(this, getString(R.string.mtm_display_mode_started_message), Toast.LENGTH_LONG);
                } else {
                    UiUtils.showToast(this, getString(R.string.ble_unsupported_error_message), Toast.LENGTH_LONG);

                    return;
                }

            }

            if (m_DisplayServer != null) {
                m_DisplayServer.start();
            }
        } catch (Exception e) {
            // Every failure while building or starting the server is logged and reported, and the
            // screen closes without retrying.
            Log.e(TAG, e.getMessage(), e);

            String message = getString(R.string.display_mode_activity_server_start_failed);
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void stopServer(){
        // Clearing the reference makes repeated calls do nothing and lets the null checks
        // elsewhere notice that the server is gone.
        if(m_DisplayServer != null){
            m_DisplayServer.stop();
            m_DisplayServer = null;
        }
    }

    private void changeTeamColor(TextView teamName, int colorRaw) {

        // A raw value that converts to null leaves the label unchanged, OFF hides the label, and
        // any other color shows it in that color.
        MultiScoreBoardFeatureInterface.TeamColor teamColor = MultiScoreBoardFeatureInterface.TeamColor.convertRawValue(colorRaw);
        if (teamColor != null) {
            if (teamColor == MultiScoreBoardFeatureInterface.TeamColor.OFF) {
                teamName.setVisibility(View.INVISIBLE);
            } else {
                teamName.setVisibility(View.VISIBLE);
                teamName.setTextColor(teamColor.Color);
            }
        }
    }

    @Override
    protected void initViews(){
        // The controller-mode layout is reused; the part initializers read m_SportType, and the
        // final step hides the controls that make no sense on a passive display.
        setContentView(R.layout.activity_controller_mode);
        initLeftScorePart();
        initRightScorePart();
        initFoulPart();
        initTimeoutPart();
        initMainTimerPart();
        initSubTimerPart();
        initTeamNamePart();
        initQuarterPart();

        hideUnNecessaryUI();
    }

    @Override
    protected DeviceInfo retrieveDeviceInfo(){
        // The model id and version are fixed here, and runServer later fills in the connection
        // fields of this object.
        DeviceInfo info = new DeviceInfo();
        info.modelId = DeviceModelId.MT_100NS;
        info.versionNumber = 1;

        return info;
    }

    /**
     * The idle hooks are still called on connect and on the last disconnect, but they do nothing
     * on this screen.
     */
    @Override
    protected void playIdleStateDisplay() {
        // No need
    }

    @Override
    protected void stopIdleStateDisplay() {
        // No need
    }

    @Override
    protected void hideUnNecessaryUI() {
        // The drawer, buzzer, report and cancel controls are hidden because this screen is only
        // driven remotely.
        findViewById(R.id.btn_left_drawer).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_right_drawer).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_buzzer).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_buzzer_sub).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_game_report).setVisibility(View.INVISIBLE);
        findViewById(R.id.control_page_left_drawer_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.control_page_right_drawer_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_cancel).setVisibility(View.INVISIBLE);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.control_page_control_drawer_layout);
        // Locking the drawer closed stops a swipe from opening the hidden controller drawers.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void initFoulPart() {
        // Both foul indicators are configured with the same arguments and are later updated only
        // through remote display requests.
        m_LeftFoulIndicator = (FoulIndicator) findViewById(R.id.left_foul);
        m_LeftFoulIndicator.configure(0, 9, false);

        m_RightFoulIndicator = (FoulIndicator) findViewById(R.id.right_foul);
        m_RightFoulIndicator.configure(0, 9, false);
    }

    @Override
    public void initTimeoutPart() {
        // The timeout indicators start at 0 with touch input off, are set up as the left or right
        // side, and are hidden at the end of setup.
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
    public void initLeftScorePart(){
        // The score view sits inside the left score control container; "%02d" pads to two digits,
        // so 7 shows as "07", and the on-screen +/- buttons are hidden.
        m_LeftScoreIndicator = (ScoreIndicator)findViewById(R.id.left_score_control).findViewById(R.id.score);
        m_LeftScoreIndicator.setDisplayFormat("%02d");
        m_LeftScoreIndicator.configure(0, 99, 1, false);

        findViewById(R.id.left_score_control).findViewById(R.id.btn_score_ctl_below).setVisibility(View.INVISIBLE);
        findViewById(R.id.left_score_control).findViewById(R.id.btn_score_ctl_above).setVisibility(View.INVISIBLE);
    }

    @Override
    public void initRightScorePart(){
        // This mirrors the left score setup on the right score control container.
        m_RightScoreIndicator = (ScoreIndicator)findViewById(R.id.right_score_control).findViewById(R.id.score);
        m_RightScoreIndicator.setDisplayFormat("%02d");
        m_RightScoreIndicator.configure(0, 99, 1, false);

        findViewById(R.id.right_score_control).findViewById(R.id.btn_score_ctl_below).setVisibility(View.INVISIBLE);
        findViewById(R.id.right_score_control).findViewById(R.id.btn_score_ctl_above).setVisibility(View.INVISIBLE);
    }

    @Override
    public void initMainTimerPart(){
        m_MainTimer = (MinutesTimerIndicator) findViewById(R.id.btn_Game_Time);
        // The main timer runs its own timer with no touch input, and it reads 0 to 0 until a
        // quarter counter set request supplies real times.
        m_MainTimer.setUserInteraction(false);
        m_MainTimer.setUseOwnTimer(true);
        m_MainTimer.setInitialTime(0);             // initial value
        m_MainTimer.setEndTime(0);

        m_MainTimer.addIndicatorListener(new ClickableTimer.ClickableTimerListener() {
            @Override
            public void onClick(ClickableTimer indicatorInterface) {
                // Do nothing
            }

            @Override
            public void onLongClick(ClickableTimer indicatorInterface) {
                // Do nothing
            }

            @Override
            public void onValueChanged(ClickableTimer indicatorInterface, boolean isTimerStop) {
                // When the timer reports that it has stopped, stop is called on it.
                if (isTimerStop) {
                    m_MainTimer.stop();
                }
            }
        });

        // Futsal turns off millisecond display on the game clock; other sports keep the
        // indicator's default.
        switch(m_SportType){
            case FUTSAL:
                m_MainTimer.setMilliSecModeEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void initSubTimerPart(){
        m_SubTimer = (LimitTimeIndicator) findViewById(R.id.limit_timer);
        m_FutsalSetIndicator = (FutsalSetIndicator) findViewById(R.id.futsal_indicator);

        // Both indicators start hidden, basketball then shows the sub timer, futsal shows the set
        // indicator, and any other sport keeps both hidden.
        m_SubTimer.hide();
        m_FutsalSetIndicator.gone();

        switch(m_SportType){
            case BASKETBALL:
                m_SubTimer.show();
                m_SubTimer.setUserInteraction(false);
                m_SubTimer.setUseOwnTimer(true);
                m_SubTimer.setLimitTimeResetValue(0);
                m_SubTimer.resetToTime(0);             // initial value
                m_SubTimer.setEndTime(0);
                // The sub timer uses one color while it runs and another while it is idle, and its
                // reset button is hidden.
                m_SubTimer.setRunningStateColorValue(getResources().getColor(R.color.colorGameTime_Start));
                m_SubTimer.setIdleStateColorValue(getResources().getColor(R.color.yellowGreen));
                m_SubTimer.setResetButtonInvisible();

                m_SubTimer.addIndicatorListener(new ClickableTimer.ClickableTimerListener() {
                    @Override
                    public void onClick(ClickableTimer indicatorInterface) {
                        // Do nothing
                    }

                    @Override
                    public void onLongClick(ClickableTimer indicatorInterface) {
                        // Do nothing
                    }

                    @Override
                    public void onValueChanged(ClickableTimer indicatorInterface, boolean isTimerStop) {
                        // When the sub timer reports that it has stopped, stop is called on it.
                        if (isTimerStop) {
                            m_SubTimer.stop();
                        }
                    }
                });
                break;
            case FUTSAL:
                // The futsal indicator starts at half 1 with the unit "H", and SUB_TIMER_10
                // display requests change it later.
                m_FutsalSetIndicator.show();
                m_FutsalSetIndicator.setUnit("H");
                m_FutsalSetIndicator.updateValue(1);
                break;
        }
    }

    @Override
    public void initTeamNamePart(){
        m_TeamNameLeft = (TextView) findViewById(R.id.txt_Left_Name);
        m_TeamNameRight = (TextView) findViewById(R.id.txt_Right_Name);
    }

    @Override
    public void initQuarterPart(){
        // Futsal hides the quarter label, basketball leaves it as laid out, and SET_NUMBER
        // requests can show or hide it later for any sport.
        m_SetNumberIndicator = (TextView)findViewById(R.id.txt_quarter);

        switch(m_SportType){
            case FUTSAL:
                m_SetNumberIndicator.setVisibility(View.INVISIBLE);
                break;
            case BASKETBALL:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called, so back opens this dialog instead of closing
        // the screen.
        app.util.UiUtils.showDialog(this, true, null);
    }
}
