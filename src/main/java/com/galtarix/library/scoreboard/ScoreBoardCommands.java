/*
 * Turns team-level requests (name, foul, time-out, full status) into command objects and passes
 * them to the DeviceControl given at construction, returning the code that sender reports. Element
 * codes are looked up by role in the sender's scoreboard data, so a role with no code produces no
 * command. Penalty with flag, time-out with flag and score setting always return the unsupported
 * code without touching the sender.
 */
package com.galtarix.library.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import command.OperateHwCommand;
import command.TeamNameCommand;
import java.util.ArrayList;
import java.util.List;
import app.device.DeviceInfo.ElementRole;
import app.device.protocol.CommandData;
import com.galtarix.library.communication.devicefinder.ErrorCode;

/**
 * Builds team-related commands and hands them to the shared sender; the int results are ErrorCode
 * codes.
 */
public class ScoreBoardCommands {

	private DeviceControl sender;
	
	public ScoreBoardCommands(DeviceControl sender) {
		this.sender = sender;
	}
	
	public int setTeamName(DisplaySide side, String name){
		// A null name is rejected before any command is built; an empty string is not checked and
		// goes through.
		if(name==null) return ErrorCode.INVALID_PARAMETER.getCode();
		TeamNameCommand cmd = new TeamNameCommand(side, name);
		return this.sender.sendMessage(cmd);
	}
	
	public CommandData createTeamFoulCommand(DisplaySide side, byte foul){
		Byte teamFoul;
		// Any side other than LEFT, including null, selects the right-team foul role.
		if(side == DisplaySide.LEFT){
			teamFoul = this.sender.getScoreBoardData().getElementCode(ElementRole.LEFT_TEAM_FOUL);
		}
		else{
			teamFoul = this.sender.getScoreBoardData().getElementCode(ElementRole.RIGHT_TEAM_FOUL);
		}
		// Returns null when the scoreboard data has no code for that side's foul role.
		if(teamFoul==null) return null;
		return new OperateHwCommand(teamFoul, foul);
	}
	
	public int setTeamPenaltyWithFlag(DisplaySide side, int penalty, boolean flag) {
		return ErrorCode.UNSUPPORTED.getCode();
	}

	public int setTeamFoul(DisplaySide side, int fouls) {
		// fouls is narrowed to a byte, so values above 127 wrap; for example, 200 becomes -56.
		return this.sender.sendMessage(createTeamFoulCommand(side, (byte) fouls));
	}
	
	public int setTimeOut(DisplaySide side, int timeouts){
		ElementRole itemType = (side == DisplaySide.LEFT) ? ElementRole.LEFT_TIME_OUT : ElementRole.RIGHT_TIME_OUT;
		return this.sender.sendElementValue(itemType, (byte) timeouts);
	}

	public int setTeamTimeOutWithFlag(DisplaySide side, int timeouts, boolean reset) {
		return ErrorCode.UNSUPPORTED.getCode();
	}

	public int sendAllTeamStatus() {
		List<CommandData> teams = new ArrayList<CommandData>();
		Byte teamColor;
		byte teamData = 0;
		// Team colors and the set number are sent with 0, every other item with 10
		for(ElementRole itemType: this.sender.getScoreBoardData().getElementRoles()){
			if(itemType==ElementRole.LEFT_TEAM_COLOR || itemType==ElementRole.SET_NUMBER || itemType==ElementRole.RIGHT_TEAM_COLOR){
				teamData = 0;
				teamColor = this.sender.getScoreBoardData().getElementCode(itemType);
				teams.add(new OperateHwCommand(teamColor, teamData));
			}
			else{
				teamData = 10;
				teamColor = this.sender.getScoreBoardData().getElementCode(itemType);
				teams.add(new OperateHwCommand(teamColor, teamData));
			}
		}
		// All commands go out in a single sendMessages call, one per role in the order
		// getElementRoles returned them.
		return this.sender.sendMessages(teams);
	}

	public int setTeamScore(DisplaySide side, int score) {
		return ErrorCode.UNSUPPORTED.getCode();
	}
}
