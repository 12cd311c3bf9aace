/*
 * Writes a team's score to FND digit positions and shifts the digits one slot for short scores.
 * For the left team below 100, the hundreds and tens slots show tens and ones and the ones slot is
 * blanked. For the right team below 10, the tens slot shows the digit and the ones slot is
 * blanked. setScore calls getScoreCommand directly for scores of 100 or more; otherwise it blanks
 * the unused slot and hands the score to the inherited setScore.
 */
package com.galtarix.mtm_score_board.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import android.util.Log;

import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.message.command.OperateHwCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.sport.SportId;

import java.util.ArrayList;
import java.util.List;

/**
 * ex) Score :    1 2 : 1 0 0
 */
public class FndScoreCenterAlignFeature extends ScoreBoardFeature {
    private static final String TAG = "FndScoreCenterAlignFeature";

    public FndScoreCenterAlignFeature(HwProfile hwProfile, RemoteDevice remoteDevice) {
        super(hwProfile, SportId.BASKETBALL, remoteDevice);
    }

    /**
     * Returns the tens and ones commands, or null when a position is missing from the profile.
     * Left 7 turns LEFT_TEAM_SCORE_100 off and sets LEFT_TEAM_SCORE_10 to 7, and left 12 puts 1
     * and 2 on those slots. Right 7 turns RIGHT_TEAM_SCORE_1 off and sets RIGHT_TEAM_SCORE_10 to
     * 7, while right 12 sets RIGHT_TEAM_SCORE_10 to 1 and RIGHT_TEAM_SCORE_1 to 2.
     */
    @Override
    public List<ScoreBoardCommand> getScoreCommand(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score) {
        Byte pos1;
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            pos1 = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_100);
        } else {
            if (score < 10) {
                pos1 = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.RIGHT_TEAM_SCORE_1);
            } else {
                pos1 = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.RIGHT_TEAM_SCORE_10);
            }
        }

        Byte pos2;
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            pos2 = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_10);
        } else {
            if (score < 10) {
                pos2 = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.RIGHT_TEAM_SCORE_10);
            } else {
                pos2 = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.RIGHT_TEAM_SCORE_1);
            }
        }

        if (pos1 == null || pos2 == null) {
            Log.w(TAG, "Invalid hw pos");
            return null;
        }

        int score1 = score;
        // The tens digit, or FND_TURN_OFF_VALUE to blank the slot for single-digit scores; % 100
        // drops the hundreds, so 123 gives 2.
        score1 = score1 < 10 ? getHwProfile().FND_TURN_OFF_VALUE : score1 % 100 / 10;
        int score2 = score % 10;
        // From 100 up the left team needs all three slots, so tens and ones move back to their own
        // positions. For 123 these get 2 and 3, and setScore writes the 1.
        if (score >= 100 && side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            pos1 = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_10);
            pos2 = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_1);
        }

        OperateHwCommand command1 = new OperateHwCommand(pos1, (byte)score1);
        OperateHwCommand command2 = new OperateHwCommand(pos2, (byte)score2);

        List<ScoreBoardCommand> commands = new ArrayList<ScoreBoardCommand>();
        commands.add(command1);
        commands.add(command2);

        return commands;
    }

    /**
     * Scores of 100 or more go out as one batch: score / 100 on the side's hundreds slot plus
     * getScoreCommand's tens and ones. Below 100, the slot this layout leaves unused is turned off
     * first: LEFT_TEAM_SCORE_1 for the left team, RIGHT_TEAM_SCORE_100 for the right.
     */
    @Override
    public int setScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score) {
        Byte pos;
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            pos = getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_100);
        } else {
            pos = getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.RIGHT_TEAM_SCORE_100);
        }

        if (score >= 100) {
            OperateHwCommand command = new OperateHwCommand(pos, (byte)( score / 100));
            List<ScoreBoardCommand> specificCommands = getScoreCommand(side, score);
            List<ScoreBoardCommand> commands = new ArrayList<ScoreBoardCommand>();
            commands.add(command);
            commands.addAll(specificCommands);

            return sendMessageFeature(commands);

        } else {
            if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                Byte pos1 = getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_1);
                operateHwValue(pos1, getHwProfile().FND_TURN_OFF_VALUE);

            } else {
                operateHwValue(pos, getHwProfile().FND_TURN_OFF_VALUE);
            }
        }

        return super.setScore(side, score);
    }
}
