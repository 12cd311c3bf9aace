/*
 * Connects a scoreboard device over SPP and replaces it with a version-specific object once the
 * link is up. A fresh connection handler is registered on the device before connect() is called.
 * When SPP connects, the handler asks ScoreBoardVersionSelector for the model and version object.
 * For known models it registers that object in MultiScoreBoardConnectionManager and then informs
 * the optional caller handler. On disconnect, the handler removes itself from the device.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.DeviceModelId;

public class ScoreBoardDeviceConnector {
    private final static String TAG = ScoreBoardDeviceConnector.class.getSimpleName();

    /**
     * Receives the version-specific object built after the connection, not the generic device that
     * was passed to connect.
     */
    public interface ScoreBoardDeviceConnectorEventHandler {
        void onConnected(ScoreBoardDevice scoreBoardDevice);
    }

    /**
     * Connects without a caller callback; registration still happens.
     */
    public static int connect(ScoreBoardDevice scoreBoardDevice) {
        return connect(scoreBoardDevice, null);
    }

    /**
     * The return value is only the result of the device's connect() call. The selected version
     * object reaches the caller through the callback alone.
     */
    public static int connect(ScoreBoardDevice scoreBoardDevice, final ScoreBoardDeviceConnectorEventHandler connectorEventHandler) {
        ScoreBoardDevice.ScoreBoardDeviceConnectionHandler connectionHandler = new ScoreBoardDevice.ScoreBoardDeviceConnectionHandler() {
            @Override
            protected void onSppConnected(ScoreBoardDevice device) {
                // Returns null for UNKNOWN and for models the selector has no case for, such as
                // MT_10 or MT_400. In that case nothing is registered and no callback fires.
                ScoreBoardDevice gatheredDevice = ScoreBoardVersionSelector.selectProperVersion(device);

                if (null == gatheredDevice) {
                    Log.e(TAG, "Could not selected proper device object");
                    return;
                }

                // The model id is read from the original device, which is the same input the
                // selector used.
                DeviceModelId modelId = device.getInfo().modelId;
                // Of these cases, only UNKNOWN has an effect, a log line; the other listed models
                // do nothing here.
                switch (modelId) {
                    case UNKNOWN:
                        Log.e(TAG, "Unknown model id");
                        break;
                    case MT_100:
                    case MT_100NS:
                    case MT_300:
                    case MT_200:
                    case MT_10:
                    case MT_400:
                        break;
                    case T_150:
                        break;
                }

                switch (modelId) {
                    case MT_200:
                    case MT_100:
                    case MT_100NS:
                    case MT_300:
                    case MT_400:
                    case MT_10:
                    case T_150:
                        // The cast holds because the selector only returns MultiScoreBoard
                        // instances or null, and null was handled above.
                        MultiScoreBoardConnectionManager.getInstance().registerElement((MultiScoreBoard) gatheredDevice);
                        Log.d(TAG, "After MultiScoreBoardConnectionManager ele size " + MultiScoreBoardConnectionManager.getInstance().getElementsListSize());
                        break;
                    default:
                        break;
                }

                // The callback is optional; it runs only after registration, so the device is
                // already in the manager when the callback sees it.
                if (null != connectorEventHandler) {
                    connectorEventHandler.onConnected(gatheredDevice);
                }
            }

            @Override
            protected void onSppDisconnected(ScoreBoardDevice device) {
                Log.d(TAG, "onSppDisconnected");
                // Removes this handler on disconnect, so repeated connect calls on the same device
                // do not pile up old handlers.
                device.unregisterConnectionHandler(this);
            }
        };

        scoreBoardDevice.registerConnectionHandler(connectionHandler);
        return scoreBoardDevice.connect();
    }
}
