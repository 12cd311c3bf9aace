/*
 * Turns multi-scoreboard operations into ScoreBoardCommand messages and sends them through a
 * wrapped ScoreBoardFeature. That feature also supplies the HwProfile, which maps logical
 * positions such as a team foul or team color to raw hardware indexes. Most element methods look
 * up a position, build an OperateHwCommand or ChangeTeamNameCommand, and return the send result,
 * or the UNSUPPORTED code when the profile has no position for that side. Attack direction, serve
 * and set score always return UNSUPPORTED. A static helper builds a device name by putting the
 * magic prefix before a UTF-8 name.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.command.ChangeTeamNameCommand;
import com.galtarix.library.scoreboard.message.command.OperateHwCommand;
import com.galtarix.library.util.ByteArrayConverter;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class MultiScoreBoardFeature implements MultiScoreBoardFeatureInterface {
    private static final String TAG = MultiScoreBoardFeature.class.getSimpleName();
    private ScoreBoardFeature m_ScoreBoardFeature;

    public MultiScoreBoardFeature(ScoreBoardFeature scoreBoardFeature) {
        m_ScoreBoardFeature = scoreBoardFeature;
    }

    /**
     * Sends one batch with a command for each raw index from 0 to element size minus 1, all set to
     * the LED off value. For example, a size of 3 yields commands for indexes 0, 1 and 2. Unlike
     * turnOffAllHwElements, it makes no distinction between LED and digit elements.
     */
    public int resetAllHwElements() {
        List<ScoreBoardCommand> commandList = new ArrayList<>();
        byte hwElementSize = m_ScoreBoardFeature.getHwProfile().getElementSize();
        for (byte i = 0; i < hwElementSize; ++i) {
            commandList.add(new OperateHwCommand(i, (byte) HW_LED_TURNOFF_VALUE));
        }
        return m_ScoreBoardFeature.sendMessageFeature(commandList);
    }

    public int turnOffAllHwElements() {
        List<ScoreBoardCommand> commandList = new ArrayList<>();
        for(HwProfile.HwPositionList each : m_ScoreBoardFeature.getHwProfile().getElementList()) {
            // Team colors and the set number are switched off with the LED value 0. Every other
            // listed position is a digit whose off value is 10.
            if(each == HwProfile.HwPositionList.LEFT_TEAM_COLOR ||
                    each == HwProfile.HwPositionList.SET_NUMBER ||
                    each == HwProfile.HwPositionList.RIGHT_TEAM_COLOR) {
                commandList.add(new OperateHwCommand(m_ScoreBoardFeature.getHwProfile().getHwPositionRawValue(each), (byte) HW_LED_TURNOFF_VALUE));
            } else {
                commandList.add(new OperateHwCommand(m_ScoreBoardFeature.getHwProfile().getHwPositionRawValue(each), (byte) HW_DIGIT_TURNOFF_VALUE));
            }
        }
        return m_ScoreBoardFeature.sendMessageFeature(commandList);
    }

    /**
     * Any side other than LEFT uses the right-team foul position. Returns null when the profile
     * has no foul position for that side, so callers must check before sending.
     */
    public ScoreBoardCommand getFoulCommand(ScoreBoardDeviceFeatureInterface.DisplaySide side, final byte foul) {
        Byte hwPositionRawValue;
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            hwPositionRawValue = m_ScoreBoardFeature.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_FOUL);
        } else {
            hwPositionRawValue = m_ScoreBoardFeature.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.RIGHT_TEAM_FOUL);
        }
        if (hwPositionRawValue == null) {
            return null;
        }
        return new OperateHwCommand(hwPositionRawValue, foul);
    }

    /**
     * The limit counts UTF-8 bytes, not characters, so "é" uses 2 of the allowed bytes. A name
     * over MULTI_SCORE_BOARD_DEVICE_NAME_MAX_BYTES throws before any buffer is built.
     */
    public static String convertMtmScoreBoardName(String name) throws StringIndexOutOfBoundsException, UnsupportedEncodingException {
        byte[] nameRawValue = name.getBytes("UTF-8");

        if(nameRawValue.length > MultiScoreBoardFeatureInterface.MULTI_SCORE_BOARD_DEVICE_NAME_MAX_BYTES ||
                nameRawValue.length > 30) {
            throw new StringIndexOutOfBoundsException(TAG + "Too long name for device " + nameRawValue.length);
        }

        // Sized to exactly the prefix plus the name, so the array has no unused trailing bytes.
        ByteBuffer buffer = ByteBuffer.allocate(ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES.length + nameRawValue.length);
        Log.d(TAG, ByteArrayConverter.byteArrayToHex(buffer.array(), 10, true));
        buffer.order(ByteOrder.BIG_ENDIAN);

        buffer.put(ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES);
        buffer.put(nameRawValue);

        // Decodes the whole array, prefix included, back into a String as UTF-8.
        return new String(buffer.array(), "UTF-8");
    }

    @Override
    public int setFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, final int foul) {
        // The int is narrowed to a byte, so 300 is sent as 44.
        ScoreBoardCommand foulCommand = getFoulCommand(side, (byte)foul);
        // A null command means this profile has no foul position for the side.
        if (foulCommand == null) {
            return ErrorCode.UNSUPPORTED.getCode();
        }
        return m_ScoreBoardFeature.sendMessageFeature(foulCommand);
    }

    @Override
    public int setAttackDirection(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score, boolean direction) {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public int setTeamColor(ScoreBoardDeviceFeatureInterface.DisplaySide side, TeamColor color) {
        Byte hwPositionRawValue;
        if(side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            hwPositionRawValue = m_ScoreBoardFeature.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_COLOR);
        } else {
            hwPositionRawValue = m_ScoreBoardFeature.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.RIGHT_TEAM_COLOR);
        }

        if(hwPositionRawValue == null) {
            return ErrorCode.UNSUPPORTED.getCode();
        }

        // Writes the color's raw byte to the resolved position. For example, RED writes 0x01.
        return m_ScoreBoardFeature.operateHwValue(hwPositionRawValue.byteValue(), color.getRawValue());
    }

    @Override
    public int changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide side, String name) {
        // A null name is rejected with INVALID_PARAMETER before any command is built.
        if(name == null) {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }
        ChangeTeamNameCommand command = new ChangeTeamNameCommand(side, name);

        return m_ScoreBoardFeature.sendMessageFeature(command);
    }

    @Override
    public int setTimeOut(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score) {
        HwProfile.HwPositionList hwPosition;

        if(side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            hwPosition = HwProfile.HwPositionList.LEFT_TIME_OUT;
        } else {
            hwPosition = HwProfile.HwPositionList.RIGHT_TIME_OUT;
        }

        // Passes the position enum rather than a raw index, so the lookup happens inside
        // ScoreBoardFeature. As in setFoul, the score is narrowed to a byte.
        return m_ScoreBoardFeature.operateHwValue(hwPosition, (byte) score);
    }

    @Override
    public int setServe(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score, boolean enabled) {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public int setSetScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, final int score) {
        return ErrorCode.UNSUPPORTED.getCode();
    }

}
