package app.scoreboard.mt200;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

/**
 * MT-200 protocol version 1, the only version there is.
 */
public class Mt200DeviceV1 extends Mt200Device {
    public Mt200DeviceV1(ScoreBoardDeviceHandler deviceHandler) {
        super(deviceHandler);
    }
}
