package com.galtarix.mtm_score_board.communication.device;

import android.util.Log;

import com.galtarix.library.communication.connection.CommunicationType;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.ManagerInterface;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.message.command.OperateHwCommand;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreboardUuids;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.sport.SportId;
import com.galtarix.mtm_score_board.communication.device.profile.HwProfileManager;
import com.galtarix.mtm_score_board.communication.message.command.OperateCounterCommand;
import com.galtarix.mtm_score_board.communication.message.command.SetCounterCommand;
import com.galtarix.mtm_score_board.communication.message.command.SyncCounterCommand;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.scoreboard.ScoreBoardFeature;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Each device is created either with a profile (then m_MultiScoreBoardFeature stays null until
 * setScoreBoardFeature runs) or from an existing device (then the feature is wrapped at once).
 * Methods that use the multi feature need one of these first.
 */
public class MultiScoreBoard extends ScoreBoardDevice implements MultiScoreBoardFeatureInterface
{
    private static final String TAG = MultiScoreBoard.class.getSimpleName();

    public static final UUID SERVICE_ID = ScoreboardUuids.SERVICE_ID_BASKETBALL;
    public static final UUID SPP_CHARACTERISTIC_TX_ID = ScoreboardUuids.CHARACTERISTIC_ID_SPP_TX;
    protected MultiScoreBoardFeature m_MultiScoreBoardFeature = null;
    private ManagerInterface m_MultiScoreBoardConnectionManager = null;
    private SportId m_MultiScoreBoardSportId = SportId.UNKNOWN;
    private boolean m_Is24SecTimerStarted = false;
    private boolean m_IsGameTimeCounterRunning = false;
    /**
     * Starts as the profile's F character; only registerTeamFoulDisplayValue changes it later, and
     * a new hardware profile leaves it untouched.
     */
    private int m_TeamFoulDisplayValue;

    /**
     * The feature is not wrapped here, so call setScoreBoardFeature before any foul, color,
     * timeout, serve or set-score method.
     */
    public MultiScoreBoard(DeviceInfo info, HwProfile profile, MultiScoreBoardConnectionManager connector)
    {
        super(profile, info);

        m_MultiScoreBoardConnectionManager = connector;

        m_TeamFoulDisplayValue = getHwProfile().F_CHARACTOR;
    }

    public MultiScoreBoard(ScoreBoardDevice device, MultiScoreBoardConnectionManager connector)
    {
        super(device);

        // Wraps the feature inherited from the copied device so both handlers share it.
        m_MultiScoreBoardFeature = new MultiScoreBoardFeature(m_ScoreBoardFeature);
        m_MultiScoreBoardConnectionManager = connector;

        m_TeamFoulDisplayValue = getHwProfile().F_CHARACTOR;
    }

    public MultiScoreBoard(ScoreBoardDevice device)
    {
        // Falls back to the process-wide connection manager singleton.
        this(device, MultiScoreBoardConnectionManager.getInstance());
    }

    /**
     * @return The default info
     */
    public static DeviceInfo retrieveDefaultDeviceInfo()
    {
        // Defaults to insecure SPP over Bluetooth Classic, with the device type still unknown.
        DeviceInfo defaultInfo = new DeviceInfo();
        defaultInfo.type = DeviceType.UNKNOWN_DEVICE_TYPE;
        defaultInfo.connectionInfo.connectionType = ConnectionType.BLUETOOTH_CLASSIC;
        defaultInfo.connectionInfo.communicationType = CommunicationType.SPP_INSECURE;
        defaultInfo.audioSupport = true;

        return defaultInfo;
    }

    public int resetDisplay()
    {
        // Zeroes both scores and both fouls in a single batched send; getScoreCommand can yield
        // several commands per side, hence addAll.
        List<ScoreBoardCommand> messageList = new ArrayList<>();

        messageList.addAll(m_ScoreBoardFeature.getScoreCommand(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, 0));
        messageList.addAll(m_ScoreBoardFeature.getScoreCommand(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, 0));
        messageList.add(m_MultiScoreBoardFeature.getFoulCommand(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, (byte) 0));
        messageList.add(m_MultiScoreBoardFeature.getFoulCommand(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, (byte) 0));

        return m_ScoreBoardFeature.sendMessageFeature(messageList);
    }

