/*
 * Builds hardware commands for the team attack elements from a display side and a colour, and
 * sends them as one batch through processMessages. Element codes are looked up in the device info,
 * which the constructor sets to Mt100Board. Team names are passed straight to scoreHandler, and
 * counter commands always return UNSUPPORTED.
 */
package app.scoreboard.device;

import androidx.annotation.NonNull;

import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import app.color.CounterId;
import app.device.protocol.CommandData;
import app.scoreboard2.Mt100Board;
import app.device.DeviceInfo;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import command.OperateHwCommand;

import java.util.ArrayList;
import java.util.List;

public class AttackScoreBoardDevice extends ScoreBoardDevice {
    public AttackScoreBoardDevice(@NonNull ScoreBoardDeviceHandler deviceHandler) {
        super(deviceHandler);

        setDeviceInfo(new Mt100Board());
    }

    @Override
    public int setScoreDigits(DisplaySide side, int color, boolean isTogglePossible) {
        // Element codes are read from the current device info on every call, so a later
        // setDeviceInfo changes which elements get the commands.
        DeviceInfo deviceInfo = getDeviceInfo();

        List<CommandData> commandDataList = new ArrayList<>();
        // Only LEFT, RIGHT and BOTH add commands here; any other side leaves the list empty at
        // this point.
        if(side == DisplaySide.LEFT) {
            CommandData commandData = new OperateHwCommand(deviceInfo.getElementCode(DeviceInfo.ElementRole.LEFT_TEAM_ATTACK), (byte) color);
            commandDataList.add(commandData);
        } else if(side == DisplaySide.RIGHT){
            CommandData commandData = new OperateHwCommand(deviceInfo.getElementCode(DeviceInfo.ElementRole.RIGHT_TEAM_ATTACK), (byte) color);
            commandDataList.add(commandData);
        } else if(side == DisplaySide.BOTH) {
            CommandData commandDataLeft = new OperateHwCommand(deviceInfo.getElementCode(DeviceInfo.ElementRole.LEFT_TEAM_ATTACK), (byte) color);
            commandDataList.add(commandDataLeft);

            CommandData commandDataRight = new OperateHwCommand(deviceInfo.getElementCode(DeviceInfo.ElementRole.RIGHT_TEAM_ATTACK), (byte) color);
            commandDataList.add(commandDataRight);
        }

        // With toggling on, the opposite side gets the other colour: color 1 sends 0 to the other
        // side, and any other value sends 1, so LEFT with color 0 gives LEFT 0 and RIGHT 1. BOTH
        // adds no toggle command, because both sides were already given color.
        if(isTogglePossible) {
            int opColor = color == 1 ? 0 : 1;
            if(side == DisplaySide.LEFT) {
                CommandData commandData = new OperateHwCommand(deviceInfo.getElementCode(DeviceInfo.ElementRole.RIGHT_TEAM_ATTACK), (byte) opColor);
                commandDataList.add(commandData);
            } else if(side == DisplaySide.RIGHT) {
                CommandData commandData = new OperateHwCommand(deviceInfo.getElementCode(DeviceInfo.ElementRole.LEFT_TEAM_ATTACK), (byte) opColor);
                commandDataList.add(commandData);
            }
        }

        return processMessages(commandDataList);
    }

    @Override
    public int setTeamName(DisplaySide side, String name) {
        return scoreHandler.setTeamName(side, name);
    }

    @Override
    public int sendCounterCommand(CounterId counterId, short data) {
        return ErrorCode.UNSUPPORTED.getCode();
    }
}
