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

/**
 * Scoreboard with a basketball feature handler and checksum parsing; it maps sides and roles to
 * element writes, and sends numeric commands through a single-device remote.
 */
public class ScoreBoardDevice extends com.galtarix.library.scoreboard.ScoreBoardDevice implements ScoreBoardLayoutInterface, RemoteControl {
	
	//func
	private void addNumberedResources(int value, List<CommandData> arg1, DeviceInfo info, String role_prefix) {
		// Lamps 1..timeOutCount are turned on while i <= value. Example: with count 3 and value 2,
		// lamps _1 and _2 are on and _3 is off. ElementRole.valueOf throws if a built name has no
		// constant.
		for (int i=1; i<=info.timeOutCount; i++) {
			String digit = String.valueOf(i);
			if (i <= value)
				arg1.add(new OperateHwCommand(info.getElementCode(ElementRole.valueOf(role_prefix + "_" + digit)), (byte)1));
			else
				arg1.add(new OperateHwCommand(info.getElementCode(ElementRole.valueOf(role_prefix + "_" + digit)), (byte)0));
		}
	}
	
	private static final String TAG13 = ScoreBoardDevice.class.getSimpleName();
	
	public static int WIDTH = 192;
	public static int HEIGHT = 112;
	
	/**
	 * Field initializers run after the superclass constructor and before the constructor body
	 * below.
	 */
	private ScoreBoardLayoutController commandHelper = new ScoreBoardLayoutController(messageProcessor);
	
	public ScoreBoardDevice(ScoreBoardDeviceHandler state) {
		super(state);
		// Subclasses may overwrite this after this constructor returns.
		getState().version = 1;
		setDeviceInfo(new ScoreOnlyLayout());
		setDeviceControl(new BasketballScoreBoard(getDeviceInfo(), getConnection()));
		setMessageListener(new ChecksumMessageParser());
		
		// sendCommand(int) and stopPlayback go through this transport, not the feature handler.
		transport = new SingleDeviceRemote(getMessageProcessor());
	}
	@Override
	public int sendUnsupported(DisplaySide arg0, String arg1) {
		int minLen = commandHelper.getScore(arg0);
		// Names longer than the length from getScore are cut to that length before sending.
		if(arg1.length() > minLen) return scoreHandler.setTeamName(arg0, arg1.substring(0, minLen));
		return scoreHandler.setTeamName(arg0, arg1);
	}
	