    public int resetScore()
    {
        List<ScoreBoardCommand> messageList = new ArrayList<>();

        messageList.addAll(m_ScoreBoardFeature.getScoreCommand(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, 0));
        messageList.addAll(m_ScoreBoardFeature.getScoreCommand(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, 0));

        return m_ScoreBoardFeature.sendMessageFeature(messageList);
    }

    public int resetFoul()
    {
        List<ScoreBoardCommand> messageList = new ArrayList<>();

        messageList.add(m_MultiScoreBoardFeature.getFoulCommand(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, (byte) 0));
        messageList.add(m_MultiScoreBoardFeature.getFoulCommand(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, (byte) 0));

        return m_ScoreBoardFeature.sendMessageFeature(messageList);
    }

    /**
     * Reset the scoreboard score to 0
     *
     * @param side LEFT/RIGHT
     * @return Status code of the operation
     */
    public int resetScore(ScoreBoardDeviceFeatureInterface.DisplaySide side)
    {
        return setScore(side, 0);
    }

    /**
     * Reset the scoreboard foul to 0
     *
     * @param side LEFT/RIGHT
     * @return Status code of the operation
     */
    public int resetFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side)
    {
        ScoreBoardCommand command = m_MultiScoreBoardFeature.getFoulCommand(side, (byte) 0);
        if (command == null)
        {
            return ErrorCode.UNSUPPORTED.getCode();
        }
        return m_ScoreBoardFeature.sendMessageFeature(command);
    }

    /**
     * Reset the set number (not supported)
     *
     * @return Status code
     */
    public int resetSetNumber()
    {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    /**
     * Set the quarter time counter only counting second based, using 1/10 second as base
     *
     * @param minute Number in minute
     * @param second Number in second
     */
    public void setQuarterTimeCounterSecond(int minute, int second)
    {
        // Minutes are capped at 99 and seconds at 59, and neither is floored at zero.
        int calculateSecond = Math.min(minute, 99) * 60 + Math.min(second, 59);
        // Converts to tenths and adds 9, so 12 min 0 s gives 720 s and 7209 tenths. The right slot
        // is sent as 0.
        short conversion100MilliSec = (short) (calculateSecond * 10 + 9);
        Log.d(TAG, "conversion100MilliSec= " + conversion100MilliSec);

        SetCounterCommand setCounterCommand = new SetCounterCommand(CounterId.QUARTER_TIME_COUNTER_ID.rawValue,
                conversion100MilliSec,
                (short) 0,
                (byte) 10);

        m_ScoreBoardFeature.sendMessageFeature(setCounterCommand);
    }

    /**
     * Set the game time counter with 1/10 second base
     *
     * @param time_100_millisec_10 Time in 1/10 second unit to be set for the device
     */
    public void setGameTimeCounter(int time_100_millisec_10)
    {
        setGameTimeCounter(time_100_millisec_10, time_100_millisec_10);
    }

    /**
     * Set different time to the left/right counter
     * with 1/10 sec base
     *
     * @param left  Time in 1/10 second unit to set to left timer
     * @param right Time in 1/10 second unit to set to right timer
     */
    public void setGameTimeCounter(int left, int right)
    {
        // Both values are divided by 100 before the cast, so 6000 becomes 60.
        short left100MilliSec = (short) (left / 100);
        short right100MilliSec = (short) (right / 100);

        // The same command shape and counter ID as setQuarterTimeCounterSecond, with the left and
        // right values taken from the arguments.
        SetCounterCommand setCounterCommand = new SetCounterCommand(CounterId.QUARTER_TIME_COUNTER_ID.rawValue,
                left100MilliSec,
                right100MilliSec,
                (byte) 10);

        m_ScoreBoardFeature.sendMessageFeature(setCounterCommand);
    }

    /**
     * Start quarter time counter
     */
    public void startQuarterTimeCounter()
    {
        // This flag is local bookkeeping only; it is not read back from the device.
        m_IsGameTimeCounterRunning = true;

        OperateCounterCommand operateCounterCommand = new OperateCounterCommand(CounterId.QUARTER_TIME_COUNTER_ID.rawValue,
                OperateCounterCommand.CounterOperation.COUNTER_START);

        m_ScoreBoardFeature.sendMessageFeature(operateCounterCommand);
    }

    /**
     * Stop quarter time counter
     */
    public void stopQuarterTimeCounter()
    {
        m_IsGameTimeCounterRunning = false;

        OperateCounterCommand operateCounterCommand = new OperateCounterCommand(CounterId.QUARTER_TIME_COUNTER_ID.rawValue,
                OperateCounterCommand.CounterOperation.COUNTER_STOP);

        m_ScoreBoardFeature.sendMessageFeature(operateCounterCommand);
    }

    /**
     * Pause quarter time counter
     */
    public void pauseQuarterTimeCounter()
    {
        // Each pause call flips the flag, so a second pause counts as running again. Start and
        // stop set it outright.
        m_IsGameTimeCounterRunning = !m_IsGameTimeCounterRunning;

        OperateCounterCommand operateCounterCommand = new OperateCounterCommand(CounterId.QUARTER_TIME_COUNTER_ID.rawValue,
                OperateCounterCommand.CounterOperation.COUNTER_PAUSE);

        m_ScoreBoardFeature.sendMessageFeature(operateCounterCommand);
    }

    /**
     * Get quarter time counter running state
     *
     * @return Quarter time counter running state
     */
    public boolean isQuarterTimeCounterRunning()
    {
        return m_IsGameTimeCounterRunning;
    }

    /**
     * Set the limit time counter only with second based, using 1/10 second as base
     *
     * @param second Number in second
     */
    public void setLimitTimeCounterSecond(int second)
    {
        // For example, 24 seconds gives 249: tenths plus 9, the same offset as the quarter timer,
        // and the same value goes to both slots. No range clamp is applied.
        short conversion100MilliSec = (short) (second * 10);
        conversion100MilliSec += 9;

        SetCounterCommand setCounterCommand = new SetCounterCommand(CounterId.LIMIT_TIME_COUNTER_ID.rawValue,
                conversion100MilliSec,
                conversion100MilliSec,
                (byte) 10);

        m_ScoreBoardFeature.sendMessageFeature(setCounterCommand);
    }

    /**
     * Set limit time (24 second) with ms base
     *
     * @param time_100_millisec_10 Time in 1/10 second unit to set for the device
     */
    public void setLimitTimeCounter(int time_100_millisec_10)
    {
        // Divided by 100, so 24000 becomes 240; the right slot is sent as 0.
        short time100Millisec = (short) (time_100_millisec_10 / 100);

        SetCounterCommand setCounterCommand = new SetCounterCommand(CounterId.LIMIT_TIME_COUNTER_ID.rawValue,
                time100Millisec,
                (short) 0,
                (byte) 10);

        m_ScoreBoardFeature.sendMessageFeature(setCounterCommand);
    }

    /**
     * Set the limit counter: left/right to be set to different time
     * with 1/10 sec base
     *
     * @param left  Time in 1/10 second unit to set to left timer
     * @param right Time in 1/10 second unit to set to right timer
     */
    public void setLimitTimeCounter(int left, int right)
    {
        short millisecLeft = (short) (left / 100);
        short millisecRight = (short) (right / 100);

        SetCounterCommand setCounterCommand = new SetCounterCommand(CounterId.LIMIT_TIME_COUNTER_ID.rawValue,
                millisecLeft,
                millisecRight,
                (byte) 10);

        m_ScoreBoardFeature.sendMessageFeature(setCounterCommand);
    }

    /**
     * Start limit time counter
     */
    public void start24SecLimitTimeCounter()
    {
        m_Is24SecTimerStarted = true;

        OperateCounterCommand operateCounterCommand = new OperateCounterCommand(CounterId.LIMIT_TIME_COUNTER_ID.rawValue,
                OperateCounterCommand.CounterOperation.COUNTER_START);

        m_ScoreBoardFeature.sendMessageFeature(operateCounterCommand);
    }

    /**
     * Stop limit time counter
     */
    public void stop24SecTimeCounter()
    {
        m_Is24SecTimerStarted = false;

        OperateCounterCommand operateCounterCommand = new OperateCounterCommand(CounterId.LIMIT_TIME_COUNTER_ID.rawValue,
                OperateCounterCommand.CounterOperation.COUNTER_STOP);

        m_ScoreBoardFeature.sendMessageFeature(operateCounterCommand);
    }

    /**
     * Pause limit time counter
     */
    public void pause24SecTimeCounter()
    {
        // Toggles like pauseQuarterTimeCounter: the pause command is sent either way, and the flag
        // alternates.
        m_Is24SecTimerStarted = !m_Is24SecTimerStarted;

        OperateCounterCommand operateCounterCommand = new OperateCounterCommand(CounterId.LIMIT_TIME_COUNTER_ID.rawValue,
                OperateCounterCommand.CounterOperation.COUNTER_PAUSE);

        m_ScoreBoardFeature.sendMessageFeature(operateCounterCommand);
    }

    /**
     * Get limit time counter running state
     *
     * @return Limit time counter running state
     */
    public boolean is24secTimeCounterRunning()
    {
        return m_Is24SecTimerStarted;
    }

    public int changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide side, byte[] asciiName)
    {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    public void changeTeamColor(TeamColor left_color, TeamColor right_color)
    {
        // Left is written before right, each through its own hardware position.
        operateHwValue(HwProfile.HwPositionList.LEFT_TEAM_COLOR, left_color.RawValue);
        operateHwValue(HwProfile.HwPositionList.RIGHT_TEAM_COLOR, right_color.RawValue);
    }

    public void setFootsalLimitTime(int time)
    {
        // Clamped to 0..9 because it fills a single digit.
        int timeout10 = Math.min(time, 9);
        timeout10 = Math.max(timeout10, 0);

        // The tens digit of the sub timer shows the value, and the ones digit shows the profile's
        // H character.
        operateHwValue(getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.SUB_TIMER_10).byteValue(), (byte)timeout10);
        operateHwValue(getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.SUB_TIMER_1).byteValue(), getHwProfile().H_CHARACTOR);
    }

    public void setTenisAdValue(ScoreBoardDeviceFeatureInterface.DisplaySide side)
    {
        // The first position is the tens digit and the second the ones digit of the chosen side's
        // score. Any side other than LEFT maps to the right team.
        HwProfile.HwPositionList setScoreLeft = side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? HwProfile.HwPositionList.LEFT_TEAM_SCORE_10 : HwProfile.HwPositionList.RIGHT_TEAM_SCORE_10;
        HwProfile.HwPositionList setScoreRight = side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? HwProfile.HwPositionList.LEFT_TEAM_SCORE_1 : HwProfile.HwPositionList.RIGHT_TEAM_SCORE_1;

        // The tens digit shows the profile's A character and the ones digit its d character.
        operateHwValue(getHwProfile().getHwPositionRawValue(setScoreLeft).byteValue(), getHwProfile().A_CHARACTOR);
        operateHwValue(getHwProfile().getHwPositionRawValue(setScoreRight).byteValue(), getHwProfile().d_CHARACTOR);
    }

    public void setProgramValue(int value)
    {
        // Clamped to 0..9 for the single ones digit; the tens digit shows the profile's P
        // character.
        int program1 = Math.min(value, 9);
        program1 = Math.max(program1, 0);

        operateHwValue(getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.SUB_TIMER_10).byteValue(), getHwProfile().P_CHARACTOR);
        operateHwValue(getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.SUB_TIMER_1).byteValue(), (byte) program1);
    }

    @Override
    public int resetAllHwElements()
    {
        return m_MultiScoreBoardFeature.resetAllHwElements();
    }

    @Override
    public int turnOffAllHwElements()
    {
        return m_MultiScoreBoardFeature.turnOffAllHwElements();
    }

    @Override
    public int setFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int foulValue)
    {
        return m_MultiScoreBoardFeature.setFoul(side, foulValue);
    }

    /**
     * Set the team foul to the registered team foul display value
     *
     * @param side The team to set foul for
     * @return The status code for the operation
     */
    public int setTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side)
    {
        // Uses the registered value, or the profile's F character if none has been registered.
        return m_MultiScoreBoardFeature.setFoul(side, m_TeamFoulDisplayValue);
    }

    /**
     * Register the team foul value for determining the default team foul value
     *
     * @param foul The team foul value
     */
    public void registerTeamFoulDisplayValue(int foul)
    {
        m_TeamFoulDisplayValue = foul;
    }

    @Override
    public int setTeamColor(ScoreBoardDeviceFeatureInterface.DisplaySide side, TeamColor teamColor)
    {
        return m_MultiScoreBoardFeature.setTeamColor(side, teamColor);
    }

    /**
     * Changing the team name is not supported for this score board
     *
     * @param side  LEFT/RIGHT
     * @param value The team name
     */
    @Override
    public int changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide side, String value)
    {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    /**
     * Change the device name, converted to the MTM score board name format
     *
     * @param name The name to change to
     * @return The status of the operation
     */
    @Override
    public int changeDeviceName(String name) throws UnsupportedEncodingException
    {
        try
        {
            // The name conversion can throw StringIndexOutOfBoundsException, which is reported as
            // OUT_OF_RANGE. UnsupportedEncodingException still propagates to the caller.
            return m_ScoreBoardFeature.changeDeviceName(MultiScoreBoardFeature.convertMtmScoreBoardName(name));
        } catch (StringIndexOutOfBoundsException exc)
        {
            Log.w(TAG, "", exc);
            return ErrorCode.OUT_OF_RANGE.getCode();
        }
    }

    /**
     * Request to retrieve the device serial (not supported)
     *
     * @return A status code of the operation
     */
    @Override
    public int requestDeviceSerial()
    {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    protected SportId getSportId()
    {
        // Starts as UNKNOWN and changes only through updateSportId.
        return m_MultiScoreBoardSportId;
    }

    /**
     * Register the feature handler and wrap it in a multi score board feature
     *
     * @param featureReceiver The feature handler to be registered
     */
    @Override
    public void setScoreBoardFeature(ScoreBoardFeature featureReceiver)
    {
        super.setScoreBoardFeature(featureReceiver);

        // The multi feature is re-wrapped each time, so it always follows the handler most
        // recently registered.
        m_MultiScoreBoardFeature = new MultiScoreBoardFeature(featureReceiver);
    }

    /**
     * Synchronize the counter data with the scoreboard
     *
     * @param counterId         The counter ID to synchronize
     * @param timeIntervalCount The time counter display data
     * @return The status code
     */
    public int syncCounter(CounterId counterId, short timeIntervalCount)
    {
        ScoreBoardCommand syncCounterCommand = retrieveSyncCommand(counterId, timeIntervalCount);
        return m_ScoreBoardFeature.sendMessageFeature(syncCounterCommand);
    }

    /**
     * Retrieve a synchronize counter command
     *
     * @param counterId         The counter ID to synchronize
     * @param timeIntervalCount The time counter display data
     * @return The message command
     */
    public ScoreBoardCommand retrieveSyncCommand(CounterId counterId, short timeIntervalCount)
    {
        return new SyncCounterCommand(counterId.rawValue, timeIntervalCount);
    }

    /**
     * For registering to the connection manager
     *
     * @param connectedObject Connected object
     */
    @Override
    public void handleConnected(Object connectedObject)
    {
        // The base connection handling runs before registration. With no manager, registration is
        // skipped.
        super.handleConnected(connectedObject);

        if (m_MultiScoreBoardConnectionManager != null)
        {
            m_MultiScoreBoardConnectionManager.registerElement(this);
        }
    }

    /**
     * For unregistering from the connection manager
     */
    @Override
    public void handleDisconnected()
    {
        // The base disconnect handling runs before removal from the manager.
        super.handleDisconnected();

        if (m_MultiScoreBoardConnectionManager != null)
        {
            m_MultiScoreBoardConnectionManager.unregisterElement(this);
        }
    }

    /**
     * Initialize the scoreboard display; net sports get their main timer digits set up
     *
     * @return The status code of the operation
     */
    @Override
    public int initializeDisplay()
    {
        // The base initialization runs even when this method later returns an error.
        super.initializeDisplay();

        // Only reachable if updateSportId was given null, because the field starts as UNKNOWN.
        if (m_MultiScoreBoardSportId == null)
        {
            return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
        }

        // Only these three models are accepted. Any other model returns INVALID_PARAMETER after
        // the base init has already run.
        switch (getInfo().modelId)
        {
            case MT_100NS:
            case MT_100:
            case MT_200:
                // Sports other than these three need no extra setup and still return SUCCESS.
                switch (m_MultiScoreBoardSportId)
                {
                    case TABLE_TENNIS:
                    case JOKGU:
                    case BADMINTON:
                        initializeNetDisplay();
                        break;
                }
                break;

            default:
                return ErrorCode.INVALID_PARAMETER.getCode();
        }

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Buzzer is not supported for MTM Score Board
     */
    @Override
    public int buzzer(byte count, byte delay, byte duration)
    {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public int setTimeOut(ScoreBoardDeviceFeatureInterface.DisplaySide side, int time)
    {
        return m_MultiScoreBoardFeature.setTimeOut(side, time);
    }

    @Override
    public int setAttackDirection(ScoreBoardDeviceFeatureInterface.DisplaySide side, int direction, boolean activated)
    {
        return m_MultiScoreBoardFeature.setAttackDirection(side, direction, activated);
    }

    @Override
    public int setServe(ScoreBoardDeviceFeatureInterface.DisplaySide side, int serve, boolean activated)
    {
        return m_MultiScoreBoardFeature.setServe(side, serve, activated);
    }

    /**
     * Set the set score
     *
     * @param side     The side to set the set score for
     * @param setScore The set score
     * @return The status code for the operation
     */
    @Override
    public int setSetScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, int setScore)
    {
        return m_MultiScoreBoardFeature.setSetScore(side, setScore);
    }

    public void initializeNetDisplay()
    {
        // Writes the raw value 10 to all four main timer digits, sent together as one protocol
        // message.
        List initCommandList = Arrays.asList(
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.MAIN_TIMER_MINUTE_10).byteValue(), (byte) 10),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.MAIN_TIMER_MINUTE_1).byteValue(), (byte) 10),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.MAIN_TIMER_SECOND_10).byteValue(), (byte) 10),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.MAIN_TIMER_SECOND_1).byteValue(), (byte) 10)
        );

        ScoreBoardProtocolMessage initializeCommand = new ScoreBoardProtocolMessage(null, initCommandList);
        sendMessage(initializeCommand);
    }

    public void updateSportId(SportId sportId)
    {
        // The profile depends on the sport, so it is reloaded straight after the sport changes.
        m_MultiScoreBoardSportId = sportId;

        updateHwProfile();
    }

    /**
     * Update the hardware profile for the current model and sport
     */
    protected void updateHwProfile()
    {
        Log.d(TAG, "updateHwProfile " + getInfo().modelId + " " + m_MultiScoreBoardSportId);
        // The profile is chosen by model, sport, version and screen size from the device info.
        setHwProfile(HwProfileManager.getProfile(getInfo().modelId, m_MultiScoreBoardSportId, getInfo().versionNumber, getInfo().screenWidth, getInfo().screenHeight));
    }
}
