/*
 * Keeps a layout and two team-name lengths for one device, and sends layout XML, element text and
 * a screen-resolution request through a CommandSink via CommandSender. sendCurrentLayout works on
 * a clone of the stored layout: it clears role and unit on its elements and texts, serializes the
 * clone and passes the XML to sendLayoutXml. setLayout must therefore be called first.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.scoreboard.layout.HwElement;
import com.galtarix.library.scoreboard.layout.LayoutBase;
import com.galtarix.library.scoreboard.layout.Text;

import java.io.UnsupportedEncodingException;

import command.SetDisplayLayoutCommand;
import command.SetTextCommand;
import device.CommandSink;
import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;
import app.device.protocol.CommandSender;
import com.galtarix.library.communication.devicefinder.ErrorCode;

public class ScoreBoardLayoutController implements ScoreBoardLayoutInterface {

    private static final String TAG = "a";

    /**
     * Only stored and read back; nothing sent here uses them.
     */
    private int leftNameLength;
    private int rightNameLength;

    private LayoutBase layout;

    private CommandSink transport;

    public ScoreBoardLayoutController(CommandSink transport) {
        this.transport = transport;
    }

    /**
     * Every side other than LEFT reads rightNameLength, including CENTER, NONE and BOTH.
     */
    public int getTeamNameLength(ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            return leftNameLength;
        }

        return rightNameLength;
    }

    @Override
    public int sendCurrentLayout() throws UnsupportedEncodingException {
        if (layout == null) {
            return ErrorCode.INVALID_INTERNAL_RESOURCE.getCode();
        }

        // The clearing below is done on the clone, and any null list is skipped.
        LayoutBase layoutBase = (LayoutBase)layout.clone();

        // Roles and units are not sent to the device
        if (layoutBase.hwElements != null) {
            for (HwElement element : layoutBase.hwElements) {
                element.role = null;
            }
        }

        if (layoutBase.texts != null) {
            for (Text text : layoutBase.texts) {
                text.role = null;
                text.unit = null;
            }
        }

        String xml = layoutBase.toXml();

        return sendLayoutXml(xml);
    }

    @Override
    public int sendElementText(byte element, String value) {
        try {
            // An encoding failure becomes INTERNAL_REQUEST_FAILED here, whereas sendLayoutXml and
            // sendCurrentLayout let UnsupportedEncodingException reach the caller.
            return CommandSender.send(transport, new SetTextCommand(element, value));
        } catch (UnsupportedEncodingException e) {
            return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
        }
    }

    @Override
    public int sendLayoutXml(String xml) throws UnsupportedEncodingException {
        // A null XML is rejected before it is logged or sent.
        if (xml == null) {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }

        Log.d(TAG, "Layout obj xml=\n" + xml);

        return CommandSender.send(transport, new SetDisplayLayoutCommand(xml));
    }

    @Override
    public void setTeamNameLength(ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        // This only stores the value and sends nothing. Every side other than LEFT goes to
        // rightNameLength.
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            leftNameLength = value;
        } else {
            rightNameLength = value;
        }
    }

    public int requestScreenResolution() {
        // Only the send result is returned; the resolution itself is not read here.
        return CommandSender.send(transport, new CommandData(CommandType.REQUEST_SCREEN_RESOLUTION));
    }

    @Override
    public void setLayout(LayoutBase layout) {
        this.layout = layout;
    }

    @Override
    public LayoutBase getLayout() {
        return layout;
    }

}
