/*
 * Connection callback that, on connect, fills in the outer device's state before telling the
 * device the connection is up. A name starting with "T-150" gets the T_150 model id, and the
 * device type and flags are set in every case.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.DeviceModelId;

class T150ConnectionHandler extends ScoreBoardDeviceHandler.ConnectionStateCallback {
    @Override
    public void onConnected() {
        if(outer.getState().name.startsWith("T-150")) {
            Log.i(ConnectableScoreBoardDevice.TAG, "T-150 connected, update model id");
            outer.getState().modelId = DeviceModelId.T_150;
        }
        outer.modelIdReceived = true;
        outer.getState().deviceType = DeviceType.FND;
        outer.getState().refreshNeeded = false;
        // Called last so that code reacting to the connection already sees the updated model id,
        // type and flags.
        outer.onConnectionEstablished();
    }

    final ConnectableScoreBoardDevice outer;


    T150ConnectionHandler(ConnectableScoreBoardDevice outer) {
        outer.super();
        this.outer = outer;
    }
}