	@Override
	public int setScoreDigits(DisplaySide arg0, int arg1, boolean arg2) {
		DeviceInfo info = getDeviceInfo();
		List<CommandData> list = new ArrayList<CommandData>();
		if (arg0 == DisplaySide.LEFT){
			// The (byte) cast wraps values above 127; for example, 200 is sent as -56.
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_ATTACK), (byte)arg1));
		} else if (arg0 == DisplaySide.RIGHT){
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_ATTACK), (byte)arg1));
		} else if (arg0 == DisplaySide.BOTH) {
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_ATTACK), (byte)arg1));
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_ATTACK), (byte)arg1));
		}
		
		if (arg2){
			// When arg2 is set, the other side gets the inverse: 1 gives 0, and any other value
			// gives 1.
			byte swappedValue = (byte) (arg1 == 1 ? 0 : 1);
			if (arg0 == DisplaySide.LEFT){
				list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_ATTACK), (byte)swappedValue));
			} else if (arg0 == DisplaySide.RIGHT){
				list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_ATTACK), (byte)swappedValue));
			}
		}
		return processMessages(list);
	}
	@Override
	public int setScoreDigitsCounting(DisplaySide arg0, int arg1, boolean arg2) {
		DeviceInfo info = getDeviceInfo();
		List<CommandData> list = new ArrayList<CommandData>();
		if (arg0 == DisplaySide.LEFT){
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_SERVE), (byte)arg1));
		} else if (arg0 == DisplaySide.RIGHT){
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_SERVE), (byte)arg1));
		} else if (arg0 == DisplaySide.BOTH) {
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_SERVE), (byte)arg1));
			list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_SERVE), (byte)arg1));
		}
		
		if (arg2){
			byte swappedValue = (byte) (arg1 == 1 ? 0 : 1);
			if (arg0 == DisplaySide.LEFT){
				list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TEAM_SERVE), (byte)swappedValue));
			} else if (arg0 == DisplaySide.RIGHT){
				list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TEAM_SERVE), (byte)swappedValue));
			}
		}
		return processMessages(list);
	}
	
	@Override
	public int setScoreBlocks(DisplaySide arg0, int value) {
		if (arg0 == DisplaySide.LEFT){
			// Only the first set-score element of each side is written; any side other than LEFT
			// goes to the right side.
			return setFeatureByType(ElementRole.LEFT_TEAM_SET_SCORE_1, (byte)value);
		} else {
			return setFeatureByType(ElementRole.RIGHT_TEAM_SET_SCORE_1, (byte)value);
		}
	}
	@Override
	public int setFoulDigits(DisplaySide arg0, int arg1) {
		DeviceInfo info = getDeviceInfo();
		// Only devices with exactly three timeout lamps are handled; all others get
		// UNSUPPORTED_RESOURCE.
		if (info.timeOutCount == 3){
			List<CommandData> list = new ArrayList<CommandData>();
			// Zero clears all three lamps; any other value lights lamps 1..arg1.
			if (arg1 == 0){
				if (arg0 == DisplaySide.LEFT){
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TIME_OUT_1), (byte)arg1));
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TIME_OUT_2), (byte)arg1));
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.LEFT_TIME_OUT_3), (byte)arg1));
				} else{
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TIME_OUT_1), (byte)arg1));
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TIME_OUT_2), (byte)arg1));
					list.add(new OperateHwCommand(info.getElementCode(ElementRole.RIGHT_TIME_OUT_3), (byte)arg1));
				}
			} else {
				if (arg0 == DisplaySide.LEFT){
					addNumberedResources(arg1, list, info, ElementRole.LEFT_TIME_OUT.name());
				} else {
					addNumberedResources(arg1, list, info, ElementRole.RIGHT_TIME_OUT.name());
				}
			}
			return processMessages(list);
		} else {
			return ErrorCode.UNSUPPORTED_RESOURCE.getCode();
		}
	}
	
	@Override
	public int sendCounterCommand(CounterId arg0, short arg1) {
		return ErrorCode.UNSUPPORTED.getCode();
	}
	@Override
	public int setTimeZone(long arg0, TimeZone arg1) {
		// the arguments are not used; the current time is sent with a fixed +9 h offset
		SetSystemTimeCommand command = new SetSystemTimeCommand(System.currentTimeMillis() + 32400000L, null);
		return getMessageProcessor().sendCommand(command);
	}
	@Override
	public int sendCurrentLayout() throws UnsupportedEncodingException {
		return commandHelper.sendCurrentLayout();
	}
	
	@Override
	public void setLayout(LayoutBase arg0) {
		commandHelper.setLayout(arg0);
	}
	@Override
	public LayoutBase getLayout() {
		return commandHelper.getLayout();
	}
	@Override
	public int sendElementText(byte arg0, String arg1) {
		return commandHelper.sendElementText(arg0, arg1);
	}
	@Override
	public int sendLayoutXml(String arg0) throws UnsupportedEncodingException {
		return commandHelper.sendLayoutXml(arg0);
	}
	@Override
	public void setScore(DisplaySide arg0, int arg1) {
		commandHelper.setScore(arg0, arg1);
	}
	@Override
	public int setFeatureValue(DisplaySide arg0, int arg1) {
		return deviceControl.sendTeamScore(arg0, arg1);
	}
	
	private RemoteControl transport;
	
	@Override
	public int sendCommand(byte arg0, byte arg1, byte arg2) {
		return deviceControl.sendBuzzer(arg0, arg1, arg2);
	}
	
	@Override
	public int sendCommand(int arg0) {
		return transport.sendCommand(arg0);
	}
	@Override
	public int stopPlayback() {
		return transport.stopPlayback();
	}	
}
