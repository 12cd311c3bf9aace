/*
 * Drives one scoreboard device over its DeviceControl. Game clocks use device-side counters (the
 * quarter and limit counter ids), which are set up with SetCounterCommand and then started,
 * stopped or paused. Scores, fouls and timeouts go through a ScoreBoardCommands instance that is
 * rebuilt whenever the control is replaced, and timer digits can also be written element by
 * element. The chosen sport decides which device info BoardFactory builds, which calls are refused
 * and what getFeatureStatus blanks. The lifecycle listener is told when status notification starts
 * and stops.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

import app.scoreboard2.BoardFactory;
import command.OperateCounterCommand;
import command.OperateHwCommand;
import command.SetCounterCommand;
import command.SyncCounterCommand;
import app.color.BleUuids;
import app.color.ConnectionDefaults;
import app.color.CounterId;
import app.color.ElementRegistry;
import app.color.LampColor;
import device.DeviceLifecycleListener;
import device.DeviceState;
import com.galtarix.library.communication.device.DeviceModelId;
import app.device.DeviceInfo;
import app.device.DeviceInfo.ElementRole;
import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage;
import app.court.SportType;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import app.util.TimeDisplay;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ScoreBoardDevice extends ScoreBoardDeviceHandler {
    private static final String TAG = ScoreBoardDevice.class.getSimpleName();

    public static final UUID SERVICE_UUID = BleUuids.serviceUuidAlt;
    public static final UUID CHARACTERISTIC_UUID = BleUuids.descriptorUuid;

    /**
     * Value sent by setTeamFoul(team); it starts as the device info's fifthCode and is replaced by
     * setTeamFoulDisplayValue.
     */
    private int teamFoulDisplayValue;

    protected ScoreBoardCommands scoreHandler = null;

    /**
     * Set by startLimitTimer and stopLimitTimer; the limit-timer commands are sent whatever its
     * value.
     */
    private boolean limitTimeRunning = false;

    /**
     * Set by the start and stop methods and flipped by toggleQuarterTimer.
     */
    private boolean quarterTimeRunning = false;

    private DeviceLifecycleListener lifecycleListener = null;

    /**
     * Stays UNKNOWN until setSport; getDefaultType reports it and updateHwProfile builds device
     * info from it.
     */
    private SportType sport = SportType.UNKNOWN;

    public ScoreBoardDevice(
            ScoreBoardDeviceHandler object
    ) {
        // Uses the shared ElementRegistry as lifecycle listener, so started and stopped devices
        // are reported to that registry.
        this(object, ElementRegistry.getInstance());
    }

    public ScoreBoardDevice(
            ScoreBoardDeviceHandler object,
            ElementRegistry lifecycleListener
    ) {
        super(object);

        // Built from the control set up by super(object); setDeviceControl replaces it when the
        // control changes.
        scoreHandler = new ScoreBoardCommands(deviceControl);

        this.lifecycleListener = lifecycleListener;

        teamFoulDisplayValue = getDeviceInfo().fifthCode;
    }

    public static DeviceState getDefaultProfile() {
        return ConnectionDefaults.createDefault();
    }

    public void configureMainTimer(int init100MilliSecond, int conversionDuration100MilliSecond, boolean upCounting, SportType defaultType) {
        // Both values are divided by 100 with integer division and then narrowed to short, e.g.
        // 6050 becomes 60, and results above 32767 wrap.
        short assignedValue = (short)(init100MilliSecond / 100);

        short assignedValue2 = (short)(conversionDuration100MilliSecond / 100);

        Log.d(TAG, "conversionInit100MilliSec=" + assignedValue + " conversionDuration100MilliSec=" + assignedValue2 + " upCounting=" + upCounting);

        // Football on an MT_300 counting up skips the device counter and writes the four digits
        // directly, split from the undivided init value. Every other case configures the quarter
        // counter. The send result is not returned in either branch.
        if (defaultType == SportType.FOOTBALL && getState().modelId == DeviceModelId.MT_300 && upCounting) {
            setMainTimePolyfill(TimeDisplay.splitTime(init100MilliSecond));
        } else {
            SetCounterCommand command = new SetCounterCommand(
                    CounterId.QUARTER_TIME_COUNTER_ID.value, assignedValue, assignedValue2, (byte)10);

            deviceControl.sendMessage(command);
        }
    }

    public void startQuarterTimer() {
        quarterTimeRunning = true;

        deviceControl.sendMessage(new OperateCounterCommand(
                CounterId.QUARTER_TIME_COUNTER_ID.value, OperateCounterCommand.CounterAction.COUNTER_START));
    }

    public void stopQuarterTimer() {
        quarterTimeRunning = false;

        deviceControl.sendMessage(new OperateCounterCommand(
                CounterId.QUARTER_TIME_COUNTER_ID.value, OperateCounterCommand.CounterAction.COUNTER_STOP));
    }

    public void configureLimitTimer(int init100MilliSecond, int conversionDuration100MilliSecond) {
        short assignedValue = (short)(init100MilliSecond / 100);

        short assignedValue2 = (short)(conversionDuration100MilliSecond / 100);

        SetCounterCommand command = new SetCounterCommand(
                CounterId.LIMIT_TIME_COUNTER_ID.value, assignedValue, assignedValue2, (byte)10);

        deviceControl.sendMessage(command);
    }

    public void startLimitTimer() {
        limitTimeRunning = true;

        OperateCounterCommand command = new OperateCounterCommand(
                CounterId.LIMIT_TIME_COUNTER_ID.value, OperateCounterCommand.CounterAction.COUNTER_START);

        deviceControl.sendMessage(command);
    }

    public void stopLimitTimer() {
        limitTimeRunning = false;

        deviceControl.sendMessage(new OperateCounterCommand(
                CounterId.LIMIT_TIME_COUNTER_ID.value, OperateCounterCommand.CounterAction.COUNTER_STOP));
    }

    public void toggleQuarterTimer() {
        // The flag is flipped, but COUNTER_PAUSE is sent whichever way it goes.
        quarterTimeRunning ^= true;

        deviceControl.sendMessage(new OperateCounterCommand(
                CounterId.QUARTER_TIME_COUNTER_ID.value, OperateCounterCommand.CounterAction.COUNTER_PAUSE));
    }

    public CommandData createCounterMessage(CounterId counterId, short value) {
        return new SyncCounterCommand(counterId.value, value);
    }

    /**
     * Returns deviceControl's result code for the sync command unchanged.
     */
    public int sendCounterCommand(CounterId counterId, short value) {
        CommandData command = this.createCounterMessage(counterId, value);

        return deviceControl.sendMessage(command);
    }

    /**
     * Changing the sport rebuilds the device info from the model, version, sport and screen size.
     */
    public void setSport(SportType sport) {
        this.sport = sport;

        updateHwProfile();
    }

    protected void updateHwProfile() {
        // Reads getState() at call time, so a later change to model, version or screen size takes
        // effect only on the next call.
        Log.d(TAG, "updateHwProfile " + getState().modelId + " " + sport);

        setDeviceInfo(BoardFactory.createBoard(getState().modelId, sport, getState().version, getState().screenWidth, getState().screenHeight));
    }

    @Override
    protected SportType getDefaultType() {
        return sport;
    }

    public int setTeamFoul(DisplaySide team, int value) {
        // Ice hockey 3-on-3 refuses team fouls with NOT_ALLOWED before anything is sent; the
        // one-argument overload does the same.
        if (getDefaultType() == SportType.ICE_HOCKEY_3ON3) {
            return ErrorCode.NOT_ALLOWED.getCode();
        }

        return scoreHandler.setTeamFoul(team, value);
    }

    // Writes the timer digits directly instead of using the device counter
    public void setMainTimePolyfill(TimeDisplay.TimeParts timeParts) {
        // Each digit role is resolved to its element code on the current device info, in the order
        // minute tens, minute ones, second tens, second ones.
        List<CommandData> messages = Arrays.asList(
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_MINUTE_10), (byte)timeParts.minutesTens),
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_MINUTE_1), (byte)timeParts.minutesOnes),
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_SECOND_10), (byte)timeParts.secondsTens),
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_SECOND_1), (byte)timeParts.secondsOnes)
        );

        // The result code is only logged, and callers get nothing back.
        ErrorCode result = ErrorCode.fromCode(processMessages(messages));

        Log.d(TAG, "setMainTimeUpCountPolyfill sendMessage result=" + result + " target=" + getState().name);
    }

    public void blankMainTimer() {
        // Writes 10 to each of the four main-timer digit elements and passes them through
        // handleMessage with a null first argument; unlike setMainTimePolyfill, no result is read.
        List<CommandData> messages = Arrays.asList(
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_MINUTE_10), (byte)10),
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_MINUTE_1), (byte)10),
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_SECOND_10), (byte)10),
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_SECOND_1), (byte)10)
        );

        handleMessage(new CommandMessage(null, messages));
    }

    public void blankAllTimers() {
        // Same as blankMainTimer plus the two sub-timer digits.
        List<CommandData> messages = Arrays.asList(
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_MINUTE_10), (byte)10),
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_MINUTE_1), (byte)10),
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_SECOND_10), (byte)10),
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MAIN_TIMER_SECOND_1), (byte)10),
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.SUB_TIMER_10), (byte)10),
                (CommandData)new OperateHwCommand(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.SUB_TIMER_1), (byte)10)
        );

        handleMessage(new CommandMessage(null, messages));
    }

    public void setTeamFoulDisplayValue(int value) {
        teamFoulDisplayValue = value;
    }

    public int setTeamFoul(DisplaySide team) {
        if (getDefaultType() == SportType.ICE_HOCKEY_3ON3) {
            return ErrorCode.NOT_ALLOWED.getCode();
        }

        return scoreHandler.setTeamFoul(team, teamFoulDisplayValue);
    }

    public void setSubTimer(int digit10, byte digit1) {
        // Only the tens digit is clamped to 0..9 (12 becomes 9, -3 becomes 0); digit1 is sent as
        // given.
        digit10 = Math.max(Math.min(digit10, 9), 0);

        setFeature(
                getDeviceInfo().getElementCode(DeviceInfo.ElementRole.SUB_TIMER_10),
                (byte)digit10);

        setFeature(
                getDeviceInfo().getElementCode(DeviceInfo.ElementRole.SUB_TIMER_1),
                digit1);
    }

    public void setTeamColors(LampColor leftColor, LampColor rightColor) {
        // Each color's code is sent to the element mapped by its role.
        setFeatureByType(ElementRole.LEFT_TEAM_COLOR, leftColor.code);

        setFeatureByType(ElementRole.RIGHT_TEAM_COLOR, rightColor.code);
    }

    public int setScoreDigits(DisplaySide side, int value, boolean withBlanks) {
        return scoreHandler.setTeamPenaltyWithFlag(side, value, withBlanks);
    }

    public int setScoreDigitsCounting(DisplaySide side, int value, boolean withBlanks) {
        return scoreHandler.setTeamTimeOutWithFlag(side, value, withBlanks);
    }

    public int setScoreBlocks(DisplaySide team, int value) {
        return scoreHandler.setTeamScore(team, value);
    }

    public int setTimeOut(DisplaySide team, int value) {
        return scoreHandler.setTimeOut(team, value);
    }

    @Override
    public int sendBuzzer(byte duration, byte count, byte delay) {
        return deviceControl.sendBuzzer(duration, count, delay);
    }

    public int resetScores() {
        return scoreHandler.sendAllTeamStatus();
    }

    public int setTeamName(DisplaySide side, String value) {
        // Returns UNSUPPORTED for any side and text, and nothing is sent.
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public void notifyStatusStart(Object value) {
        // The base class handles the notification first, then the listener, if any, is told.
        super.notifyStatusStart(value);

        if (lifecycleListener != null) {
            lifecycleListener.onStart(this);
        }
    }

    @Override
    public void notifyStatusStop() {
        super.notifyStatusStop();

        if (lifecycleListener != null) {
            lifecycleListener.onStop(this);
        }
    }

    @Override
    public void setDeviceControl(DeviceControl value) {
        super.setDeviceControl(value);

        // Rebuilt so score, foul and timeout commands follow the new control rather than the old
        // one.
        scoreHandler = new ScoreBoardCommands(value);
    }

    @Override
    public int getFeatureStatus() {
        // The base result is discarded; the code returned depends only on sport and model below.
        super.getFeatureStatus();

        // sport only becomes null through setSport(null), since it starts as UNKNOWN.
        if (sport == null) {
            return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
        }

        // Only MT_100NS, MT_100 and MT_200 are handled, and they return SUCCESS for every sport,
        // including ones with no case. Any other model returns INVALID_PARAMETER.
        switch (getState().modelId) {
            case MT_100NS:
            case MT_100:
            case MT_200:
            {
                switch (sport) {
                    // Football takes no blanking action on these models.
                    case FOOTBALL: {
                    }
                    break;

                    case BADMINTON: {
                        blankMainTimer();
                    }
                    break;

                    case TABLE_TENNIS: {
                        blankAllTimers();
                    }
                    break;

                    case JOKGU: {
                        blankMainTimer();
                    }
                    break;

                    case ICE_HOCKEY_3ON3: {
                        // Team fouls are refused for this sport, and both foul items are set to 10
                        // through the shared broadcaster rather than through this device's
                        // control.
                        ScoreBoardBroadcaster.getInstance().setItemValue(ElementRole.LEFT_TEAM_FOUL, (byte)10);

                        ScoreBoardBroadcaster.getInstance().setItemValue(ElementRole.RIGHT_TEAM_FOUL, (byte)10);
                    }
                    break;
                }

                return ErrorCode.SUCCESS.getCode();
            }
        }

        return ErrorCode.INVALID_PARAMETER.getCode();
    }
}
