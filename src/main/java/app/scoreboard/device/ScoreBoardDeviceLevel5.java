/*
 * Level 5 device, the same as level 4 except that the state level becomes 5 after the parent
 * constructors have set it to 1 through 4.
 */
package app.scoreboard.device;

import androidx.annotation.NonNull;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

public class ScoreBoardDeviceLevel5 extends ScoreBoardDeviceLevel4 {
    private static final String TAG = ScoreBoardDeviceLevel5.class.getSimpleName();

    public ScoreBoardDeviceLevel5(@NonNull ScoreBoardDeviceHandler deviceHandler) {
        super(deviceHandler);

        getState().level = 5;
    }
}
