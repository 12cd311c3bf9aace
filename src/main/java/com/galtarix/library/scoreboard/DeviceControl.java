/*
 * Turns scoreboard actions (buzzer, team scores, set number, brightness, battery and model
 * queries) into CommandData objects, wraps them in a CommandMessage and hands that to the
 * DeviceCommandSender. Every sending method goes through sendMessage or sendMessages into
 * sendPacket, which makes the final parameter and size checks before calling transport.send.
 * Element roles are resolved to hardware codes from the current DeviceInfo, which
 * setScoreBoardData can replace. A role with no code yields an error code or a null list instead
 * of a command.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import app.device.DeviceInfo;
import command.BrightnessRequestCommand;
import command.BuzzerCommand;
import command.ChangeBrightnessCommand;
import command.OperateHwCommand;
import command.SetTextCommand;
import app.court.SportType;
import device.DeviceCommandSender;
import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage;
import com.galtarix.library.communication.devicefinder.ErrorCode;

/**
 * Sends scoreboard commands through the transport. Element types are mapped to hardware ids
 * through scoreBoardData. Methods return an int code from ErrorCode or from the transport.
 */
public class DeviceControl implements ScoreBoardDeviceFeatureInterface {

	private static final String TAG = "k";
	protected DeviceInfo scoreBoardData;
	@Deprecated
	protected SportType sportType;
	/**
	 * Receives every packet; sendPacket is the one caller, and its int result is returned
	 * unchanged.
	 */
	protected DeviceCommandSender transport;

	public DeviceControl(DeviceInfo scoreBoardData, @Deprecated SportType sportType,
			 DeviceCommandSender transport) {
		this.sportType = sportType;
		this.transport = transport;
		this.scoreBoardData = scoreBoardData;
	}

	public int sendBuzzer(byte duration, byte count, byte delay) {
		Log.i(TAG, "buzzer");
		CommandData data = new BuzzerCommand(duration, count, delay);
		return sendMessage(data);
	}

	/**
	 * Returns two commands for the chosen side, tens digit first and units digit second. Returns
	 * null if either digit's role has no hardware code, and sendMessages reports that null as
	 * INVALID_PARAMETER. Example: 47 gives tens 4 and units 7. For 123, score % 100 leaves 23, so
	 * tens is 2 and units is 3.
	 */
	public List<CommandData> buildScoreMessages(DisplaySide side, int score) {
		Byte id1 = scoreBoardData.getElementCode(side == DisplaySide.LEFT ? DeviceInfo.ElementRole.LEFT_TEAM_SCORE_10
				: DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_10);
		Byte id2 = scoreBoardData.getElementCode(side == DisplaySide.LEFT ? DeviceInfo.ElementRole.LEFT_TEAM_SCORE_1
				: DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_1);
		if (id1 == null || id2 == null) {
			Log.w(TAG, "Invalid hw pos");
			return null;
		}
		CommandData command2 = new OperateHwCommand(id2, (byte)(score % 10));
		CommandData command1 = (score < 10) ?
				// scores below 10 put the board's blank digit value in the tens place
				new OperateHwCommand(id1, (byte)getScoreBoardData().defaultValue) : new OperateHwCommand(id1, (byte)(score % 100 / 10));
		List<CommandData> commandDatas = new ArrayList<>();
		commandDatas.add(command1);
		commandDatas.add(command2);
		return commandDatas;
	}

	/**
	 * The int id is cast to a byte, so only its low 8 bits reach the command.
	 */
	public int sendHwValue(int id, byte val) {
		CommandData data = new OperateHwCommand((byte) id, val);
		return sendMessage(data);
	}

	/**
	 * Returns UNSUPPORTED without sending when the current DeviceInfo has no code for the role.
	 */
	public int sendElementValue(DeviceInfo.ElementRole type, byte val) {
		Byte id = scoreBoardData.getElementCode(type);
		if (id == null) {
			return ErrorCode.UNSUPPORTED.getCode();
		}
		return sendHwValue(id, val);
	}

	public int requestDeviceModelId() {
		Log.i(TAG, "requestDeviceModelId");
		CommandData data = new CommandData(CommandMessage.CommandType.REQUEST_DEVICE_MODEL_ID);
		return sendMessage(data);
	}


