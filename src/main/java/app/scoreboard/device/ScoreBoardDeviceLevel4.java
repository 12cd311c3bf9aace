/*
 * Level 4 device that replaces the device info with Mt100AltBoard and sets the board clock by
 * sending a SetSystemTimeCommand built from the time and the zone.
 */
package app.scoreboard.device;

import androidx.annotation.NonNull;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import app.device.protocol.CommandData;
import app.scoreboard2.Mt100AltBoard;
import command.SetSystemTimeCommand;

import java.util.TimeZone;

public class ScoreBoardDeviceLevel4 extends ScoreBoardDeviceLevel3 {
    private static final String TAG = ScoreBoardDeviceLevel4.class.getSimpleName();

    public ScoreBoardDeviceLevel4(@NonNull ScoreBoardDeviceHandler deviceHandler) {
        super(deviceHandler);

        getState().level = 4;
        // Unlike level 3, this constructor does not recompute the team foul display value, so it
        // keeps the value read from the Mt100ExtBoard info.
        setDeviceInfo(new Mt100AltBoard());
    }

    @Override
    public int setTimeZone(long time, TimeZone timeZone) {
        CommandData command = new SetSystemTimeCommand(time, timeZone);
        return processMessage(command);
    }
}
