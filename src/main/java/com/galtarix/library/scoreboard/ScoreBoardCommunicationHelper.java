/*
 * Sends each scoreboard feature call to every device held by MultiScoreBoardConnectionManager.
 * Most methods loop over that list, call the matching method on each device and return SUCCESS
 * whatever the devices report, even when the list is empty. Score updates go through a per-device
 * mirror check that can swap the left and right sides. The three-argument setCounter is different:
 * it builds the counter command itself and sends it to the devices in
 * ScoreBoardDeviceConnectionManager. Several methods return NOT_YET_IMPLEMENTED or UNSUPPORTED
 * without contacting any device.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.command.SetCounterCommand;
import com.galtarix.library.sport.SportId;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ScoreBoardCommunicationHelper implements ScoreBoardDeviceFeatureInterface {
    private static final String TAG = ScoreBoardCommunicationHelper.class.getCanonicalName();
    /**
     * Gates the debug-level trace lines in this class; while false, those Log.d calls are skipped.
     */
    private static boolean s_DebugLog = false;
    
    /**
     * Shared instance, created lazily by getInstance and returned on every later call.
     */
    private static ScoreBoardCommunicationHelper s_Instance = null;

    /**
     * Creates the instance on the first call only; the null check has no lock around it.
     */
    public static ScoreBoardCommunicationHelper getInstance() {
        if(s_Instance == null) {
            s_Instance = new ScoreBoardCommunicationHelper();
        }
        return s_Instance;
    }

    @Override
    public int setSetNumber(int iSetNumber) {
        if(s_DebugLog)Log.d(TAG, "setSetNumber " + iSetNumber);
        List<ScoreBoardDevice> ScoreBoardDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : ScoreBoardDeviceList) {
            device.setSetNumber(iSetNumber);
        }

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Applies the logical left-team score to every registered device, leaving the physical side to
     * each device's mirror option.
     */
    public void updateScoreBoardScoreOnLeft(int iLeftScore) {
        if(s_DebugLog)Log.d(TAG, "updateScoreBoardScoreOnLeft " + iLeftScore);
        List<ScoreBoardDevice> ScoreBoardDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : ScoreBoardDeviceList) {
            updateScoreBoardScoreOnLeft(device,iLeftScore);
        }
    }

    /**
     * A mirrored device shows the left team on its RIGHT side. For example, a score of 7 lands on
     * DisplaySide.RIGHT when getMirrorOption returns true, and on LEFT otherwise.
     */
    public void updateScoreBoardScoreOnLeft(ScoreBoardDevice scoreBoardDevice,int iLeftScore) {
        boolean bMirrorOption = DeviceOptionManager.getMirrorOption(scoreBoardDevice);
        if(bMirrorOption) {
            scoreBoardDevice.setScore(DisplaySide.RIGHT, iLeftScore);
        }
        else {
            scoreBoardDevice.setScore(DisplaySide.LEFT, iLeftScore);
        }
    }

    /**
     * Counterpart of the left-score broadcast, for the right-team score.
     */
    public void updateScoreBoardScoreOnRight(int iRightScore){
        if(s_DebugLog)Log.d(TAG, "updateScoreBoardScoreOnRight " + iRightScore);
        List<ScoreBoardDevice> ScoreBoardDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : ScoreBoardDeviceList) {
            updateScoreBoardScoreOnRight(device,iRightScore );
        }
    }

    /**
     * The inverse of the left-side mapping: when the device is mirrored, the right-team score is
     * written to DisplaySide.LEFT.
     */
    public void updateScoreBoardScoreOnRight(ScoreBoardDevice scoreBoardDevice,int iRightScore) {
        boolean bMirrorOption = DeviceOptionManager.getMirrorOption(scoreBoardDevice);
        if(bMirrorOption) {
            scoreBoardDevice.setScore(DisplaySide.LEFT, iRightScore);
        }
        else {
            scoreBoardDevice.setScore(DisplaySide.RIGHT, iRightScore);
        }
    }

    @Override
    public int operateHwValue(HwProfile.HwPositionList hwPosition, byte data) {
        List<ScoreBoardDevice> ScoreBoardDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : ScoreBoardDeviceList) {
            device.operateHwValue(hwPosition, data);
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int requestBatteryLevel() {
        if(s_DebugLog)Log.d(TAG, "requestBatteryLevelOnScoreBoard");
        List<ScoreBoardDevice> ScoreBoardDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : ScoreBoardDeviceList) {
            device.requestBatteryLevel();
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int requestBrightnessLevel() {
        return ErrorCode.NOT_YET_IMPLEMENTED.getCode();
    }

    @Override
    public int changeBrightness(int value) {
        return ErrorCode.NOT_YET_IMPLEMENTED.getCode();
    }

    @Override
    public int setScore(DisplaySide side, int score) {
        if ( side == DisplaySide.LEFT)
            updateScoreBoardScoreOnLeft(score);
        else
            updateScoreBoardScoreOnRight(score);
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int operateHwValue(int position, byte value) {
        List<ScoreBoardDevice> lstScoreBoard = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : lstScoreBoard) {
            device.operateHwValue(position, value);
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int setCounter(int position, int seconds, int finishedValueSeconds) {
        if(s_DebugLog)Log.d(TAG, "setCounter " + position + " " + seconds + " " + finishedValueSeconds);
        SetCounterCommand setCounterCommand = new SetCounterCommand((byte) position, (short) (seconds / 100), (short) (finishedValueSeconds / 100), (byte)10);
        List<ScoreBoardCommand> commandList = new ArrayList<ScoreBoardCommand>();
        commandList.add(setCounterCommand);

        List<ScoreBoardDevice> lstScoreBoard = ScoreBoardDeviceConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : lstScoreBoard) {
            ScoreBoardProtocolMessage message = new ScoreBoardProtocolMessage(SportId.BASKETBALL, commandList);
            device.sendMessage(message);
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int setCounter(int position, int seconds, int finishedValueSeconds, int operateStartEndValInterval) {
        List<ScoreBoardDevice> ScoreBoardDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : ScoreBoardDeviceList) {
            device.setCounter(position,seconds,finishedValueSeconds,operateStartEndValInterval);
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int operateCounter(int position, int operation) {
        return ErrorCode.NOT_YET_IMPLEMENTED.getCode();
    }

    @Override
    public int changeDeviceName(String name) throws UnsupportedEncodingException {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public int requestDeviceModelId() {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public int requestDeviceSerial() {
        List<ScoreBoardDevice> ScoreBoardDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : ScoreBoardDeviceList) {
            device.requestDeviceSerial();
        }

        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int initializeDisplay() {
        List<ScoreBoardDevice> ScoreBoardDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : ScoreBoardDeviceList) {
            device.initializeDisplay();
        }

        return ErrorCode.SUCCESS.getCode();
    }


    @Override
    public int buzzer(byte buzzerSoundType, byte operateCount, byte operateRepeatInterval) {
        List<ScoreBoardDevice> ScoreBoardDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : ScoreBoardDeviceList) {
            device.buzzer(buzzerSoundType, operateCount, operateRepeatInterval);
        }

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Its body matches buzzer: it sends to every registered device and does no model check.
     */
    public int buzzerOnlyT150(byte buzzerSoundType, byte operateCount, byte operateRepeatInterval) {
        List<ScoreBoardDevice> ScoreBoardDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice device : ScoreBoardDeviceList) {
            device.buzzer(buzzerSoundType, operateCount, operateRepeatInterval);
        }

        return ErrorCode.SUCCESS.getCode();
    }
}
