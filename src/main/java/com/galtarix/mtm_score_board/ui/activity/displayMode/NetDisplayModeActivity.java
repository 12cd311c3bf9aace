/*
 * Runs an Android screen as a networked scoreboard display. It describes itself as a display
 * device, runs a ScoreBoardDisplayServer, and copies commands from connected controller devices
 * onto on-screen score, set-count, set-number, serve and team-name views. It overrides
 * DisplayModeActivityBase hooks: beforeOnCreate reads the sport type, initViews binds the views,
 * retrieveDeviceInfo builds the device description that runServer passes to the server, and
 * stopServer tears the server down. Connected controllers are kept in
 * m_ConnectedScoreBoardControllers, which comes from the base class. m_IsIotivity chooses between
 * IoTivity attribute transport and insecure classic Bluetooth SPP, and it also decides whether the
 * server is stopped and restarted around connections and whether the exit dialog does anything.
 */
package com.galtarix.mtm_score_board.ui.activity.displayMode;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galtarix.mtm_score_board.application.EventTracker;
import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.library.communication.connection.CommunicationType;
import com.galtarix.library.communication.connection.ConnectionEventHandler;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.device.DeviceEventHandler;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.communication.device.ServerDeviceEventHandler;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.device.server.ScoreBoardDisplayServer;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardClient;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.command.OperateCounterCommand;
import com.galtarix.library.scoreboard.profile.MT100HwProfile;
import com.galtarix.library.util.CommonPreferenceManager;
import com.galtarix.library.util.CommonUtils;
import com.galtarix.library.util.WifiUtils;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.dialog.ExitDialog;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;
import com.galtarix.mtm_score_board.ui.indicator.setScore.SetScoreIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;

public class NetDisplayModeActivity extends DisplayModeActivityBase {
    /**
     * The tag is taken from DisplayModeActivity, not from this class, so this screen's log lines
     * appear under that class's simple name.
     */
    private static final String TAG = DisplayModeActivity.class.getSimpleName();

    /**
     * Stays null until runServer builds it, and stopServer sets it back to null; the null checks
     * before start and stop depend on this.
     */
    private ScoreBoardDisplayServer m_DisplayServer = null;
    /**
     * Fixed MT100 hardware profile. onDisplayOperationRequested uses it only to decode the raw
     * display position byte into a HwPositionList entry.
     */
    private HwProfile m_ServerDeviceHwProfile = new MT100HwProfile();
    private TextView m_SetNumberIndicator;
    private TextView m_LeftPlayerNameIndicator;
    private TextView m_RightPlayerNameIndicator;
    private ScoreIndicator m_LeftScoreIndicator;
    private ScoreIndicator m_RightScoreIndicator;
    private ImageView m_LeftServeIndicator;
    private ImageView m_RightServeIndicator;
    private SetScoreIndicator m_SetScoreIndicator;
    private MatchOptionManager.SportType m_SportType;
    /**
     * Nothing in this class reassigns this flag, so the IoTivity branches are the ones taken
     * unless the field's initial value is changed.
     */
    private boolean m_IsIotivity = true;

    /**
     * The launching intent must carry a SportType under this key whenever Firebase reporting is
     * on, because onCreate calls toString on it.
     */
    @Override
    protected void beforeOnCreate() {
        // The sport type comes in the launching intent, as for the other display screens.
        m_SportType = (MatchOptionManager.SportType) getIntent().getSerializableExtra("sportTypeIntent");
    }

