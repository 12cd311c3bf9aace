package app.scoreboard.mt200;

import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

/**
 * An MT-200 board. Its time-outs are single lamps per team, which the base foul-digit handling
 * writes.
 */
public class Mt200Device extends ScoreBoardDevice {
    public Mt200Device(ScoreBoardDeviceHandler deviceHandler) {
        super(deviceHandler);
    }
}
