/*
 * Drives a dot-matrix scoreboard by wrapping each request in a protocol command. Each command goes
 * to ScoreBoardMessageHandlingHelper.sendMessage with the MessageHandling given at construction,
 * and that call's int result code is returned. A Layout can be registered and later sent by the
 * no-argument applyDisplayLayout, which strips some fields and reuses the XML overload. Team-name
 * length limits for the two display sides are only stored here.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.MessageHandling;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.layout.HwElement;
import com.galtarix.library.scoreboard.layout.Layout;
import com.galtarix.library.scoreboard.layout.Text;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageHandlingHelper;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.command.ActiveAdvertiseCommand;
import com.galtarix.library.scoreboard.message.command.SetAdvertiseConfigCommand;
import com.galtarix.library.scoreboard.message.command.SetDisplayLayoutCommand;
import com.galtarix.library.scoreboard.message.command.SetTextCommand;

import java.io.UnsupportedEncodingException;

public class DotMatrixBoardFeature implements DotMatrixFeatureInterface {
	private final static String TAG = DotMatrixBoardFeature.class.getSimpleName();

	/**
	 * Each stays 0 until setTeamNameMaxSize is called for its side.
	 */
	private int m_LeftTeamNameMaxSize;
	private int m_RightTeamNameMaxSize;
	
	private MessageHandling m_messageHandling;
	private Layout m_RegisteredDisplayLayoutObj;
	
	public DotMatrixBoardFeature(MessageHandling messageHandling) {
		m_messageHandling = messageHandling;
	}
	
	/**
	 * Only sends the request; this method returns the send result, not the resolution itself.
	 */
	@Override
	public int requestScreenResolution() {
		ScoreBoardCommand scoreCommand = new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.REQUEST_SCREEN_RESOLUTION);
		return ScoreBoardMessageHandlingHelper.sendMessage(m_messageHandling, scoreCommand);
	}

	@Override
	public int applyDisplayLayout(String layout) throws UnsupportedEncodingException {
		// A null layout is rejected before anything is logged or a command is built.
		if (layout == null) {
			return ErrorCode.INVALID_PARAMETER.getCode();
		}
		Log.d(TAG, "Layout obj xml=\n" + layout);
		SetDisplayLayoutCommand setDisplayLayoutCommand = new SetDisplayLayoutCommand(layout);
		return ScoreBoardMessageHandlingHelper.sendMessage(m_messageHandling, setDisplayLayoutCommand);
	}
	
	@Override
	public int applyDisplayLayout() throws UnsupportedEncodingException {
		// If nothing has been registered yet, INVALID_INTERNAL_RESOURCE is returned without
		// sending.
		if (m_RegisteredDisplayLayoutObj == null) {
			return ErrorCode.INVALID_INTERNAL_RESOURCE.getCode();
		}

		// Roles and units are cleared on the clone's elements rather than through the registered
		// Layout reference, so the XML is produced with those fields null.
		Layout deepCopiedLayout = (Layout) m_RegisteredDisplayLayoutObj.clone();
		
		// Either list may be absent, so each one is checked before iterating.
		if (deepCopiedLayout.hw_element != null) {
			for (HwElement hwElem : deepCopiedLayout.hw_element) {
				hwElem.role = null;
			}
		}
		
		if (deepCopiedLayout.text != null) {
			for (Text textField : deepCopiedLayout.text) {
				textField.role = null;
				textField.unit = null;
			}
		}
		return applyDisplayLayout(deepCopiedLayout.toXml());
	}

	@Override
	public void registerDisplayLayout(Layout layoutObj) {
		m_RegisteredDisplayLayoutObj = layoutObj;
	}

	@Override
	public Layout getRegisterDisplayLayout() {
		return m_RegisteredDisplayLayoutObj;
	}

	@Override
	public int setText(byte id, String text) {
		// An UnsupportedEncodingException raised in this block maps to INTERNAL_REQUEST_FAILED
		// instead of reaching the caller.
		try {
			SetTextCommand setTextCommand = new SetTextCommand(id, text);
			return ScoreBoardMessageHandlingHelper.sendMessage(m_messageHandling, setTextCommand);
		} catch (UnsupportedEncodingException e) {
			// falls through to the failure code below
		}
		
		return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
	}

	@Override
	public int getTeamNameMaxSize(ScoreBoardDeviceFeatureInterface.DisplaySide side) {
		// Any side other than LEFT, null included, reads the right-side limit; the setter below
		// splits the sides the same way.
		if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
			return m_LeftTeamNameMaxSize;
		}
		return m_RightTeamNameMaxSize;
	}

	@Override
	public void setTeamNameMaxSize(ScoreBoardDeviceFeatureInterface.DisplaySide side, int teamNameMaxSize) {
		if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
			m_LeftTeamNameMaxSize = teamNameMaxSize;
		} else {
			m_RightTeamNameMaxSize = teamNameMaxSize;
		}
	}

	/**
	 * Unlike the layout overload, this method does not check its argument for null.
	 */
	@Override
	public int setAdvertiseConfig(String layout) throws UnsupportedEncodingException {
		SetAdvertiseConfigCommand setAdvertiseConfigCommand = new SetAdvertiseConfigCommand(layout);
		return ScoreBoardMessageHandlingHelper.sendMessage(m_messageHandling, setAdvertiseConfigCommand);
	}

	@Override
	public int activeAdvertise(boolean enable) {
		// The flag is passed to the command unchanged.
		boolean activeAdvertiseValue = (enable == true) ? true : false;
		ActiveAdvertiseCommand activeAdvertiseCommand = new ActiveAdvertiseCommand(activeAdvertiseValue);
		return ScoreBoardMessageHandlingHelper.sendMessage(m_messageHandling, activeAdvertiseCommand);
	}
}
