/*
 * Writes a team's score to the hardware digit positions in one batch, aligning the digits by side
 * and by the profile's SCORE_ALIGN. The two maps turn a digit index, 0 for ones up to 2 for
 * hundreds, into that side's hardware position. setScore walks the indices from the highest down
 * while reading the aligned digit list from its start.
 */
package com.galtarix.mtm_score_board.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.message.command.OperateHwCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.util.DigitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FndScoreCenterAlignFeatureNewWay extends ScoreBoardFeature {
    private static final String TAG = "FndScoreCenterAlignFeatureNewWay";

    /**
     * The maps hold indices 0 to 2 only, so the loop in setScore expects SCORE_DIGIT_LENGTH of at
     * most 3.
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
    public int setScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score) {
        // The left team is right-aligned under INSIDE placement and the right team under OUTSIDE
        // placement; every other combination is left-aligned.
        DigitUtils.Align align = DigitUtils.Align.LEFT_DIGIT_ALIGN;
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT && getHwProfile().SCORE_ALIGN == ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.INSIDE ||
                side == ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT && getHwProfile().SCORE_ALIGN == ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.OUTSIDE) {
            align = DigitUtils.Align.RIGHT_DIGIT_ALIGN;
        }
        List<Integer> mScoreDigitValues =
                (new DigitUtils.Digits(getHwProfile().SCORE_DIGIT_LENGTH, align)).align(score);

        List<ScoreBoardCommand> setCommands = new ArrayList<ScoreBoardCommand>();
        int digitIndex = 0;
        Map<Integer, HwProfile.HwPositionList> targetMap;

        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            targetMap = m_LeftScoreMap;
        } else {
            targetMap = m_RightScoreMap;
        }

        // i counts down from the most significant slot while digitIndex counts up. With length 3,
        // list entries 0, 1 and 2 go to the hundreds, tens and ones slots.
        for (int i = getHwProfile().SCORE_DIGIT_LENGTH - 1; i >= 0; i--) {
            HwProfile.HwPositionList pos = targetMap.get(i);
            Integer digitValue = mScoreDigitValues.get(digitIndex++);
            // A null entry marks an unused slot, which is blanked with FND_TURN_OFF_VALUE.
            if (digitValue == null) {
                digitValue = (int)getHwProfile().FND_TURN_OFF_VALUE;
            }

            OperateHwCommand command = new OperateHwCommand(
                    getHwProfile().getHwPositionRawValue(pos),
                    digitValue.byteValue());
            setCommands.add(command);
        }

        return sendMessageFeature(setCommands);
    }
}
