/*
 * Carries out dot-matrix board operations by turning each call into a score-board command sent
 * through the MessageHandling passed in, and returns the send helper's integer code. A Layout can
 * be registered and applied later: the parameterless applyDisplayLayout copies it, clears role on
 * hardware elements and role and unit on text elements, serializes the copy to XML and sends it
 * through applyDisplayLayout(String). Team-name maximum sizes for the two display sides are only
 * stored in this object and are never sent to the board.
 */
package com.galtarix.mtm_score_board.communication.device;

import android.util.Log;

import com.galtarix.library.communication.device.MessageHandling;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.message.command.ActiveAdvertiseCommand;
import com.galtarix.library.communication.message.command.SetAdvertiseConfigCommand;
import com.galtarix.library.communication.message.command.SetDisplayLayoutCommand;
import com.galtarix.library.communication.message.command.SetTextCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageHandlingHelper;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.scoreboard.layout.HwElement;
import com.galtarix.mtm_score_board.scoreboard.layout.Layout;
import com.galtarix.mtm_score_board.scoreboard.layout.Text;

import java.io.UnsupportedEncodingException;

public class DotMatrixBoardFeature implements DotMatrixFeatureInterface {
    private static final String TAG = DotMatrixBoardFeature.class.getSimpleName();
    private MessageHandling m_messageHandling;
    /**
     * Both sizes stay 0 until setTeamNameMaxSize is called for that side.
     */
    private int m_LeftTeamNameMaxSize;
    private int m_RightTeamNameMaxSize;
    /**
     * Null until registerDisplayLayout is called; while null, the parameterless applyDisplayLayout
     * returns INVALID_INTERNAL_RESOURCE's code and sends nothing.
     */
    private Layout m_RegisteredDisplayLayoutObj;

    public DotMatrixBoardFeature(MessageHandling messageHandling) {
        m_messageHandling = messageHandling;
    }

    @Override
    public int requestScreenResolution() {
        return ScoreBoardMessageHandlingHelper.sendMessage(m_messageHandling, new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.REQUEST_SCREEN_RESOLUTION));
    }

    @Override
    public int applyDisplayLayout(String xml) throws UnsupportedEncodingException {
        // A null xml is rejected before any logging or sending, and the caller gets
        // INVALID_PARAMETER's code.
        if (xml == null) {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }

        Log.d(TAG, "Layout obj xml=\n" + xml);

        return ScoreBoardMessageHandlingHelper.sendMessage(m_messageHandling, new SetDisplayLayoutCommand(xml));
    }

    @Override
    public int applyDisplayLayout() throws UnsupportedEncodingException {
        if (m_RegisteredDisplayLayoutObj == null) {
           return ErrorCode.INVALID_INTERNAL_RESOURCE.getCode();
        }

        // Clearing is done on the result of Layout.clone. The registered layout keeps its role and
        // unit values only if that clone copies the element lists and their entries.
        Layout clone = (Layout)m_RegisteredDisplayLayoutObj.clone();
        // Strip role and unit attributes from the copy before sending it.
        for (HwElement element : clone.hw_element) {
            element.role = null;
        }

        for (Text text : clone.text) {
            text.role = null;
            text.unit = null;
        }

        // Goes through the String overload, so the copy's XML is logged and an
        // UnsupportedEncodingException from building the command reaches the caller.
        return applyDisplayLayout(clone.toXml()) ;
    }

    @Override
    public void registerDisplayLayout(Layout layout) {
        m_RegisteredDisplayLayoutObj = layout;
    }

    @Override
    public Layout getRegisterDisplayLayout() {
        return m_RegisteredDisplayLayoutObj;
    }

    @Override
    public int setText(byte index, String content) {
        try {
            // Unlike applyDisplayLayout, an encoding failure here is caught and turned into
            // INTERNAL_REQUEST_FAILED's code instead of being thrown.
            return ScoreBoardMessageHandlingHelper.sendMessage(m_messageHandling, new SetTextCommand(index, content));
        } catch (UnsupportedEncodingException e) {
            return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
        }
    }

    @Override
    public int getTeamNameMaxSize(ScoreBoardDeviceFeatureInterface.DisplaySide t) {
        // Any side other than LEFT, including null, reads the right-side value.
        return (t == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) ? m_LeftTeamNameMaxSize : m_RightTeamNameMaxSize;
    }

    @Override
    public void setTeamNameMaxSize(ScoreBoardDeviceFeatureInterface.DisplaySide t, int size) {
        // Mirrors the getter: every side except LEFT, null included, writes the right-side size.
        if (t == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            m_LeftTeamNameMaxSize = size;
        } else {
            m_RightTeamNameMaxSize = size;
        }
    }

    @Override
    public int setAdvertiseConfig(String content) throws UnsupportedEncodingException {
        // An encoding failure while building the command is passed to the caller as
        // UnsupportedEncodingException.
        return ScoreBoardMessageHandlingHelper.sendMessage(m_messageHandling, new SetAdvertiseConfigCommand(content));
    }

    @Override
    public int activeAdvertise(boolean b) {
        return ScoreBoardMessageHandlingHelper.sendMessage(m_messageHandling, new ActiveAdvertiseCommand(b));
    }
}
