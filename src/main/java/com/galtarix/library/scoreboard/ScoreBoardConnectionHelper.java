/*
 * Connects a scoreboard handler and, once it reports ready, builds the model-specific handler
 * through ProtocolFactory and hands it on. The listener is attached before startConnect runs. On
 * device ready it registers the new object in the shared ElementRegistry for the listed models,
 * then calls the optional callback. The listener detaches itself only on an SPP disconnect.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import app.color.ElementRegistry;
import app.color.ProtocolFactory;
import com.galtarix.library.communication.device.DeviceModelId;

public class ScoreBoardConnectionHelper {
    private static final String TAG = "j";

    public interface ConnectCallback {
        void onConnectCallback(ScoreBoardDeviceHandler device);
    }

    public static int connectDevice(ScoreBoardDeviceHandler device) {
        return connectDevice(device, null);
    }

    public static int connectDevice(ScoreBoardDeviceHandler device, final ConnectCallback callback) {
        device.addListener(new ScoreBoardDeviceHandler.DeviceEventListener() {

            @Override
            protected void onSppDisconnected(ScoreBoardDeviceHandler generalDevice) {
                Log.d(TAG, "onSppDisconnected");
                generalDevice.removeListener(this);
            }

            @Override
            protected void onDeviceReady(ScoreBoardDeviceHandler generalDevice) {

                // A null result skips both registration and the callback, so the caller is never
                // told.
                ScoreBoardDeviceHandler foundDevice = ProtocolFactory.createForModel(generalDevice);
                if (foundDevice == null) {
                    Log.e(TAG, "Could not selected proper device object");
                    return;
                }

                DeviceModelId model = generalDevice.getState().modelId;
                switch (model) {
                    case MT_100:
                    case MT_100NS:
                    case MT_200:
                    case MT_300:
                    case MT_10:
                    case MT_400:
                    case T_150:
                        ElementRegistry.getInstance().registerElement((ScoreBoardDevice) foundDevice);
                        Log.d(TAG, "After MultiScoreBoardConnectionManager ele size " + ElementRegistry.getInstance().getElementsListSize());
                        break;
                    // UNKNOWN falls through to default: it is logged and not registered, but the
                    // callback still runs. Unlisted models, such as NET or MT_250, are also left
                    // unregistered.
                    case UNKNOWN:
                        Log.e(TAG, "Unknown model id");
                    default:
                }

                if (callback != null) {
                    callback.onConnectCallback(foundDevice);
                }
            }
        });
        // The returned code comes from startConnect, which in the base handler only says that the
        // connect thread started.
        return device.startConnect();
    }
}
