/*
 * Runs BLE advertising for as long as the service lives. onCreate gets the LE advertiser from the
 * adapter that BluetoothManipulator holds, builds the settings and the payload, and starts
 * advertising with one shared callback. onDestroy stops advertising by passing that same callback
 * object. Nothing binds to the service, so it is driven only by start and stop requests.
 */
package com.galtarix.library.communication.transport.bluetooth.lowenergy;

import android.app.Service;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;

import com.galtarix.library.communication.transport.bluetooth.BluetoothManipulator;
import com.galtarix.library.scoreboard.ScoreboardUuids;

/**
 * Advertises this device as a connectable display (the display service UUID and the adapter
 * name) while it runs. BlePeripheralManipulator starts it to advertise and stops it to end
 * advertising.
 */
public class BleAdvertiserService extends Service {
    private static final String TAG = BleAdvertiserService.class.getSimpleName();

    /**
     * Null when the adapter returned no LE advertiser. Both lifecycle methods then skip
     * advertising instead of calling through a null reference.
     */
    private BluetoothLeAdvertiser m_Advertiser;

    /**
     * stopAdvertising must receive this same instance, because the platform identifies the running
     * advertisement by its callback. The outcome is only logged; a failed start is not retried.
     */
    private AdvertiseCallback m_AdvertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            Log.d(TAG, "onStartSuccess");
        }

        @Override
        public void onStartFailure(int errorCode) {
            Log.w(TAG, "onStartFailure " + errorCode);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        m_Advertiser = BluetoothManipulator.getInstance().getBluetoothAdapter().getBluetoothLeAdvertiser();
        // Without an advertiser the service keeps running but advertises nothing.
        if (m_Advertiser == null) {
            Log.e(TAG, "No advertiser");
            return;
        }
        // Low-latency mode and high transmit power make the device quick to find. A timeout of 0
        // keeps advertising until stopAdvertising is called. Connectable lets a central open a
        // GATT connection to it.
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(true)
                .setTimeout(0)
                .build();
        // The device name and the service UUID share the limited advertising payload. If they do
        // not fit, the error code arrives in onStartFailure.
        AdvertiseData data = new AdvertiseData.Builder()
                .setIncludeDeviceName(true)
                .addServiceUuid(new ParcelUuid(ScoreboardUuids.SERVICE_ID_MTMDISPLAY))
                .build();
        m_Advertiser.startAdvertising(settings, data, m_AdvertiseCallback);
    }

    @Override
    public void onDestroy() {
        if (m_Advertiser != null) {
            m_Advertiser.stopAdvertising(m_AdvertiseCallback);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so only start and stop requests govern its
        // lifetime.
        return null;
    }
}
