/*
 * Drives a multi-element scoreboard by turning each request into hardware-operation commands and
 * handing them to the wrapped ScoreBoardFeature, which also supplies the hardware profile.
 * Side-specific setters look up the LEFT or RIGHT position in that profile, and any side other
 * than LEFT takes the RIGHT branch. Each public operation returns an integer code: either the send
 * result or an ErrorCode code such as UNSUPPORTED when the profile has no matching position. The
 * static name converter builds a prefixed device name and needs no instance.
 */
package com.galtarix.mtm_score_board.communication.device;

import android.util.Log;

import com.galtarix.library.communication.device.profile.HwProfile.HwPositionList;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.message.command.OperateHwCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.util.ByteArrayConverter;
import com.galtarix.mtm_score_board.communication.message.command.ChangeTeamNameCommand;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.mtm_score_board.scoreboard.ScoreBoardFeature;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class MultiScoreBoardFeature implements MultiScoreBoardFeatureInterface {
    private static final String TAG = MultiScoreBoardFeature.class.getSimpleName();

    /**
     * Set once by the constructor; every profile lookup and every send in this class goes through
     * it.
     */
    private ScoreBoardFeature m_ScoreBoardFeature;

    public MultiScoreBoardFeature(ScoreBoardFeature ScoreBoardFeture) {
        m_ScoreBoardFeature = ScoreBoardFeture;
    }

    @Override
    public int resetAllHwElements() {
        List<ScoreBoardCommand> operateHwCommandList = new ArrayList<>();

        // Element indices run from 0 up to one below the profile's element count, and each gets
        // HW_RESET_VALUE; with 4 elements the list holds commands for indices 0, 1, 2 and 3, all
        // sent together in one call.
        byte totalHwElementSize = m_ScoreBoardFeature.getHwProfile().getElementSize();
        for (byte hwElementIndex = 0; hwElementIndex < totalHwElementSize; hwElementIndex++) {
            operateHwCommandList.add(new OperateHwCommand(hwElementIndex, (byte) HW_RESET_VALUE));
        }

        return m_ScoreBoardFeature.sendMessageFeature(operateHwCommandList);
    }

    @Override
    public int turnOffAllHwElements() {
        List<ScoreBoardCommand> operateHwCommandList = new ArrayList<>();

        // LED elements are switched off with a different value than digit elements
        for (HwPositionList hwPositionList : m_ScoreBoardFeature.getHwProfile().getElementList()) {
            // Only these three positions take HW_LED_TURNOFF_VALUE (0x00); every other listed
            // position takes HW_DIGIT_TURNOFF_VALUE (0x0a).
            if (hwPositionList == HwPositionList.LEFT_TEAM_COLOR || hwPositionList == HwPositionList.SET_NUMBER ||
                    hwPositionList == HwPositionList.RIGHT_TEAM_COLOR) {
                operateHwCommandList.add(new OperateHwCommand(m_ScoreBoardFeature.getHwProfile().
                        getHwPositionRawValue(hwPositionList), (byte) HW_LED_TURNOFF_VALUE));
            } else {
                operateHwCommandList.add(new OperateHwCommand(m_ScoreBoardFeature.getHwProfile().
                        getHwPositionRawValue(hwPositionList), (byte) HW_DIGIT_TURNOFF_VALUE));
            }
        }
        return m_ScoreBoardFeature.sendMessageFeature(operateHwCommandList);
    }

    /**
     * Builds the foul command without sending it, and returns null when the profile has no foul
     * position for the side; setFoul turns that null into UNSUPPORTED.
     */
    public ScoreBoardCommand getFoulCommand(DisplaySide side, byte foulNumber) {
        // Held as a boxed Byte so that the profile's null for an absent position can be tested
        // below.
        Byte hwPositionRawValue;
        if (side == DisplaySide.LEFT) {
            hwPositionRawValue = m_ScoreBoardFeature.getHwProfile().getHwPositionRawValue(HwPositionList.LEFT_TEAM_FOUL);
        } else {
            hwPositionRawValue = m_ScoreBoardFeature.getHwProfile().getHwPositionRawValue(HwPositionList.RIGHT_TEAM_FOUL);
        }

        if (hwPositionRawValue == null) {
            return null;
        }

        return new OperateHwCommand(hwPositionRawValue, foulNumber);
    }

    /**
     * Returns the ALT_APP_NAME_PREFIX_MAGIC_CODES bytes followed by the UTF-8 bytes of the name,
     * decoded back into a String as UTF-8. A name whose UTF-8 form is longer than
     * MULTI_SCORE_BOARD_DEVICE_NAME_MAX_BYTES (30 minus the prefix length) throws
     * StringIndexOutOfBoundsException, so prefix and name together stay within 30 bytes.
     */
    public static String convertMtmScoreBoardName(String deviceName) throws StringIndexOutOfBoundsException, UnsupportedEncodingException {
        byte[] deviceNameBytes = deviceName.getBytes("UTF-8");
        if (deviceNameBytes.length > MULTI_SCORE_BOARD_DEVICE_NAME_MAX_BYTES) {
            throw new StringIndexOutOfBoundsException(TAG + "Too long name for device " + deviceNameBytes.length);
        } else if (deviceNameBytes.length > 30) {
            throw new StringIndexOutOfBoundsException(TAG + "Too long name for device " + deviceNameBytes.length);
        }

        // The buffer is sized exactly to prefix plus name, so the two puts fill it; the prefix
        // must go in first because each put advances the buffer position.
        ByteBuffer byteBuffer = ByteBuffer.allocate(deviceNameBytes.length +
                ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES.length);
        Log.d(TAG, ByteArrayConverter.byteArrayToHex(byteBuffer.array(), 10, true));
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.put(ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES);
        byteBuffer.put(deviceNameBytes);

        return new String(byteBuffer.array(), "UTF-8");
    }

    @Override
    public int setFoul(DisplaySide side, int defaultFoulSize) {
        // The int is narrowed to a byte, so only its low 8 bits reach the device: 300 becomes 44.
        ScoreBoardCommand foulCommand = getFoulCommand(side, (byte) defaultFoulSize);
        if (foulCommand == null) {
            return ErrorCode.UNSUPPORTED.getCode();
        }
        return m_ScoreBoardFeature.sendMessageFeature(foulCommand);
    }

    @Override
    public int setTeamColor(DisplaySide side, TeamColor teamColor) {
        Byte hwPositionRawValue;
        if (side == DisplaySide.LEFT) {
            hwPositionRawValue = m_ScoreBoardFeature.getHwProfile().getHwPositionRawValue(HwPositionList.LEFT_TEAM_COLOR);
        } else {
            hwPositionRawValue = m_ScoreBoardFeature.getHwProfile().getHwPositionRawValue(HwPositionList.RIGHT_TEAM_COLOR);
        }
        if (hwPositionRawValue == null) {
            return ErrorCode.UNSUPPORTED.getCode();
        } else {
            // The position is resolved to its raw byte first, so a missing one is reported as
            // UNSUPPORTED before operateHwValue is called with the color's raw value.
            return m_ScoreBoardFeature.operateHwValue(hwPositionRawValue, teamColor.getRawValue());
        }
    }

    @Override
    public int changeTeamName(DisplaySide side, String teamName) {
        // Only null is rejected here; the name text and its length are passed to
        // ChangeTeamNameCommand as given.
        if (teamName == null) {
            return ErrorCode.INVALID_PARAMETER.getCode();
        } else {
            ChangeTeamNameCommand changeTeamNameCommand = new ChangeTeamNameCommand(side, teamName);

            return m_ScoreBoardFeature.sendMessageFeature(changeTeamNameCommand);
        }
    }

    @Override
    public int setTimeOut(DisplaySide side, int value) {
        HwPositionList hwPositionList;

        if (side == DisplaySide.LEFT) {
            hwPositionList = HwPositionList.LEFT_TIME_OUT;
        } else {
            hwPositionList = HwPositionList.RIGHT_TIME_OUT;
        }
        // Unlike setTeamColor, this passes the enum position itself to operateHwValue, so there is
        // no UNSUPPORTED check in this method; value is narrowed to a byte.
        return m_ScoreBoardFeature.operateHwValue(hwPositionList, (byte) value);
    }

    @Override
    public int setAttackDirection(DisplaySide side, int value, boolean isBlink) {
        // Reports UNSUPPORTED for every argument and sends nothing; setServe and setSetScore below
        // do the same.
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public int setServe(DisplaySide side, int value, boolean isBlink) {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public int setSetScore(DisplaySide side, int value) {
        return ErrorCode.UNSUPPORTED.getCode();
    }
}
