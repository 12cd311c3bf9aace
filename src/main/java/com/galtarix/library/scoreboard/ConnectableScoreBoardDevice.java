/*
 * Scoreboard device handler whose connection callbacks come from a T150ConnectionHandler bound to
 * this instance. The constructor passes all its arguments unchanged to ScoreBoardDeviceHandler.
 */
package com.galtarix.library.scoreboard;

import app.device.DeviceInfo;
import connection.StateListener;
import device.DeviceState;
import app.color.DeviceRegistry;

public class ConnectableScoreBoardDevice extends ScoreBoardDeviceHandler {
    static final String TAG = ConnectableScoreBoardDevice.class.getSimpleName();

    public ConnectableScoreBoardDevice(DeviceInfo scoreBoardData, DeviceState state, DeviceRegistry mRegistry) {
        super(scoreBoardData, state, mRegistry);
    }

    /**
     * Each call returns a new handler tied to this device, so its onConnected updates this
     * device's state.
     */
    @Override
    protected StateListener createConnectionHandler() {
        return new T150ConnectionHandler(this);
    }
}
