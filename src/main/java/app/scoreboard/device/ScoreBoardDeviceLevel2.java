/*
 * Level 2 scoreboard device that keeps the timer device's behaviour but sets level 2 and takes its
 * team foul display value from the device info. It also sends counter commands instead of
 * rejecting them.
 */
package app.scoreboard.device;

import androidx.annotation.NonNull;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import app.color.CounterId;

public class ScoreBoardDeviceLevel2 extends TimerScoreBoardDevice {
    public ScoreBoardDeviceLevel2(@NonNull ScoreBoardDeviceHandler deviceHandler) {
        super(deviceHandler);

        getState().level = 2;

        setTeamFoulDisplayValue(getDeviceInfo().fifthCode);
    }

    @Override
    public int sendCounterCommand(CounterId counterId, short data) {
        return processMessage(createCounterMessage(counterId, data));
    }
}