	/**
	 * All commands are packed into one CommandMessage and pass the same checks as sendMessages.
	 */
	public int sendCommands(List<CommandData> commands) {
		return sendMessages(commands);
	}

	@Deprecated
	public int sendMessages(List<CommandData> dataList) {
		// Null and empty lists are rejected before a packet is built. This also covers a null
		// result from buildScoreMessages.
		if (dataList == null || dataList.size() <= 0) {
			return ErrorCode.INVALID_PARAMETER.getCode();
		}
		CommandMessage messagePacket = new CommandMessage(null, dataList);
		return sendPacket(messagePacket);
	}

	@Deprecated
	public int sendMessage(CommandData data) {
		if (data == null) {
			return ErrorCode.INVALID_PARAMETER.getCode();
		}
		CommandMessage messagePacket = new CommandMessage(data);
		return sendPacket(messagePacket);
	}

	@Deprecated
	public int sendPacket(CommandMessage messagePacket) {
		if (messagePacket == null) {
			return ErrorCode.INVALID_PARAMETER.getCode();
		}
		// A packet holding no commands is refused here and never passed to the transport.
		if (messagePacket.getCommands().size() <= 0) {
			return ErrorCode.INVALID_PARAMETER.getCode();
		}
		// The 255 limit applies only to packets with more than one command. Example: two commands
		// totalling 300 return OUT_OF_CAPACITY, while a single command of 300 is still sent.
		if ((messagePacket.getTotalLength() > 255)
				&& (messagePacket.getCommands().size() > 1)) {
			return ErrorCode.OUT_OF_CAPACITY.getCode();
		}
		return transport.send(messagePacket);
	}

	public int sendTeamScore(DisplaySide side, int score) {
		List<CommandData> dataList = buildScoreMessages(side, score);
		return sendMessages(dataList);
	}

	/**
	 * Reads the SET_NUMBER display config. A TEXT board gets a SetTextCommand with the number
	 * followed by the config text; any other type gets the number as a raw byte. No config returns
	 * UNABLE_TO_USE.
	 */
	public int sendSetNumber(int set) {
		DeviceInfo.DisplayConfig config = getScoreBoardData().getDisplayConfig(DeviceInfo.ElementRole.SET_NUMBER);
		if (config == null) {
			return ErrorCode.UNABLE_TO_USE.getCode();
		} else if (config.type == DeviceInfo.DisplayType.TEXT) {
			// Example: set 2 with config.text "set" gives "2set".
			String text = String.valueOf(set) + config.text;
			try {
				SetTextCommand c = new SetTextCommand(getScoreBoardData().getElementCode(DeviceInfo.ElementRole.SET_NUMBER).byteValue(), text);
				return sendMessage(c);
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "", e);
				// An encoding failure while building the text command is logged and returned as
				// INVALID_INTERNAL_RESOURCE instead of being thrown.
				return ErrorCode.INVALID_INTERNAL_RESOURCE.getCode();
			}
		} else {
			return sendHwValue(getScoreBoardData().getElementCode(DeviceInfo.ElementRole.SET_NUMBER).byteValue(), (byte)set);
		}
	}

	public int sendBrightness(int value) {
		// The cast keeps only the low 8 bits, so 200 becomes the signed byte -56.
		ChangeBrightnessCommand cmd = new ChangeBrightnessCommand((byte) value);
		return sendMessage(cmd);
	}

	/**
	 * Lookups read this field at call time, so the new data applies to every later command.
	 */
	public void setScoreBoardData(DeviceInfo scoreBoardData) {
		this.scoreBoardData = scoreBoardData;
	}

	public DeviceInfo getScoreBoardData() {
		return scoreBoardData;
	}

	public int getSuccessResult() {
		return ErrorCode.SUCCESS.getCode();
	}

	public int requestBatteryLevel() {
		CommandData data = new CommandData(CommandMessage.CommandType.REQUEST_BATTERY);
		return sendMessage(data);
	}

	public int requestBrightness() {
		CommandData data = new BrightnessRequestCommand();
		return sendMessage(data);
	}


}
