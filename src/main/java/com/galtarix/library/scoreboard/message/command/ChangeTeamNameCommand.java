/*
 * Builds and parses a fixed-size team-name message in which byte 0 holds the display side's raw
 * value and the remaining bytes hold the UTF-8 name, truncated to fit and padded with zero bytes.
 * Both building and decoding take the field length from CHANGE_TEAM_NAME.getDataSize(), so the two
 * agree.
 */
package com.galtarix.library.scoreboard.message.command;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ChangeTeamNameCommand extends ScoreBoardCommand
{
    private final static String TAG = ChangeTeamNameCommand.class.getSimpleName();

    public ChangeTeamNameCommand(ScoreBoardDeviceFeatureInterface.DisplaySide side, String newTeamName)
    {
        super(ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME);

        byte[] teamNameBytes;
        try
        {
            teamNameBytes = newTeamName.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            Log.w(TAG, "There is no valid encoding. use default");
            teamNameBytes = newTeamName.getBytes();
        }

        byte[] data = new byte[ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME.getDataSize()];
        Arrays.fill(data, (byte) 0);
        data[0] = side.RawValue;
        // The name starts at index 1 and at most getDataSize() - 1 bytes are copied; a short name
        // such as "Lions" fills indexes 1 to 5 and leaves the rest zero, which retrieveTeamName
        // treats as the end.
        System.arraycopy(teamNameBytes, 0, data, 1, Math.min(teamNameBytes.length, ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME.getDataSize() - 1));
        setData(data);
    }

    public ChangeTeamNameCommand(byte[] data)
    {
        super(ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME);
        // Received bytes are taken as they are; retrieveTeamName then needs at least getDataSize()
        // bytes, otherwise the String constructor throws an index exception.
        setData(data);
    }

    public ScoreBoardDeviceFeatureInterface.DisplaySide getTeamSide()
    {
        return ScoreBoardDeviceFeatureInterface.DisplaySide.convertRawValue(getData()[0]);
    }

    /**
     * Decodes the name field up to the first zero byte of the padding.
     */
    public String retrieveTeamName()
    {
        String retrieved = null;
        try
        {
            retrieved = new String(getData(), 1, ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME.getDataSize() - 1, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            Log.w(TAG, "There is no valid encoding. use default");
            retrieved = new String(getData(), 1, ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME.getDataSize() - 1);
        }

        // A name that fills the whole field has no zero byte, so indexOf returns -1 and the full
        // decoded field is returned.
        int end = retrieved.indexOf('\0');
        return end < 0 ? retrieved : retrieved.substring(0, end);
    }
}
