/*
 * Writes basketball scores to seven-segment digit positions, placing each side's digits toward the
 * centre of the board. getScoreCommand picks the positions from the side and the score and builds
 * two OperateHwCommand digits. setScore adds the hundreds digit for scores of 100 and up. Below
 * 100 it blanks the unused position and then hands the score to the inherited setScore.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.command.OperateHwCommand;
import com.galtarix.library.sport.SportId;

import java.util.ArrayList;
import java.util.List;

public class FndScoreCenterAlignFeature extends ScoreBoardFeature {
    private static final String TAG = FndScoreCenterAlignFeature.class.getSimpleName();

    /**
     * The sport id is always BASKETBALL for this feature.
     */
    public FndScoreCenterAlignFeature(HwProfile hwProfile, RemoteDevice device) {
        super(hwProfile, SportId.BASKETBALL, device);
    }

    /**
     * Left scores below 100 use the hundreds and tens positions, while right scores below 10 show
     * their digit in the tens position and blank the units. For example: left 42 gives LEFT_100=4
     * and LEFT_10=2; right 7 gives RIGHT_1 off and RIGHT_10=7; right 42 gives RIGHT_10=4 and
     * RIGHT_1=2.
     */
    @Override
    public List<ScoreBoardCommand> getScoreCommand(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score) {
        Byte cmdHighDigitPos = null;
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT)
            cmdHighDigitPos = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_100);
        else
            cmdHighDigitPos = m_HwProfile.getHwPositionRawValue(score < 10 ? HwProfile.HwPositionList.RIGHT_TEAM_SCORE_1 : HwProfile.HwPositionList.RIGHT_TEAM_SCORE_10);

        Byte cmdLowDigitPos = null;
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT)
            cmdLowDigitPos = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_10);
        else
            cmdLowDigitPos = m_HwProfile.getHwPositionRawValue(score < 10 ? HwProfile.HwPositionList.RIGHT_TEAM_SCORE_10 : HwProfile.HwPositionList.RIGHT_TEAM_SCORE_1);

        // Returns null when the hardware profile has no raw value for either chosen position.
        if (cmdHighDigitPos == null || cmdLowDigitPos == null) {
            Log.w(TAG, "Invalid hw pos");
            return null;
        }

        // score % 100 / 10 keeps only the tens digit even above 99: 123 gives 2, and the low digit
        // below gives 3.
        byte highScoreDigitVal = (score < 10) ?
                getHwProfile().FND_TURN_OFF_VALUE :
                (byte) (score % 100/ 10);
        byte lowScoreDigitVal = (byte) (score % 10);

        // Should recover FND position
        if (score >= 100 && side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            // At 100 and up the left side needs all three positions, so both digits shift to tens
            // and units. For example, left 123 ends as LEFT_100=1 (from setScore), LEFT_10=2 and
            // LEFT_1=3.
            cmdHighDigitPos = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_10);
            cmdLowDigitPos = m_HwProfile.getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_1);
        }

        ScoreBoardCommand highScoreDigitCmd = new OperateHwCommand(cmdHighDigitPos, highScoreDigitVal);
        ScoreBoardCommand lowScoreDigitCmd = new OperateHwCommand(cmdLowDigitPos, lowScoreDigitVal);

        List<ScoreBoardCommand> commandList = new ArrayList<>();
        commandList.add(highScoreDigitCmd);
        commandList.add(lowScoreDigitCmd);

        return commandList;
    }

    @Override
    public int setScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score) {
        Byte hundredScorePosition;
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT)
            hundredScorePosition = getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_100);
        else
            hundredScorePosition = getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.RIGHT_TEAM_SCORE_100);

        // The hundreds command is placed first, followed by the two digit commands, and all three
        // are sent in one sendMessageFeature call.
        if (score >= 100) {
            ScoreBoardCommand cmdHundredScore = new OperateHwCommand(hundredScorePosition, ((byte)(score / 100)));
            List<ScoreBoardCommand> cmdScores = this.getScoreCommand(side, score);
            List<ScoreBoardCommand> commands = new ArrayList<>();

            commands.add(cmdHundredScore);
            commands.addAll(cmdScores);

            return sendMessageFeature(commands);
        } else {
            // Clear the digit position left unused below 100
            if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT)
                operateHwValue(
                        getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.LEFT_TEAM_SCORE_1),
                        getHwProfile().FND_TURN_OFF_VALUE);
            else
                operateHwValue(hundredScorePosition, getHwProfile().FND_TURN_OFF_VALUE);
            // Below 100 the return value comes from the inherited setScore, not from the blanking
            // call above.
            return super.setScore(side, score);
        }
    }
}
