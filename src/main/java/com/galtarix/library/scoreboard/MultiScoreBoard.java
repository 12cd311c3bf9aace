/*
 * Drives a multi-sport scoreboard by turning score, foul, timer and display requests into
 * scoreboard commands. It sends them through the base feature object or through the device's own
 * sendMessage. Most sport-specific setters delegate to a MultiScoreBoardFeature that wraps the
 * base ScoreBoardFeature. The timer methods build SetCounterCommand and OperateCounterCommand
 * messages for the quarter and limit counters directly. Hardware digit writes turn named positions
 * into raw bytes through the current hardware profile, which updateSportId swaps for one that
 * matches the model, sport, version and screen size. Connection callbacks add the board to a
 * shared connection manager and remove it again.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.ManagerInterface;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.device.profile.HwProfile.HwPositionList;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.command.OperateCounterCommand;
import com.galtarix.library.scoreboard.message.command.OperateHwCommand;
import com.galtarix.library.scoreboard.message.command.SetCounterCommand;
import com.galtarix.library.scoreboard.message.command.SyncCounterCommand;
import com.galtarix.library.scoreboard.profile.HwProfileManager;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.util.TimeRepresentationHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class MultiScoreBoard extends ScoreBoardDevice implements MultiScoreBoardFeatureInterface  {
    private static final String TAG = MultiScoreBoard.class.getSimpleName();

    public static final UUID SERVICE_ID = ScoreboardUuids.SERVICE_ID_BASKETBALL;
    public static final UUID SPP_CHARACTERISTIC_TX_ID = ScoreboardUuids.CHARACTERISTIC_ID_SPP_TX;

    /**
     * Wraps m_ScoreBoardFeature, so it has to be rebuilt whenever the base feature is replaced;
     * otherwise sport-specific commands would still be built against the old base feature.
     */
    protected MultiScoreBoardFeature m_MultiScoreBoardFeature = null;
    private ManagerInterface<MultiScoreBoard> m_MultiScoreBoardConnectionManager = null;

    /**
     * Starts as UNKNOWN and changes only through updateSportId; initializeDisplay picks the
     * display layout from it, and updateHwProfile uses it to choose the hardware profile.
     */
    private SportId m_MultiScoreBoardSportId = SportId.UNKNOWN;

    /**
     * Local bookkeeping for the limit counter, with the next field doing the same for the quarter
     * counter. Start sets it true, stop sets it false and pause flips it; the flag changes before
     * the command is sent and does not depend on the send result.
     */
    private boolean m_Is24SecTimerStarted = false;
    private boolean m_IsGameTimeCounterRunning = false;

    /**
     * Value that setTeamFoul sends; it starts as the profile's F_CHARACTOR and can be replaced
     * through registerTeamFoulDisplayValue.
     */
    private int m_TeamFoulDisplayValue;

    public static DeviceInfo retrieveDefaultDeviceInfo() {
        return ScoreBoardDefaultInfo.retrieveMultiScoreboardDefaultDeviceInfo();
    }

    public MultiScoreBoard(DeviceInfo info, HwProfile profile, MultiScoreBoardConnectionManager manager) {
        super(profile, info);
        // super(...) has already set up m_ScoreBoardFeature, so the wrapper can only be built
        // after that call.
        m_MultiScoreBoardFeature = new MultiScoreBoardFeature(m_ScoreBoardFeature);
        m_MultiScoreBoardConnectionManager = manager;
        m_TeamFoulDisplayValue = getHwProfile().F_CHARACTOR;
    }

    public MultiScoreBoard(ScoreBoardDevice device, MultiScoreBoardConnectionManager manager) {
        super(device);
        m_MultiScoreBoardFeature = new MultiScoreBoardFeature(m_ScoreBoardFeature);
        m_MultiScoreBoardConnectionManager = manager;
        m_TeamFoulDisplayValue = getHwProfile().F_CHARACTOR;
    }

    public MultiScoreBoard(ScoreBoardDevice device) {
        // Uses the process-wide connection manager singleton.
        this(device, MultiScoreBoardConnectionManager.getInstance());
    }

    /**
     * Zeroes both scores and both fouls in one batch. Each getScoreCommand call can yield several
     * commands, so its lists are merged with addAll, while each foul call adds a single command.
     */
    public int resetDisplay() {
        List<ScoreBoardCommand> messages = new ArrayList<ScoreBoardCommand>();
        messages.addAll(m_ScoreBoardFeature.getScoreCommand(DisplaySide.LEFT, 0));
        messages.addAll(m_ScoreBoardFeature.getScoreCommand(DisplaySide.RIGHT, 0));
        messages.add(m_MultiScoreBoardFeature.getFoulCommand(DisplaySide.LEFT, (byte) 0));
        messages.add(m_MultiScoreBoardFeature.getFoulCommand(DisplaySide.RIGHT, (byte) 0));
        return m_ScoreBoardFeature.sendMessageFeature(messages);
    }

    public int resetScore() {
        List<ScoreBoardCommand> messages = new ArrayList<ScoreBoardCommand>();
        messages.addAll(m_ScoreBoardFeature.getScoreCommand(DisplaySide.LEFT, 0));
        messages.addAll(m_ScoreBoardFeature.getScoreCommand(DisplaySide.RIGHT, 0));
        return m_ScoreBoardFeature.sendMessageFeature(messages);
    }

    public int resetFoul() {
        List<ScoreBoardCommand> messages = new ArrayList<ScoreBoardCommand>();
        messages.add(m_MultiScoreBoardFeature.getFoulCommand(DisplaySide.LEFT, (byte) 0));
        messages.add(m_MultiScoreBoardFeature.getFoulCommand(DisplaySide.RIGHT, (byte) 0));
        return m_ScoreBoardFeature.sendMessageFeature(messages);
    }

    public int resetScore(DisplaySide side) {
        return setScore(side, 0);
    }

    public int resetFoul(DisplaySide side) {
        // The feature returns null when it has no foul command to give, and that maps to
        // UNSUPPORTED instead of a send.
        ScoreBoardCommand message = m_MultiScoreBoardFeature.getFoulCommand(side, (byte) 0);
        if (message == null) {
            return ErrorCode.UNSUPPORTED.getCode();
        }
        return m_ScoreBoardFeature.sendMessageFeature(message);
    }

    /**
     * Always returns UNSUPPORTED without sending anything.
     */
    public int resetSetNumber() {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    protected SportId getSportId() {
        return m_MultiScoreBoardSportId;
    }

    @Override
    public void setScoreBoardFeature(ScoreBoardFeature feature) {
        // Rebuilds the wrapper around the new base feature so that sport commands stay tied to it;
        // setMultiScoreBoardFeature below replaces only the wrapper and leaves the base feature
        // alone.
        super.setScoreBoardFeature(feature);
        m_MultiScoreBoardFeature = new MultiScoreBoardFeature(feature);
    }

    public void setMultiScoreBoardFeature(MultiScoreBoardFeature feature) {
        m_MultiScoreBoardFeature = feature;
    }

    /**
     * Sends at once; the counter id's raw value and the time go into a SyncCounterCommand
     * unchanged.
     */
    public int syncCounter(MultiScoreBoardFeatureInterface.CounterId id, short time) {
        ScoreBoardCommand message = retrieveSyncCommand(id, time);
        return m_ScoreBoardFeature.sendMessageFeature(message);
    }

    /**
     * Builds the command without sending it, so callers can batch it with other commands.
     */
    public ScoreBoardCommand retrieveSyncCommand(MultiScoreBoardFeatureInterface.CounterId id, short time) {
        return new SyncCounterCommand(id.rawValue, time);
    }

    @Override
    public void handleConnected(Object connection) {
        // The base class handles the connection first; registration is skipped when the board was
        // built without a manager.
        super.handleConnected(connection);
        if (m_MultiScoreBoardConnectionManager != null) {
            m_MultiScoreBoardConnectionManager.registerElement(this);
        }
    }

    @Override
    public void handleDisconnected() {
        super.handleDisconnected();
        if (m_MultiScoreBoardConnectionManager != null) {
            m_MultiScoreBoardConnectionManager.unregisterElement(this);
        }
    }

    @Override
    public int initializeDisplay() {
        super.initializeDisplay();
        // Checked before the switch below, because switching on a null enum would throw; the base
        // initialization above has already run by then.
        if (m_MultiScoreBoardSportId == null) {
            return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
        }

        // Only the three listed models are handled. On them, a sport other than the three named
        // returns SUCCESS without extra display setup; any other model returns INVALID_PARAMETER.
        switch (getInfo().modelId) {
            case MT_200:
            case MT_100:
            case MT_100NS:
                switch (m_MultiScoreBoardSportId) {
                    case BADMINTON:
                    case JOKGU:
                        initializeNetDisplay();
                        break;
                    case TABLE_TENNIS:
                        initializeTableTennisDisplay();
                        break;
                }
                return ErrorCode.SUCCESS.getCode();
            default:
                return ErrorCode.INVALID_PARAMETER.getCode();
        }
    }

    @Override
    public int buzzer(byte enabled, byte period, byte count) {
        return m_ScoreBoardFeature.buzzer(enabled, period, count);
    }

    @Override
    public int setTimeOut(DisplaySide side, int time) {
        return m_MultiScoreBoardFeature.setTimeOut(side, time);
    }

    @Override
    public int setAttackDirection(DisplaySide side, int direction, boolean enabled) {
        return m_MultiScoreBoardFeature.setAttackDirection(side, direction, enabled);
    }

    @Override
    public int setServe(DisplaySide side, int serve, boolean enabled) {
        return m_MultiScoreBoardFeature.setServe(side, serve, enabled);
    }

    @Override
    public int setSetScore(DisplaySide side, int set) {
        return m_MultiScoreBoardFeature.setSetScore(side, set);
    }

    public int changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide side, byte[] name) {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    /**
     * Writes each color's raw value to its team color position; the results of the writes are not
     * passed back.
     */
    public void changeTeamColor(MultiScoreBoardFeatureInterface.TeamColor left, MultiScoreBoardFeatureInterface.TeamColor right) {
        operateHwValue(HwProfile.HwPositionList.LEFT_TEAM_COLOR, left.RawValue);
        operateHwValue(HwProfile.HwPositionList.RIGHT_TEAM_COLOR, right.RawValue);
    }

    /**
     * Clamps the value to one digit, so 12 becomes 9 and -3 becomes 0. The digit goes to the sub
     * timer's tens position and the profile's H_CHARACTOR goes to its ones position.
     */
    public void setFootsalLimitTime(int time) {
        int whole = Math.min(time, 9);
        whole = Math.max(whole, 0);
        operateHwValue(getHwProfile().getHwPositionRawValue(HwPositionList.SUB_TIMER_10).byteValue(), (byte) (whole));
        operateHwValue(getHwProfile().getHwPositionRawValue(HwPositionList.SUB_TIMER_1).byteValue(), getHwProfile().H_CHARACTOR);
    }

    /**
     * Writes the profile's A_CHARACTOR and d_CHARACTOR into the score tens and ones positions. Any
     * side other than LEFT, null included, uses the right team positions.
     */
    public void setTenisAdValue(DisplaySide side) {
        byte whole = getHwProfile().A_CHARACTOR;
        byte decimal = getHwProfile().d_CHARACTOR;

        HwPositionList wholePosition = HwPositionList.LEFT_TEAM_SCORE_10;
        HwPositionList decimalPosition = HwPositionList.LEFT_TEAM_SCORE_1;
        if (side != DisplaySide.LEFT) {
            wholePosition = HwPositionList.RIGHT_TEAM_SCORE_10;
            decimalPosition = HwPositionList.RIGHT_TEAM_SCORE_1;
        }

        operateHwValue(getHwProfile().getHwPositionRawValue(wholePosition).byteValue(), whole);
        operateHwValue(getHwProfile().getHwPositionRawValue(decimalPosition).byteValue(), decimal);
    }

    /**
     * Uses the same clamp as setFootsalLimitTime with the places swapped: P_CHARACTOR goes in the
     * tens place and the digit in the ones place, so 4 gives P then 4.
     */
    public void setProgramValue(int time) {
        int whole = Math.min(time, 9);
        whole = Math.max(whole, 0);
        operateHwValue(getHwProfile().getHwPositionRawValue(HwPositionList.SUB_TIMER_10).byteValue(), getHwProfile().P_CHARACTOR);
        operateHwValue(getHwProfile().getHwPositionRawValue(HwPositionList.SUB_TIMER_1).byteValue(), (byte) (whole));
    }

    /**
     * Converts minutes and seconds to tenths of a second and adds 9, so 5 minutes 30 seconds gives
     * 3000 + 300 + 9 = 3309. Minutes are capped at 99 and seconds at 59 before scaling, and the
     * finish time is 0.
     */
    public void setQuarterTimeCounterSecond(int minute, int second) {
        short initialTime100MilliSec;
        byte counterType = CounterId.QUARTER_TIME_COUNTER_ID.rawValue;
        short finishTime100MilliSec = 0;
        // The same direction constant is passed by every SetCounterCommand in this class.
        byte direction = 0x0A;

        minute = Math.min(minute, 99);
        second = Math.min(second, 59);
        minute *= 60 * 10;
        second *= 10;

        initialTime100MilliSec = (short) (second + minute + 9);

        Log.d(TAG, "conversion100MilliSec= " + initialTime100MilliSec);
        SetCounterCommand message = new SetCounterCommand(
                counterType,
                initialTime100MilliSec,
                finishTime100MilliSec,
                direction);

        // The send result is dropped, since the method returns nothing.
        m_ScoreBoardFeature.sendMessageFeature(message);
    }

    public void setGameTimeCounter(int initialTime, boolean isUpCount) {
        // Passes a null sport and uses the same value as start and finish, so this overload always
        // takes the SetCounterCommand path and isUpCount only shows up in the log.
        setGameTimeCounter(initialTime, initialTime, isUpCount, null);
    }

    /**
     * Divides both times by 100 with integer division, so 12345 becomes 123 and any remainder
     * below 100 is lost. Only an up count for FOOTBALL on an MT_300 takes the digit-writing path.
     * Every other case sends a SetCounterCommand whose direction byte does not depend on
     * isUpCount.
     */
    public void setGameTimeCounter(int initialTime, int finishTime, boolean isUpCount, SportId sportID) {
        short initialTimeSecond = (short) (initialTime / 100);
        short finishTimeSecond = (short) (finishTime / 100);

        Log.d(TAG, "conversionInit100MilliSec=" + initialTimeSecond + " conversionDuration100MilliSec=" + finishTimeSecond + " upCounting=" + isUpCount);

        if (sportID == SportId.FOOTBALL &&
                getInfo().modelId == DeviceModelId.MT_300 &&
                isUpCount == true) {
            // Gets the raw initialTime, not the divided value, and splits it into display digits.
            setMainTimeUpCountPolyfill(TimeRepresentationHelper.convertTimeRepresentationStruct(initialTime));
        } else {
            byte counterType = CounterId.QUARTER_TIME_COUNTER_ID.rawValue;
            byte direction = 0x0A;

            SetCounterCommand message = new SetCounterCommand(
                    counterType,
                    initialTimeSecond,
                    finishTimeSecond,
                    direction);

            m_ScoreBoardFeature.sendMessageFeature(message);
        }
    }

    /**
     * Writes the four main timer digits directly instead of setting up a counter, and sends all
     * four as one batch.
     */
    public void setMainTimeUpCountPolyfill(TimeRepresentationHelper.TimeRepresentStruct timeRepresent) {
        List<ScoreBoardCommand> commands = Arrays.asList(new ScoreBoardCommand[]{
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_MINUTE_10).byteValue(), (byte) (timeRepresent.minute10)),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_MINUTE_1).byteValue(), (byte) (timeRepresent.minute1)),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_SECOND_10).byteValue(), (byte) (timeRepresent.seconds10)),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_SECOND_1).byteValue(), (byte) (timeRepresent.second1)),
        });
        // The int result of sendMessage is turned into an ErrorCode for the log only; nothing is
        // returned.
        ErrorCode code = ErrorCode.convert(sendMessage(commands));
        Log.d(TAG, "setMainTimeUpCountPolyfill sendMessage result=" + code + " target=" + getInfo().name);
    }

    /**
     * Sets the running flag before sending, whatever the send returns.
     */
    public void startQuarterTimeCounter() {
        m_IsGameTimeCounterRunning = true;
        OperateCounterCommand message = new OperateCounterCommand(CounterId.QUARTER_TIME_COUNTER_ID.rawValue, OperateCounterCommand.CounterOperation.COUNTER_START);
        m_ScoreBoardFeature.sendMessageFeature(message);
    }

    public void stopQuarterTimeCounter() {
        m_IsGameTimeCounterRunning = false;
        OperateCounterCommand message = new OperateCounterCommand(CounterId.QUARTER_TIME_COUNTER_ID.rawValue, OperateCounterCommand.CounterOperation.COUNTER_STOP);
        m_ScoreBoardFeature.sendMessageFeature(message);
    }

    public void pauseQuarterTimeCounter() {
        // Pause flips the flag, so a second pause marks the counter as running again.
        m_IsGameTimeCounterRunning = !m_IsGameTimeCounterRunning;
        OperateCounterCommand message = new OperateCounterCommand(CounterId.QUARTER_TIME_COUNTER_ID.rawValue, OperateCounterCommand.CounterOperation.COUNTER_PAUSE);
        m_ScoreBoardFeature.sendMessageFeature(message);
    }

    public boolean isQuarterTimeCounterRunning() {
        return m_IsGameTimeCounterRunning;
    }

    /**
     * Scales seconds to tenths, adds 9 and uses the result as both start and finish, so 24 gives
     * 240 + 9 = 249. The product is cast to short before the addition.
     */
    public void setLimitTimeCounterSecond(int time) {
        short initialTime100MilliSec = (short) (((short) (time * 10)) + 9);
        short finishTime100MilliSec = initialTime100MilliSec;
        byte counterType = CounterId.LIMIT_TIME_COUNTER_ID.rawValue;
        byte direction = 0x0A;

        SetCounterCommand message = new SetCounterCommand(
                counterType,
                initialTime100MilliSec,
                finishTime100MilliSec,
                direction);
        m_ScoreBoardFeature.sendMessageFeature(message);
    }

    /**
     * Divides by 100 and always finishes at 0, so 2400 gives a start of 24.
     */
    public void setLimitTimeCounter(int initialTime) {
        short initialTimeSecond = (short) (initialTime / 100);
        byte counterType = CounterId.LIMIT_TIME_COUNTER_ID.rawValue;
        byte direction = 0x0A;

        SetCounterCommand message = new SetCounterCommand(
                counterType,
                initialTimeSecond,
                (short) 0,
                direction);
        m_ScoreBoardFeature.sendMessageFeature(message);
    }

    /**
     * Works like the one-argument form but takes an explicit finish, also divided by 100, so 2400
     * and 500 give 24 and 5.
     */
    public void setLimitTimeCounter(int initialTime, int finishTime) {
        short initialTimeSecond = (short) (initialTime / 100);
        short finishTimeSecond = (short) (finishTime / 100);
        byte counterType = CounterId.LIMIT_TIME_COUNTER_ID.rawValue;
        byte direction = 0x0A;

        SetCounterCommand message = new SetCounterCommand(
                counterType,
                initialTimeSecond,
                finishTimeSecond,
                direction);
        m_ScoreBoardFeature.sendMessageFeature(message);
    }

    public void start24SecLimitTimeCounter() {
        m_Is24SecTimerStarted = true;
        OperateCounterCommand message = new OperateCounterCommand(CounterId.LIMIT_TIME_COUNTER_ID.rawValue, OperateCounterCommand.CounterOperation.COUNTER_START);
        m_ScoreBoardFeature.sendMessageFeature(message);
    }

    public void stop24SecTimeCounter() {
        m_Is24SecTimerStarted = false;
        OperateCounterCommand message = new OperateCounterCommand(CounterId.LIMIT_TIME_COUNTER_ID.rawValue, OperateCounterCommand.CounterOperation.COUNTER_STOP);
        m_ScoreBoardFeature.sendMessageFeature(message);
    }

    public void pause24SecTimeCounter() {
        // As in pauseQuarterTimeCounter, pause toggles the flag instead of clearing it.
        m_Is24SecTimerStarted = !m_Is24SecTimerStarted;
        OperateCounterCommand message = new OperateCounterCommand(CounterId.LIMIT_TIME_COUNTER_ID.rawValue, OperateCounterCommand.CounterOperation.COUNTER_PAUSE);
        m_ScoreBoardFeature.sendMessageFeature(message);
    }

    public boolean is24secTimeCounterRunning() {
        return m_Is24SecTimerStarted;
    }

    @Override
    public int resetAllHwElements() {
        return m_MultiScoreBoardFeature.resetAllHwElements();
    }

    @Override
    public int turnOffAllHwElements() {
        return m_MultiScoreBoardFeature.turnOffAllHwElements();
    }

    @Override
    public int setFoul(DisplaySide side, int foul) {
        return m_MultiScoreBoardFeature.setFoul(side, foul);
    }

    public int setTeamFoul(DisplaySide side) {
        // Sends the registered team foul value as the foul for the side. That value is not
        // refreshed when updateSportId swaps the profile.
        return m_MultiScoreBoardFeature.setFoul(side, m_TeamFoulDisplayValue);
    }

    public void registerTeamFoulDisplayValue(int value) {
        m_TeamFoulDisplayValue = value;
    }

    @Override
    public int setTeamColor(DisplaySide side, TeamColor color) {
        return m_MultiScoreBoardFeature.setTeamColor(side, color);
    }

    @Override
    public int changeTeamName(DisplaySide side, String name) {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    /**
     * A StringIndexOutOfBoundsException thrown while converting or sending the name becomes
     * OUT_OF_RANGE; an UnsupportedEncodingException goes on to the caller.
     */
    @Override
    public int changeDeviceName(String name) throws UnsupportedEncodingException {
        try {
            byte[] convertedName = MultiScoreBoardFeature.convertMtmScoreBoardName(name);
            return m_ScoreBoardFeature.changeDeviceName(convertedName);
        } catch (StringIndexOutOfBoundsException e) {
            Log.w(TAG, "", e);
            return ErrorCode.OUT_OF_RANGE.getCode();
        }
    }

    @Override
    public int requestDeviceSerial() {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    /**
     * Writes the constant 10 into all four main timer digit positions and sends them as one
     * protocol message with a null first argument.
     */
    public void initializeNetDisplay() {
        List<OperateHwCommand> messages = Arrays.asList(new OperateHwCommand[] {
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_MINUTE_10).byteValue(), (byte) 10),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_MINUTE_1).byteValue(), (byte) 10),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_SECOND_10).byteValue(), (byte) 10),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_SECOND_1).byteValue(), (byte) 10),
        });
        ScoreBoardProtocolMessage message = new ScoreBoardProtocolMessage(null, messages);
        sendMessage(message);
    }

    /**
     * Works like initializeNetDisplay but also writes the two sub timer digits, giving six writes
     * in one message.
     */
    public void initializeTableTennisDisplay() {
        List<OperateHwCommand> messages = Arrays.asList(new OperateHwCommand[] {
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_MINUTE_10).byteValue(), (byte) 10),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_MINUTE_1).byteValue(), (byte) 10),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_SECOND_10).byteValue(), (byte) 10),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.MAIN_TIMER_SECOND_1).byteValue(), (byte) 10),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.SUB_TIMER_10).byteValue(), (byte) 10),
                new OperateHwCommand(getHwProfile().getHwPositionRawValue(HwPositionList.SUB_TIMER_1).byteValue(), (byte) 10),
        });
        ScoreBoardProtocolMessage message = new ScoreBoardProtocolMessage(null, messages);
        sendMessage(message);
    }

    /**
     * The sport must be stored before the profile lookup, which reads it; later position lookups
     * then resolve against the new profile.
     */
    public void updateSportId(SportId id) {
        m_MultiScoreBoardSportId = id;
        updateHwProfile();
    }

    protected void updateHwProfile() {
        Log.d(TAG, "updateHwProfile " + getInfo().modelId + " " + m_MultiScoreBoardSportId);
        // Looks the profile up by model, sport, version number and screen width and height, then
        // installs it with setHwProfile.
        HwProfile addedProfile = HwProfileManager.getProfile(getInfo().modelId, m_MultiScoreBoardSportId, getInfo().versionNumber,
                getInfo().screenWidth, getInfo().screenHeight);
        setHwProfile(addedProfile);
    }
}
