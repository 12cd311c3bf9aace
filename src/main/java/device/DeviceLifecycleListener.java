package device;

import com.galtarix.library.scoreboard.ScoreBoardDevice;

/**
 * Told when a device's session starts (the board is ready) and when it stops.
 */
public interface DeviceLifecycleListener {
    void onStart(ScoreBoardDevice device);

    void onStop(ScoreBoardDevice device);
}
