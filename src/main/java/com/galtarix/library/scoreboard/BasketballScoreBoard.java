/*
 * Turns a team score into per-digit element writes for a basketball board. The constructor maps
 * digit positions (0 ones, 1 tens, 2 hundreds) to each side's element roles. sendTeamScore picks
 * an alignment from the side and the board placement, then lets DigitLayout split the score into
 * digitCount entries. It looks up each role's element code in the scoreboard data and sends the
 * resulting commands as one batch through sendMessages.
 */
package com.galtarix.library.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import command.OperateHwCommand;
import device.DeviceCommandSender;
import app.device.DeviceInfo;
import app.device.DeviceInfo.ElementRole;
import app.device.protocol.CommandData;
import app.court.SportType;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import app.util.DigitHelper.DigitAlign;
import app.util.DigitHelper.DigitLayout;

public class BasketballScoreBoard extends DeviceControl {
    private Map<Integer, ElementRole> leftScoreDigits = new HashMap<>();
    private Map<Integer, ElementRole> rightScoreDigits = new HashMap<>();

    public BasketballScoreBoard(DeviceInfo info, DeviceCommandSender transport) {
        super(info, SportType.BASKETBALL, transport);

        leftScoreDigits.put(0, ElementRole.LEFT_TEAM_SCORE_1);
        leftScoreDigits.put(1, ElementRole.LEFT_TEAM_SCORE_10);
        leftScoreDigits.put(2, ElementRole.LEFT_TEAM_SCORE_100);

        rightScoreDigits.put(0, ElementRole.RIGHT_TEAM_SCORE_1);
        rightScoreDigits.put(1, ElementRole.RIGHT_TEAM_SCORE_10);
        rightScoreDigits.put(2, ElementRole.RIGHT_TEAM_SCORE_100);
    }

    @Override
    public int sendTeamScore(DisplaySide side, int score) {
        // Right alignment is chosen only for LEFT on an INSIDE board or RIGHT on an OUTSIDE board;
        // every other combination, CENTER included, keeps left alignment.
        DigitAlign align = DigitAlign.LEFT_DIGIT_ALIGN;

        if (((side == DisplaySide.LEFT && getScoreBoardData().placement == ScoreBoardPlacement.INSIDE) ||
            (side == DisplaySide.RIGHT && getScoreBoardData().placement == ScoreBoardPlacement.OUTSIDE))) {
            align = DigitAlign.RIGHT_DIGIT_ALIGN;
        }

        DigitLayout layout = new DigitLayout(getScoreBoardData().digitCount, align);
        List<Integer> digits = layout.layoutDigits(score);

        List<CommandData> commands = new ArrayList<>();

        Map<Integer, ElementRole> scoreMap = side == DisplaySide.LEFT ? leftScoreDigits : rightScoreDigits;

        // Highest digit first, paired with the laid-out digits in order
        for (int i = getScoreBoardData().digitCount - 1, j = 0; i >= 0; --i, ++j) {

            // With digitCount 3, i runs 2,1,0 while j runs 0,1,2, so the hundreds role gets the
            // first laid-out digit and the ones role the last.
            ElementRole type = scoreMap.get(i);

            Integer digit = digits.get(j);

            // A null entry is a position the layout left empty, and it is filled with the board's
            // defaultValue.
            if (digit == null) {
                digit = (int)getScoreBoardData().defaultValue;
            }

            Byte value = getScoreBoardData().getElementCode(type);

            // Roles with no element code on this board add no command.
            if (value != null) {
                commands.add(new OperateHwCommand(value, digit.byteValue()));

            }
        }

        // If no role had a code, nothing is sent and INVALID_INTERNAL_RESOURCE is returned.
        if (commands.size() > 0) {
            return sendMessages(commands);
        }

        return ErrorCode.INVALID_INTERNAL_RESOURCE.getCode();
    }
}