    /**
     * After the base setup, logs one screen-view event and one item-select event for the displayed
     * sport type, but only when MTMApplication.USE_FIREBASE_REPORT is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(MTMApplication.USE_FIREBASE_REPORT) {
            //Firebase 설정
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(NetDisplayModeActivity.this);
            EventTracker.logScreenViewEvent(firebaseAnalytics, getClass().getSimpleName(),
                    EventTracker.ContentType.Display.name(), EventTracker.Content.DisplayMode.ContentId
                    , EventTracker.Content.DisplayMode.Level);
            EventTracker.logItemSelectEvent(firebaseAnalytics,
                    EventTracker.CustomAttribute.DisplayedSportType.name(),
                    m_SportType.toString());
        }
    }

    /**
     * setContentView must come first, because every init helper looks up views with findViewById,
     * which finds nothing before a layout is set. After the indicators are bound, three info lines
     * are filled in: the Wi-Fi IP address, the saved display nickname, and the stored device UUID
     * placed into the device_id_format_text string resource.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_net_controller_mode);
        initSetNumberPart();
        initPlayerNamePart();
        initScorePart();
        initSetScorePart();

        TextView ipText = findViewById(R.id.ip_indicator);
        ipText.setText(WifiUtils.getIpAddress());

        TextView peerNicknameText = findViewById(R.id.nickname_indicator);
        peerNicknameText.setText(CommonPreferenceManager.loadDisplayNickName());

        TextView deviceIdText = findViewById(R.id.device_id);
        String deviceIdString = CommonPreferenceManager.retrieveDeviceUUID().toString();
        String deviceIdFormatString = getString(R.string.device_id_format_text);
        String deviceIdText2Show = String.format(deviceIdFormatString, deviceIdString);
        deviceIdText.setText(deviceIdText2Show);

        // Each tap flips the selected state of the device id view, so a second tap restores the
        // previous state.
        findViewById(R.id.device_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
    }

    /**
     * Hides both drawer buttons and locks the drawer layout closed, so the settings drawers cannot
     * be opened by swiping either.
     */
    @Override
    protected void hideUnNecessaryUI() {
        // 설정 버튼 숨기고 드로어를 닫고 잠근다.
        findViewById(R.id.btn_left_drawer).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_right_drawer).setVisibility(View.INVISIBLE);
        ((DrawerLayout) findViewById(R.id.control_page_control_drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // 즉시대기 라인도 숨긴다.
        findViewById(R.id.immediately_match_check_box).setVisibility(View.INVISIBLE);

        // Also hides the match and contest fields and the start button that this layout contains
        // but the display screen does not use.
        hideTestIndicators();
    }


    /**
     * Starts on "1 SET" until a SET_NUMBER operation arrives from a controller.
     */
    private void initSetNumberPart()
    {
        m_SetNumberIndicator = findViewById(R.id.curSet_txt);
        m_SetNumberIndicator.setText("1 SET");
    }

    private void initPlayerNamePart()
    {
        m_LeftPlayerNameIndicator = findViewById(R.id.Leftteam_Name_txt);
        m_RightPlayerNameIndicator = findViewById(R.id.Rightteam_Name_txt);

        initServePart();
    }

    /**
     * Binds the two serve images; LEFT_TEAM_FOUL and RIGHT_TEAM_FOUL operations later toggle their
     * selected state.
     */
    private void initServePart()
    {
        m_LeftServeIndicator = findViewById(R.id.Leftteam_Serve_txt);
        m_RightServeIndicator = findViewById(R.id.Rightteam_Serve_txt);
    }

    /**
     * Both scores start at zero, and touch interaction is switched off so that only remote display
     * operations change them.
     */
    private void initScorePart()
    {
        m_LeftScoreIndicator = findViewById(R.id.left_score);
        m_RightScoreIndicator = findViewById(R.id.right_score);
        m_LeftScoreIndicator.setValue(0);
        m_RightScoreIndicator.setValue(0);
        m_LeftScoreIndicator.setUserInteraction(false);
        m_RightScoreIndicator.setUserInteraction(false);
    }

    private void initSetScorePart()
    {
        m_SetScoreIndicator = findViewById(R.id.set_score);
    }

    /**
     * Converts the raw color code from a controller into a TeamColor using convertRawValue and
     * applies that entry's Color to the name text. LEFT_TEAM_COLOR and RIGHT_TEAM_COLOR both use
     * it.
     */
    private void changeTeamColor(TextView textView, int colorCode)
    {
        MultiScoreBoardFeatureInterface.TeamColor teamColor = MultiScoreBoardFeatureInterface.TeamColor.convertRawValue(colorCode);
        textView.setTextColor(teamColor.Color);
    }

    /**
     * Reports this device as model MT_100NS, version 1, named after the model. In IoTivity mode it
     * advertises ATTRIBUTE communication over IOTIVITY; otherwise it uses SPP_INSECURE over
     * BLUETOOTH_CLASSIC.
     */
    @Override
    protected DeviceInfo retrieveDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.modelId = DeviceModelId.MT_100NS;
        deviceInfo.versionNumber = 1;
        deviceInfo.name = DeviceModelId.MT_100NS.Name;
        if(m_IsIotivity) {
            deviceInfo.connectionInfo.communicationType = CommunicationType.ATTRIBUTE;
            deviceInfo.connectionInfo.connectionType = ConnectionType.IOTIVITY;
        } else {
            deviceInfo.connectionInfo.communicationType = CommunicationType.SPP_INSECURE;
            deviceInfo.connectionInfo.connectionType = ConnectionType.BLUETOOTH_CLASSIC;
        }
        return deviceInfo;
    }

