/*
 * Drives a score-only scoreboard device. The constructor wires the library base to a
 * ScoreOnlyLayout element table, a BasketballScoreBoard control, a checksum message parser and a
 * single-device remote transport. The score, serve and time-out setters turn a side and a value
 * into OperateHwCommand entries, each an element code looked up by ElementRole plus a one-byte
 * value. They send the whole list through processMessages and return its code. Layout and text
 * calls go to a ScoreBoardLayoutController, buzzer and team score go to deviceControl, and
 * playback commands go to the transport.
 */
package scoreboard;

import app.device.DeviceInfo;
import app.device.DeviceInfo.ElementRole;
import app.color.CounterId;
import app.color.RemoteControl;
import app.color.SingleDeviceRemote;
import app.device.protocol.ChecksumMessageParser;
import app.device.protocol.CommandData;
import app.scoreboard2.ScoreOnlyLayout;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import command.OperateHwCommand;
import command.SetSystemTimeCommand;
import com.galtarix.library.scoreboard.BasketballScoreBoard;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.library.scoreboard.ScoreBoardLayoutController;
import com.galtarix.library.scoreboard.ScoreBoardLayoutInterface;
import com.galtarix.library.scoreboard.layout.LayoutBase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ScoreBoardDevice extends com.galtarix.library.scoreboard.ScoreBoardDevice implements ScoreBoardLayoutInterface, RemoteControl {
	
	//func
	private void addNumberedResources(int value, List<CommandData> commands, DeviceInfo info, String role_prefix) {
		// Emits one command per numbered element from 1 to info.timeOutCount, naming each role as
		// prefix + "_" + index; an index at most value gets 1, the rest get 0. With three
		// elements, value 2 gives 1, 1, 0, and a negative value turns all of them off.
		// ElementRole.valueOf throws IllegalArgumentException if a built name is not a constant.
		for (int i=1; i<=info.timeOutCount; i++) {
			String digit = String.valueOf(i);
			if (i <= value)
				commands.add(new OperateHwCommand(info.getElementCode(ElementRole.valueOf(role_prefix + "_" + digit)), (byte)1));
			else
				commands.add(new OperateHwCommand(info.getElementCode(ElementRole.valueOf(role_prefix + "_" + digit)), (byte)0));
		}
	}
	
	private static final String TAG = ScoreBoardDevice.class.getSimpleName();
	
	public static int WIDTH = 192;
	public static int HEIGHT = 112;
	
	/**
	 * Field initializers run right after super(state) returns, so this controller is built from
	 * the messageProcessor left by the superclass constructor, before the constructor body below
	 * runs.
	 */
	private ScoreBoardLayoutController commandHelper = new ScoreBoardLayoutController(messageProcessor);
	
	public ScoreBoardDevice(ScoreBoardDeviceHandler state) {
		super(state);
		// ScoreBoardDeviceVariant overwrites this with 2 after this constructor returns.
		getState().version = 1;
		setDeviceInfo(new ScoreOnlyLayout());
		setDeviceControl(new BasketballScoreBoard(getDeviceInfo(), getConnection()));
		setMessageListener(new ChecksumMessageParser());
		
		// Created last, after the device info, control and parser are in place, around the
		// processor returned by getMessageProcessor().
		transport = new SingleDeviceRemote(getMessageProcessor());
	}
	@Override
	public int setTeamName(DisplaySide side, String name) {
		// A null name throws NullPointerException at name.length().
		int minLen = commandHelper.getTeamNameLength(side);
		// Names longer than the length from getTeamNameLength are cut to that length before sending.
		if(name.length() > minLen) return scoreHandler.setTeamName(side, name.substring(0, minLen));
		return scoreHandler.setTeamName(side, name);
	}
	
	@Override
	public int setScoreDigits(DisplaySide side, int value, boolean invertOtherSide) {
		DeviceInfo info = getDeviceInfo();
		// Each value is cast to a byte, so only its low 8 bits are sent: 300 goes out as 44. LEFT
		// and RIGHT each write one *_TEAM_ATTACK element, BOTH writes both, and any other side
		// adds no command here.
		List<CommandData> list = new ArrayList<CommandData>();
		if (side == DisplaySide.LEFT){
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_ATTACK), (byte)value));
		} else if (side == DisplaySide.RIGHT){
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_ATTACK), (byte)value));
		} else if (side == DisplaySide.BOTH) {
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_ATTACK), (byte)value));
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_ATTACK), (byte)value));
		}
		
		// Only LEFT and RIGHT add the opposite element; BOTH has already written both sides, so
		// nothing is added for it.
		if (invertOtherSide){
			// When invertOtherSide is set, the other side gets the inverse: 1 gives 0, and any other
			// value gives 1.
			byte swappedValue = (byte) (value == 1 ? 0 : 1);
			if (side == DisplaySide.LEFT){
				list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_ATTACK), swappedValue));
			} else if (side == DisplaySide.RIGHT){
				list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_ATTACK), swappedValue));
			}
		}
		return processMessages(list);
	}
	@Override
	public int setScoreDigitsCounting(DisplaySide side, int value, boolean invertOtherSide) {
		DeviceInfo info = getDeviceInfo();
		// Same scheme as setScoreDigits, but on the *_TEAM_SERVE elements: LEFT with value 1 and
		// invertOtherSide sends LEFT=1 and RIGHT=0, while value 0 sends LEFT=0 and RIGHT=1.
		List<CommandData> list = new ArrayList<CommandData>();
		if (side == DisplaySide.LEFT){
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_SERVE), (byte)value));
		} else if (side == DisplaySide.RIGHT){
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_SERVE), (byte)value));
		} else if (side == DisplaySide.BOTH) {
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_SERVE), (byte)value));
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_SERVE), (byte)value));
		}
		
		if (invertOtherSide){
			byte swappedValue = (byte) (value == 1 ? 0 : 1);
			if (side == DisplaySide.LEFT){
				list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_SERVE), swappedValue));
			} else if (side == DisplaySide.RIGHT){
				list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_SERVE), swappedValue));
			}
		}
		return processMessages(list);
	}
	
	@Override
	public int setScoreBlocks(DisplaySide side, int value) {
		// Any side other than LEFT, BOTH included, writes the right team's first set-score
		// element.
		if (side == DisplaySide.LEFT){
			return setFeatureByType(ElementRole.LEFT_TEAM_SET_SCORE_1, (byte)value);
		} else {
			return setFeatureByType(ElementRole.RIGHT_TEAM_SET_SCORE_1, (byte)value);
		}
	}
	@Override
	public int setTimeOut(DisplaySide side, int count) {
		DeviceInfo info = getDeviceInfo();
		// Only layouts with exactly three time-out lamps are handled; others return
		// UNSUPPORTED_RESOURCE without sending anything. Any side other than LEFT is treated as
		// the right side.
		if (info.timeOutCount == 3){
			List<CommandData> list = new ArrayList<CommandData>();
			// Zero clears all three lamps; any other value lights lamps 1..count.
			if (count == 0){
				if (side == DisplaySide.LEFT){
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TIME_OUT_1), (byte)count));
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TIME_OUT_2), (byte)count));
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TIME_OUT_3), (byte)count));
				} else{
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TIME_OUT_1), (byte)count));
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TIME_OUT_2), (byte)count));
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TIME_OUT_3), (byte)count));
				}
			} else {
				if (side == DisplaySide.LEFT){
					// The prefix LEFT_TIME_OUT expands to LEFT_TIME_OUT_1 through _3. For example,
					// count 2 lights lamps 1 and 2 and clears lamp 3, and any count above 3 lights
					// all three.
					addNumberedResources(count, list, info, ElementRole.LEFT_TIME_OUT.name());
				} else {
					addNumberedResources(count, list, info, ElementRole.RIGHT_TIME_OUT.name());
				}
			}
			return processMessages(list);
		} else {
			return ErrorCode.UNSUPPORTED_RESOURCE.getCode();
		}
	}
	
	@Override
	public int sendCounterCommand(CounterId counterId, short value) {
		// This model has no counters, so the UNSUPPORTED code is returned without sending.
		return ErrorCode.UNSUPPORTED.getCode();
	}
	@Override
	public int setTimeZone(long time, TimeZone timeZone) {
		// the arguments are not used; the current time is sent with a fixed +9 h offset
		SetSystemTimeCommand command = new SetSystemTimeCommand(System.currentTimeMillis() + 32400000L, null);
		return getMessageProcessor().sendCommand(command);
	}
	@Override
	public int sendCurrentLayout() throws UnsupportedEncodingException {
		// The layout methods forward to commandHelper, which holds the layout passed to setLayout
		// and sends through the processor it was built with.
		return commandHelper.sendCurrentLayout();
	}
	
	@Override
	public void setLayout(LayoutBase layout) {
		commandHelper.setLayout(layout);
	}
	@Override
	public LayoutBase getLayout() {
		return commandHelper.getLayout();
	}
	@Override
	public int sendElementText(byte element, String text) {
		return commandHelper.sendElementText(element, text);
	}
	@Override
	public int sendLayoutXml(String layoutXml) throws UnsupportedEncodingException {
		return commandHelper.sendLayoutXml(layoutXml);
	}
	@Override
	public void setTeamNameLength(DisplaySide side, int length) {
		commandHelper.setTeamNameLength(side, length);
	}
	@Override
	public int sendTeamScore(DisplaySide side, int score) {
		// Team score and buzzer go to deviceControl rather than being built as element commands
		// here.
		return deviceControl.sendTeamScore(side, score);
	}
	
	/**
	 * Assigned once in the constructor; sendCommand and stopPlayback are forwarded to it.
	 */
	private RemoteControl transport;
	
	@Override
	public int sendBuzzer(byte duration, byte count, byte delay) {
		return deviceControl.sendBuzzer(duration, count, delay);
	}
	
	@Override
	public int sendCommand(int command) {
		return transport.sendCommand(command);
	}
	@Override
	public int stopPlayback() {
		return transport.stopPlayback();
	}	
}
