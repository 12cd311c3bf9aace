package com.galtarix.library.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import command.TeamByteCommand;
import command.TeamNameCommand;
import java.util.ArrayList;
import java.util.List;
import model.ScoreBoardData.ScoreBoardItemType;
import protocol.ScoreBoardCommand;
import result.ResultCode;

/**
 * Builds team-related commands and hands them to the shared sender; the int results are ResultCode
 * codes.
 */
public class ScoreBoardCommands {

	private ScoreBoardDeviceCommands sender;
	
	public ScoreBoardCommands(ScoreBoardDeviceCommands sender) {
		this.sender = sender;
	}
	
	public int setTeamName(DisplaySide side, String name){
		// A null name is rejected before any command is built, so nothing is sent.
		if(name==null) return ResultCode.INVALID_PARAMETER.getCode();
		TeamNameCommand cmd = new TeamNameCommand(side, name);
		return this.sender.sendMessage(cmd);
	}
	
	/**
	 * Returns null when the data has no element id for that side's foul item. Any side other than
	 * LEFT maps to the right item.
	 */
	public ScoreBoardCommand createTeamFoulCommand(DisplaySide side, byte foul){
		Byte teamFoul;
		if(side == DisplaySide.LEFT){
			teamFoul = this.sender.getScoreBoardData().getElementId(ScoreBoardItemType.LEFT_TEAM_FOUL);
		}
		else{
			teamFoul = this.sender.getScoreBoardData().getElementId(ScoreBoardItemType.RIGHT_TEAM_FOUL);
		}
		if(teamFoul==null) return null;
		return new TeamByteCommand(teamFoul, foul);
	}
	
	/**
	 * Always returns UNSUPPORTED and sends nothing; the same holds for the timeout-with-flag and
	 * score setters.
	 */
	public int setTeamPenaltyWithFlag(DisplaySide side, int penalty, boolean flag) {
		return ResultCode.UNSUPPORTED.getCode();
	}

	public int setTeamFoul(DisplaySide side, int fouls) {
		// The cast keeps only the low 8 bits, so 300 fouls is sent as 44.
		return this.sender.sendMessage(createTeamFoulCommand(side, (byte) fouls));
	}
	
	public int setTimeOut(DisplaySide side, int timeouts){
		// Same side mapping as the foul command: anything not LEFT is the right side.
		ScoreBoardItemType itemType = (side == DisplaySide.LEFT) ? ScoreBoardItemType.LEFT_TIME_OUT : ScoreBoardItemType.RIGHT_TIME_OUT;
		return this.sender.sendElementValue(itemType, (byte) timeouts);
	}

	public int setTeamTimeOutWithFlag(DisplaySide side, int timeouts, boolean reset) {
		return ResultCode.UNSUPPORTED.getCode();
	}

	public int sendAllTeamStatus() {
		List<ScoreBoardCommand> teams = new ArrayList<ScoreBoardCommand>();
		Byte teamColor;
		byte teamData = 0;
		// Team colors and the set number are sent with 0, every other item with 10
		for(ScoreBoardItemType itemType: this.sender.getScoreBoardData().getItemTypes()){
			if(itemType==ScoreBoardItemType.LEFT_TEAM_COLOR || itemType==ScoreBoardItemType.SET_NUMBER || itemType==ScoreBoardItemType.RIGHT_TEAM_COLOR){
				teamData = 0;
				teamColor = this.sender.getScoreBoardData().getElementId(itemType);
				teams.add(new TeamByteCommand(teamColor, teamData));
			}
			else{
				teamData = 10;
				teamColor = this.sender.getScoreBoardData().getElementId(itemType);
				teams.add(new TeamByteCommand(teamColor, teamData));
			}
		}
		return this.sender.sendMessages(teams);
	}

	public int setTeamScore(DisplaySide side, int score) {
		return ResultCode.UNSUPPORTED.getCode();
	}
}
