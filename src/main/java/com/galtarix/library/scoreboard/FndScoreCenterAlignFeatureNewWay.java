/*
 * Turns one team's score into per-digit hardware commands for a basketball score board. setScore
 * chooses left or right digit alignment from the side and the profile's SCORE_ALIGN, splits the
 * score with Digits into SCORE_DIGIT_LENGTH slots, and maps each slot to a hundreds, tens or ones
 * hardware position through that side's map. It then sends all the resulting OperateHwCommands in
 * one message. The two maps are filled once in the constructor and are only read after that.
 */
package com.galtarix.library.scoreboard;

import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.command.OperateHwCommand;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.util.DigitUtils.Align;
import com.galtarix.library.util.DigitUtils.Digits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 점수를 자리수별로 나누어 각 자리의 HW 위치 값과 함께 전송하는 Fnd Score Center Align Feature.
 */
public class FndScoreCenterAlignFeatureNewWay extends ScoreBoardFeature {
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private static final String TAG = FndScoreCenterAlignFeatureNewWay.class.getSimpleName();

    /**
     * Digit index to hardware position for the left team: 0 is ones, 1 tens, 2 hundreds; any index
     * above 2 has no entry, so get() returns null for it.
     */
    private Map<Integer, HwProfile.HwPositionList> m_LeftScoreMap = new HashMap<>();
    private Map<Integer, HwProfile.HwPositionList> m_RightScoreMap = new HashMap<>();

    public FndScoreCenterAlignFeatureNewWay(HwProfile hwProfile, RemoteDevice remoteDevice) {
        super(hwProfile, SportId.BASKETBALL, remoteDevice);

        m_LeftScoreMap.put(0, HwProfile.HwPositionList.LEFT_TEAM_SCORE_1);
        m_LeftScoreMap.put(1, HwProfile.HwPositionList.LEFT_TEAM_SCORE_10);
        m_LeftScoreMap.put(2, HwProfile.HwPositionList.LEFT_TEAM_SCORE_100);

        m_RightScoreMap.put(0, HwProfile.HwPositionList.RIGHT_TEAM_SCORE_1);
        m_RightScoreMap.put(1, HwProfile.HwPositionList.RIGHT_TEAM_SCORE_10);
        m_RightScoreMap.put(2, HwProfile.HwPositionList.RIGHT_TEAM_SCORE_100);
    }

    @Override
    public int setScore(DisplaySide side, int score) {
        // Determine digit align.
        Align align = Align.LEFT_DIGIT_ALIGN;
        // Right alignment applies in just two cases: the left side with INSIDE placement, or the
        // right side with OUTSIDE placement; every other combination, including a null side, stays
        // left-aligned.
        if ((side == DisplaySide.LEFT && getHwProfile().SCORE_ALIGN == ScoreBoardPlacement.INSIDE) ||
                (side == DisplaySide.RIGHT && getHwProfile().SCORE_ALIGN == ScoreBoardPlacement.OUTSIDE)) {
            align = Align.RIGHT_DIGIT_ALIGN;
        }

        // Split score by digit.
        Digits digits = new Digits(getHwProfile().SCORE_DIGIT_LENGTH, align);
        List<Integer> scoreDigits = digits.align(score);

        List<ScoreBoardCommand> commandArrayList = new ArrayList<>();

        // Set score value.
        Map<Integer, HwProfile.HwPositionList> scoreMap;
        // Any side other than LEFT, including null, selects the right-team map.
        if (side == DisplaySide.LEFT) {
            scoreMap = m_LeftScoreMap;
        } else {
            scoreMap = m_RightScoreMap;
        }

        // The two indexes run in opposite directions, so the first entry of scoreDigits goes to
        // the highest digit position: with SCORE_DIGIT_LENGTH 3 and digits [a, b, c], a goes to
        // hundreds (index 2), b to tens and c to ones; scoreDigits must hold at least
        // SCORE_DIGIT_LENGTH entries or get() throws.
        for (int digitIndex = getHwProfile().SCORE_DIGIT_LENGTH - 1, valueIndex = 0; digitIndex >= 0; --digitIndex, ++valueIndex) {
            HwProfile.HwPositionList hwPosition = scoreMap.get(digitIndex);
            Integer value = scoreDigits.get(valueIndex);

            // If value is null, the FND will be turned off.
            if (value == null) {
                value = (int)getHwProfile().FND_TURN_OFF_VALUE;
            }

            Byte hwPositionRawValue = getHwProfile().getHwPositionRawValue(hwPosition);
            // Positions the profile has no raw value for are skipped, so the board may receive
            // fewer commands than there are digits.
            if (hwPositionRawValue != null) {
                // The digit value, or the turn-off value, is narrowed to a byte for the command.
                ScoreBoardCommand command = new OperateHwCommand(hwPositionRawValue, value.byteValue());
                commandArrayList.add(command);
            }
        }

        // Send message.
        if (commandArrayList.size() > 0) {
            return sendMessageFeature(commandArrayList);
        }

        // Reached only when no position produced a command, in which case nothing is sent.
        return ErrorCode.INVALID_INTERNAL_RESOURCE.getCode();
    }
}