    /**
     * Builds the server with the per-client handler defined below. In Bluetooth mode the server
     * name is checked and updated first, and a failed update finishes the activity. Any exception
     * from construction, registration or start is logged, shown as a long toast, and also finishes
     * the activity.
     */
    @Override
    protected void runServer(DeviceInfo deviceInfo)
    {
        try {
            m_DisplayServer = new ScoreBoardDisplayServer(deviceInfo, m_ScoreBoardDisplayServerClientHandler);
            if(!m_IsIotivity) {
                boolean updateResult = checkAndUpdateDisplayServerName();
                if (!updateResult) {
                    finish();
                }
            }
            // The callbacks at server level are empty. All controller traffic is handled by
            // m_ScoreBoardDisplayServerClientHandler, which receives a ScoreBoardClient for each
            // connection.
            m_DisplayServer.registerEventHandler(new ServerDeviceEventHandler() {
                @Override
                public void onClientConnected(RemoteDevice remoteDevice) {

                }

                @Override
                public void onEventReceived(DeviceEventHandler.DeviceEvent deviceEvent, byte[] data) {

                }
            });
            if(m_DisplayServer != null) m_DisplayServer.start();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            Toast.makeText(getApplicationContext(), getString(R.string.display_mode_activity_server_start_failed), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Clearing the field after stop makes a second call do nothing. It also makes onDisconnected
     * skip its restart once the screen has shut the server down.
     */
    @Override
    protected void stopServer() {
        if(m_DisplayServer != null) {
            m_DisplayServer.stop();
            m_DisplayServer = null;
        }
    }

    /**
     * Called when the last controller disconnects; left empty here.
     */
    @Override
    protected void playIdleStateDisplay() {
        // 수신기는 idle 상태디쓰 플레이가 필요 없다.
    }

    /**
     * Called every time a controller connects; left empty here.
     */
    @Override
    protected void stopIdleStateDisplay() {
        // 수신기는 idle 상태디쓰 플레이가 필요 없다.
    }

    /**
     * Hides the contest session, court, match, event and match-number fields and the match start
     * button.
     */
    private void hideTestIndicators()
    {
        findViewById(R.id.contest_session_id).setVisibility(View.INVISIBLE);
        findViewById(R.id.court_number).setVisibility(View.INVISIBLE);
        findViewById(R.id.match_seq).setVisibility(View.INVISIBLE);
        findViewById(R.id.match_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.event_seq).setVisibility(View.INVISIBLE);
        findViewById(R.id.match_number).setVisibility(View.INVISIBLE);
        findViewById(R.id.MatchStartButton).setVisibility(View.INVISIBLE);
    }

    /**
     * One handler serves every connection. For each new ScoreBoardClient it records the client,
     * attaches a connection handler and an event handler, and in classic Bluetooth mode stops the
     * listening server.
     */
    private ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler m_ScoreBoardDisplayServerClientHandler = new ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler() {
        @Override
        public void onScoreBoardClientConnected(final ScoreBoardClient scoreBoardClient) {
            Log.d(TAG, "onScoreBoardClientConnected " + scoreBoardClient.getInfo().connectionInfo.address);
            // Adds the client to the shared controller list. onDisconnected later removes it and
            // checks whether the list is empty.
            m_ConnectedScoreBoardControllers.registerElement(scoreBoardClient);
            stopIdleStateDisplay();

            scoreBoardClient.registerConnectionEventHandler(new ConnectionEventHandler() {
                @Override
                public void onConnected() {
                    Log.d(TAG, "client onConnected ");
                }

                // Removes the disconnected client. Only when the list becomes empty does it run
                // the idle display and, in Bluetooth mode, restart the server that was stopped
                // after the connection, so a new controller can connect.
                @Override
                public void onDisconnected() {
                    Log.d(TAG, "client onDisconnected ");
                    m_ConnectedScoreBoardControllers.unregisterElement(scoreBoardClient);
                    if(m_ConnectedScoreBoardControllers.retrieveElementsList().isEmpty()) {
                        playIdleStateDisplay();
                        if(m_DisplayServer != null) {
                            if(!m_IsIotivity) m_DisplayServer.start();
                        }
                    }
                }

                @Override
                public void onConnectionFailed(int errorCode) {
                    Log.w(TAG, "client onConnectionFailed " + errorCode);
                }
            });

            // Only display operations and team-name changes update the screen. Every other request
            // handler is empty, so brightness, slot, buzzer, counter, bulk-data and similar
            // requests are accepted and ignored.
            scoreBoardClient.registerEventHandler(new ScoreBoardClient.ScoreBoardControllerEventHandler() {
                @Override
                protected void onSetDisplayLayoutRequested(ScoreBoardClient client, String layout) {

                }

                @Override
                protected void onSetTextRequested(ScoreBoardClient client, int position, String text) {

                }

                @Override
                protected void onBrightnessRequested(ScoreBoardClient client) {

                }

                @Override
                protected void onBatteryLevelRequested(ScoreBoardClient client) {

                }

                @Override
                protected void onActiveAdvertiseRequested(ScoreBoardClient client, boolean isStart) {

                }

                @Override
                protected void onSystemTimeSetRequested(ScoreBoardClient client, long time, boolean isUtcOffsetPositive, byte utcOffsetHours, byte utcOffsetMins) {

                }

                @Override
                protected void onBrightnessChangeRequested(ScoreBoardClient client, int brightness) {

                }

                @Override
                protected void onSlotInfoRequested(ScoreBoardClient client, byte slotNumber) {

                }

                @Override
                protected void onSlotLengthRequested(ScoreBoardClient client) {

                }

                @Override
                protected void onPlaySlotRequested(ScoreBoardClient client, byte slotNumber) {

                }

                @Override
                protected void onStopPlayingSlotRequested(ScoreBoardClient client) {

                }

                @Override
                protected void onSetAdvertiseConfigRequested(ScoreBoardClient client, String config) {

                }

                @Override
                protected void onBuzzerRequested(ScoreBoardClient client, int duration, int count, int interval) {

                }

                @Override
                protected void onScreenResolutionRequested(ScoreBoardClient client) {

                }

                @Override
                protected void onDeviceSerialRequested(ScoreBoardClient client) {

                }

                @Override
                protected void onDisplayOperationRequested(ScoreBoardClient client, int displayPosition, int operationValue) {
                    // The raw position is narrowed to a byte and decoded with the MT100 profile.
                    // Positions not listed below reach default and change nothing.
                    HwProfile.HwPositionList hwPositionList = m_ServerDeviceHwProfile.convertHwPostionRawValue((byte)displayPosition);
                    switch (hwPositionList)
                    {
                        //점수 지우고 보여주는 위치 다시 초이스
                        case LEFT_TEAM_SCORE_100: //점수 백에 있어야 하는 자리
                            // For each score digit, the client's server-profile FND_TURN_OFF_VALUE
                            // blanks the digit and is shown as 0; any other value is written to
                            // that digit. For example, operations (LEFT_TEAM_SCORE_10, 2) and then
                            // (LEFT_TEAM_SCORE_1, 3) set the left tens digit to 2 and the ones
                            // digit to 3.
                            if(operationValue == client.getServerHwProfile().FND_TURN_OFF_VALUE) { //끄는 값과 일치
                                m_LeftScoreIndicator.setValue100(0);
                            } else { // 값을 끄고 다시 보여주는 경우
                                m_LeftScoreIndicator.setValue100(operationValue);
                            }
                            break;
                        case LEFT_TEAM_SCORE_10:
                            if(operationValue == client.getServerHwProfile().FND_TURN_OFF_VALUE) { //끄는 값과 일치
                                m_LeftScoreIndicator.setValue10(0);
                            } else { // 값을 끄고 다시 보여주는 경우
                                m_LeftScoreIndicator.setValue10(operationValue);
                            }
                            break;
                        case LEFT_TEAM_SCORE_1:
                            if(operationValue == client.getServerHwProfile().FND_TURN_OFF_VALUE) { //끄는 값과 일치
                                m_LeftScoreIndicator.setValue1(0);
                            } else { // 값을 끄고 다시 보여주는 경우
                                m_LeftScoreIndicator.setValue1(operationValue);
                            }
                            break;
                        // The two sub-timer positions carry set counts: SUB_TIMER_10 sets the left
                        // side's set score and SUB_TIMER_1 sets the right side's, each with the
                        // raw value.
                        case SUB_TIMER_10:
                            m_SetScoreIndicator.setScore(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, operationValue);
                            break;
                        case SUB_TIMER_1:
                            m_SetScoreIndicator.setScore(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, operationValue);
                            break;
                        // Same blanking rule as the left digits, applied to the right score
                        // indicator.
                        case RIGHT_TEAM_SCORE_100: //점수 백에 있어야 하는 자리
                            if(operationValue == client.getServerHwProfile().FND_TURN_OFF_VALUE) { //끄는 값과 일치
                                m_RightScoreIndicator.setValue100(0);
                            } else { // 값을 끄고 다시 보여주는 경우
                                m_RightScoreIndicator.setValue100(operationValue);
                            }
                            break;
                        case RIGHT_TEAM_SCORE_10:
                            if(operationValue == client.getServerHwProfile().FND_TURN_OFF_VALUE) { //끄는 값과 일치
                                m_RightScoreIndicator.setValue10(0);
                            } else { // 값을 끄고 다시 보여주는 경우
                                m_RightScoreIndicator.setValue10(operationValue);
                            }
                            break;
                        case RIGHT_TEAM_SCORE_1:
                            if(operationValue == client.getServerHwProfile().FND_TURN_OFF_VALUE) { //끄는 값과 일치
                                m_RightScoreIndicator.setValue1(0);
                            } else { // 값을 끄고 다시 보여주는 경우
                                m_RightScoreIndicator.setValue1(operationValue);
                            }
                            break;
                        // The foul position drives the left serve image. The off value clears its
                        // selected state, and any other value, including 0 if that differs from
                        // the off value, selects it.
                        case LEFT_TEAM_FOUL:
                            if(operationValue == client.getServerHwProfile().FND_TURN_OFF_VALUE) { //끄는 값과 일치
                                m_LeftServeIndicator.setSelected(false);
                            } else { // 값을 끄고 다시 보여주는 경우
                                m_LeftServeIndicator.setSelected(true);
                            }
                            break;
                        // Unlike the other positions, zero hides the set number rather than the
                        // profile's off value. For example, 3 shows the text "3 SET" and 0 hides
                        // the view.
                        case SET_NUMBER:
                            if(operationValue == 0) {
                                m_SetNumberIndicator.setVisibility(View.INVISIBLE);
                            } else {
                                m_SetNumberIndicator.setVisibility(View.VISIBLE);
                                m_SetNumberIndicator.setText(String.valueOf(operationValue) + " SET");
                            }
                            break;
                        // Mirrors LEFT_TEAM_FOUL for the right serve image.
                        case RIGHT_TEAM_FOUL:
                            if(operationValue == client.getServerHwProfile().FND_TURN_OFF_VALUE) { //끄는 값과 일치
                                m_RightServeIndicator.setSelected(false);
                            } else { // 값을 끄고 다시 보여주는 경우
                                m_RightServeIndicator.setSelected(true);
                            }
                            break;
                        // The raw value is treated as a color code for the team's name text.
                        case LEFT_TEAM_COLOR:
                            changeTeamColor(m_LeftPlayerNameIndicator, operationValue);
                            break;
                        case RIGHT_TEAM_COLOR:
                            changeTeamColor(m_RightPlayerNameIndicator, operationValue);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                protected void onCounterOperationRequested(ScoreBoardClient client, MultiScoreBoardFeatureInterface.CounterId counterId, OperateCounterCommand.CounterOperation counterOperation) {

                }

                @Override
                protected void onCounterSetRequested(ScoreBoardClient client, MultiScoreBoardFeatureInterface.CounterId counterId, int value1, int value2, int value3) {

                }

                // Writes the name to the side's name view; any side other than LEFT or RIGHT is
                // ignored.
                @Override
                protected void onTeamNameChangeRequested(ScoreBoardClient client, ScoreBoardDeviceFeatureInterface.DisplaySide side, String teamName) {
                    switch (side)
                    {
                        case LEFT:
                            m_LeftPlayerNameIndicator.setText(teamName);
                            break;
                        case RIGHT:
                            m_RightPlayerNameIndicator.setText(teamName);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onBulkDataStartReceived(ScoreBoardClient client, ScoreBoardProtocolMessage.Command command, short size) {

                }

                @Override
                protected void onBulkDataPacketReceived(ErrorCode error, short sequenceNumber, byte packetSize) {

                }

                @Override
                protected void onBulkDataReceivedCompleted(ErrorCode error, ScoreBoardProtocolMessage.Command command, byte[] data) {

                }
            });

            // In classic Bluetooth mode the server stops listening once a controller is connected.
            // onDisconnected starts it again when no controllers remain. This code reads
            // m_DisplayServer and needs it to be non-null when a client connects.
            if(ConnectionType.BLUETOOTH_CLASSIC.equals(m_DisplayServer.getDeviceInfo().connectionInfo.connectionType)) {
                m_DisplayServer.stop();
            }
        }
    };

    /**
     * Back always opens the exit dialog. Confirming runs cleanup and kills the app only in
     * IoTivity mode; in Bluetooth mode, and on cancel, nothing happens and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        app.util.UiUtils.showDialog(this, false, new ExitDialog.ExitDialogCallback() {
            @Override
            public void onExitButtonPressed() {
                if (m_IsIotivity) {
                    cleanup();
                    CommonUtils.killApp(true);
                }
            }

            @Override
            public void onCancelButtonPressed() {
            }
        });
    }

}
