/*
 * Level 3 device that builds on level 2 by swapping in Mt100ExtBoard device info and a
 * ChecksumMessageParser as the message listener.
 */
package app.scoreboard.device;

import androidx.annotation.NonNull;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import app.device.protocol.ChecksumMessageParser;
import app.scoreboard2.Mt100ExtBoard;

public class ScoreBoardDeviceLevel3 extends ScoreBoardDeviceLevel2 {
    private static final String TAG = ScoreBoardDeviceLevel3.class.getSimpleName();

    public ScoreBoardDeviceLevel3(@NonNull ScoreBoardDeviceHandler deviceHandler) {
        super(deviceHandler);

        getState().level = 3;

        setDeviceInfo(new Mt100ExtBoard());
        // This must come after setDeviceInfo, because the level 2 constructor read fifthCode from
        // the earlier device info.
        setTeamFoulDisplayValue(getDeviceInfo().fifthCode);

        super.setMessageListener(new ChecksumMessageParser());
    }
}
