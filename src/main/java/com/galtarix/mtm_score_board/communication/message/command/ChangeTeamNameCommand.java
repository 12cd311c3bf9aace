/*
 * Builds and reads the change-team-name payload. Byte 0 holds the display side's raw value, and
 * the remaining bytes hold the name as UTF-8, zero-padded to the command's fixed data size and cut
 * short if too long. Reading decodes that whole field and stops at the first zero byte.
 */
package com.galtarix.mtm_score_board.communication.message.command;

import android.util.Log;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ChangeTeamNameCommand extends ScoreBoardCommand {
    private final static String TAG = "ChangeTeamNameCommand";

    public ChangeTeamNameCommand(ScoreBoardDeviceFeatureInterface.DisplaySide side, String teamName) {
        super(ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME);
        byte[] nameBytes;

        try {
            nameBytes = teamName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "There is no valid encoding. use default");
            nameBytes = teamName.getBytes();
        }
        // The array size comes from the command definition, so every payload has the same length
        // whatever the name length.
        byte[] data = new byte[ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME.getDataSize()];

        Arrays.fill(data, (byte)0x00);
        data[0] = side.RawValue;
        // At most dataSize-1 name bytes are copied. For example, "Ab" becomes [side, 'A', 'b', 0,
        // 0, ...], and a longer name is cut to fill the field exactly.
        System.arraycopy(nameBytes, 0, data, 1,
                Math.min(nameBytes.length,
                        ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME.getDataSize() - 1));

        this.setData(data);
    }

    /**
     * Stores the raw payload as given. The getters expect at least dataSize bytes.
     */
    public ChangeTeamNameCommand(byte[] commandData) {
        super(ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME);
        setData(commandData);
    }

    public ScoreBoardDeviceFeatureInterface.DisplaySide getTeamSide() {
        return ScoreBoardDeviceFeatureInterface.DisplaySide.convertRawValue(getData()[0]);
    }

    /**
     * Decodes the field after the side byte, up to the first zero byte of the padding.
     */
    public String retrieveTeamName() {
        try {
            // The padding is decoded too, so cutAtNul has to strip the trailing zeros.
            return cutAtNul(new String(getData(), 1,
                    ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME.getDataSize() - 1, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "There is no valid encoding. use default");
            return cutAtNul(new String(getData(), 1,
                    ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME.getDataSize() - 1));
        }
    }

    private static String cutAtNul(String name) {
        // With no zero byte, as when a name fills the whole field, the full string is returned.
        int end = name.indexOf('\0');
        return end < 0 ? name : name.substring(0, end);
    }
}
