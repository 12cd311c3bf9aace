/*
 * Turns scoreboard feature calls into protocol commands and sends them to one RemoteDevice.
 * Logical positions such as team scores or the set number are resolved to raw position bytes
 * through the current HwProfile. Every sending method ends in sendMessageFeature(message), which
 * validates the message and returns the code from m_RemoteDevice.send. The profile is read on each
 * call, so a profile replaced with setHwProfile applies to the next command.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.command.BuzzerCommand;
import com.galtarix.library.scoreboard.message.command.ChangeBrightnessCommand;
import com.galtarix.library.scoreboard.message.command.OperateCounterCommand;
import com.galtarix.library.scoreboard.message.command.OperateHwCommand;
import com.galtarix.library.scoreboard.message.command.RequestBrightnessCommand;
import com.galtarix.library.scoreboard.message.command.SetCounterCommand;
import com.galtarix.library.scoreboard.message.command.SetTextCommand;
import com.galtarix.library.sport.SportId;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ScoreBoardFeature implements ScoreBoardDeviceFeatureInterface {
    private final static String TAG = ScoreBoardFeature.class.getSimpleName();
    /**
     * Interval byte used by the three-argument setCounter; per its name, the unit is 10 ms.
     */
    public final static byte DEFAULT_COUNTER_INTERVAL_10_MILLI_SEC = 10;
    /**
     * The only target for the messages sent from this class; it is set by the constructor.
     */
    protected RemoteDevice m_RemoteDevice = null;

    @Deprecated
    protected SportId m_SportType;        // Sport type supported by the device.

    /**
     * Supplies raw position values, property types and the display-off value for this device.
     */
    protected HwProfile m_HwProfile;

    public ScoreBoardFeature(HwProfile deviceProfile,
                             @Deprecated SportId sportType, RemoteDevice device) {
        this.m_SportType = sportType;
        this.m_RemoteDevice = device;
        this.m_HwProfile = deviceProfile;
    }

    /**
     * Builds two commands, tens digit first and then ones digit. For example, 57 gives 5 and 7. A
     * score of 7 turns the tens display off with FND_TURN_OFF_VALUE and sends 7. 123 gives (123 %
     * 100) / 10 = 2 and 3, so the hundreds are dropped. A negative score takes the under-10 branch
     * and gives a negative ones digit.
     */
    public List<ScoreBoardCommand> getScoreCommand(DisplaySide side, int score) {
        Byte scorePos10Raw, scorePos1Raw;
        if (side == DisplaySide.LEFT) {
            scorePos10Raw = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_10);
            scorePos1Raw = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_1);
        } else {
            scorePos10Raw = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.RIGHT_TEAM_SCORE_10);
            scorePos1Raw = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.RIGHT_TEAM_SCORE_1);
        }

        // If the profile lacks either position, the method returns null, and setScore then reports
        // INVALID_PARAMETER.
        if ((null == scorePos10Raw) || (null == scorePos1Raw)) {
            Log.w(TAG, "Invalid hw pos");
            return null;
        }

        // Holds the tens-digit command, which is either the off value or a digit from 0 to 9.
        ScoreBoardCommand hundred = null;

        if(score < 10) {
            hundred = new OperateHwCommand(scorePos10Raw, getHwProfile().FND_TURN_OFF_VALUE);
        }
        else {
            final byte tenPosValue = (byte) ((score % 100) / 10);
            hundred = new OperateHwCommand(scorePos10Raw, tenPosValue);
        }

        final byte onePosValue = (byte) (score % 10);
        ScoreBoardCommand one = new OperateHwCommand(scorePos1Raw, onePosValue);

        List<ScoreBoardCommand> commands = new ArrayList<ScoreBoardCommand>();
        commands.add(hundred);
        commands.add(one);

        return commands;
    }

    @Deprecated
    public int sendMessageFeature(ScoreBoardProtocolMessage message) {
        if (null == message)
            return ErrorCode.INVALID_PARAMETER.getCode();

        final int commandNumber = message.getCommandList().size();
        if (0 >= commandNumber)
            return ErrorCode.INVALID_PARAMETER.getCode();

        final int dataSize = message.getTotalMessageLength();
        if ((dataSize > 255) && (1 < commandNumber)) {
            return ErrorCode.OUT_OF_CAPACITY.getCode();
        } else {
            return m_RemoteDevice.send(message);
        }
    }

    @Deprecated
    public int sendMessageFeature(ScoreBoardCommand command) {
        if (null == command)
            return ErrorCode.INVALID_PARAMETER.getCode();

        ScoreBoardProtocolMessage message = new ScoreBoardProtocolMessage(command);
        return sendMessageFeature(message);
    }

    @Deprecated
    public int sendMessageFeature(List<ScoreBoardCommand> commmands) {
        if ((null != commmands) && (0 < commmands.size())) {
            ScoreBoardProtocolMessage message = new ScoreBoardProtocolMessage(null, commmands);
            return sendMessageFeature(message);
        } else {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }
    }

    @Override
    public int requestBatteryLevel() {
        ScoreBoardCommand batteryLevelRequestCommand = new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.REQUEST_BATTERY);
        return sendMessageFeature(batteryLevelRequestCommand);
    }

    @Override
    public int requestBrightnessLevel() {
        RequestBrightnessCommand brightnessCommand = new RequestBrightnessCommand();
        return sendMessageFeature(brightnessCommand);
    }

    @Override
    public int changeBrightness(int value) {
        ChangeBrightnessCommand brightnessCommand = new ChangeBrightnessCommand((byte) value);
        return sendMessageFeature(brightnessCommand);
    }

    @Override
    public int setScore(DisplaySide side, int score) {
        List<ScoreBoardCommand> commands = getScoreCommand(side, score);

        return sendMessageFeature(commands);
    }

    @Override
    public int setSetNumber(int setNumber) {
        HwProfile.HwProperty setNumberPosData = getHwProfile().getProperty(HwProfile.HwPositionList.SET_NUMBER);

        if (null == setNumberPosData)
            return ErrorCode.UNABLE_TO_USE.getCode();

        if (HwProfile.HwType.TEXT == setNumberPosData.HwType) {
            String setNumberStr = String.valueOf(setNumber) + setNumberPosData.unit;
            try {
                SetTextCommand setTextCommand = new SetTextCommand(getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.SET_NUMBER), setNumberStr);
                return sendMessageFeature(setTextCommand);
            } catch (UnsupportedEncodingException exception) {
                Log.e(TAG, "", exception);
                return ErrorCode.INVALID_INTERNAL_RESOURCE.getCode();
            }
        } else {
            return operateHwValue(getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.SET_NUMBER), (byte)setNumber);
        }
    }

    @Override
    public int operateHwValue(int position, byte value) {
        OperateHwCommand operateHwCommand = new OperateHwCommand((byte) position, value);
        return sendMessageFeature(operateHwCommand);
    }

    @Override
    public int operateHwValue(HwProfile.HwPositionList valueType, byte value) {
        Byte positionRaw = m_HwProfile.getHwPositionRawValue(valueType);
        if (null == positionRaw)
            return ErrorCode.UNSUPPORTED.getCode();

        return operateHwValue(positionRaw, value);
    }

    @Override
    public int setCounter(int position, int seconds, int finishedValueSeconds) {
        short secValue                  = (short)(seconds / 100);
        short finishedValue             = (short)(finishedValueSeconds / 100);
        SetCounterCommand counterCommand = new SetCounterCommand((byte) position, secValue, finishedValue, DEFAULT_COUNTER_INTERVAL_10_MILLI_SEC);
        return sendMessageFeature(counterCommand);
    }

    @Override
    public int setCounter(int position, int seconds, int finishedValueSeconds, int operateStartEndValInterval) {
        SetCounterCommand counterCommand = new SetCounterCommand((byte) position, (short)seconds, (short)finishedValueSeconds, (byte)operateStartEndValInterval);
        return sendMessageFeature(counterCommand);
    }

    @Override
    public int operateCounter(int position, int operation) {
        OperateCounterCommand counterOperateCommand = new OperateCounterCommand((byte) position, (byte) operation);
        return sendMessageFeature(counterOperateCommand);
    }

    @Override
    public int changeDeviceName(String name) throws UnsupportedEncodingException {
        byte[] nameBytes = name.getBytes("UTF-8");
        if (nameBytes.length > 30) {
            Log.w(TAG, "Too long name for device");
            return ErrorCode.OUT_OF_RANGE.getCode();
        }

        final int size = ScoreBoardProtocolMessage.Command.CHANGE_DEVICE_NAME.getDataSize();
        final byte firstByte = 0;
        byte[] packet = new byte[size];
        System.arraycopy(nameBytes, 0 , packet, firstByte, nameBytes.length);

        ScoreBoardCommand changeNameCommand = new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.CHANGE_DEVICE_NAME, packet);
        return sendMessageFeature(changeNameCommand);
    }

    @Override
    public int requestDeviceModelId() {
        Log.i(TAG, "requestDeviceModelId");

        ScoreBoardCommand changeNameCommand = new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.REQUEST_DEVICE_MODEL_ID);
        return sendMessageFeature(changeNameCommand);
    }

    @Override
    public int requestDeviceSerial() {
        Log.i(TAG, "requestDeviceSerial");

        ScoreBoardCommand serialRequestCommand = new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.REQUEST_DEVICE_SERIAL);
        return sendMessageFeature(serialRequestCommand);
    }

    @Override
    public int initializeDisplay() {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int buzzer(byte buzzerSoundType, byte operateCount, byte operateRepeatInterval){
        Log.i(TAG, "buzzer");

        BuzzerCommand buzzerCommand = new BuzzerCommand(buzzerSoundType, operateCount, operateRepeatInterval);
        return sendMessageFeature(buzzerCommand);
    }

    public HwProfile getHwProfile() {
        return m_HwProfile;
    }

    /**
     * Replaces the profile used by every later position lookup.
     */
    public void setHwProfile(HwProfile m_HwProfile) {
        this.m_HwProfile = m_HwProfile;
    }
}
