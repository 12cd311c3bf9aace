/*
 * Scoreboard device that skips the model-id exchange on connect. Its connection handler marks the
 * request as succeeded, fills in fixed device info and then finishes connect handling directly.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.connection.ConnectionEventHandler;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.profile.HwProfile;

public class SkipModelScoreboard extends ScoreBoardDevice {
    private static final String TAG = SkipModelScoreboard.class.getSimpleName();

    public SkipModelScoreboard(HwProfile hwProfile, DeviceInfo deviceInfo, ScoreBoardDeviceConnectionManager manager) {
        super(hwProfile, deviceInfo, manager);
    }

    @Override
    protected ConnectionEventHandler provideInternalConnectionEventHandler() {
        return new ScoreBoardDevice.ConnectionEventBasicHandler() {
            @Override
            public void onConnected() {
                // Only names starting with "T-150" get a model id here; any other device keeps
                // whatever model id its info already held.
                if (getInfo().name.startsWith("T-150")) {
                    Log.i(TAG, "T-150 connected, update model id");
                    getInfo().modelId = DeviceModelId.T_150;
                }
                // The flag, type and audio fields are set before handleDeviceConnectedFinally so
                // they are already in place when connect handling completes.
                m_RequestDeviceModelIdSucceeded = true;
                getInfo().type = DeviceType.FND;
                getInfo().audioSupport = false;
                handleDeviceConnectedFinally();
            }
        };
    }
}
