/*
 * Builds the starting DeviceInfo values for scoreboard connections. Both builders set an unknown
 * device type, Bluetooth Classic and insecure SPP; they differ only in the audio support flag.
 * Each call returns a new DeviceInfo, so a caller can change the result without affecting later
 * calls.
 */
package com.galtarix.library.scoreboard;

import com.galtarix.library.communication.connection.CommunicationType;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.DeviceType;

/**
 * Class that provides default information about each device.
 */
public class ScoreBoardDefaultInfo {
    /**
     * Retrieves the ScoreBoard default information.
     *
     * @return The default information about the ScoreBoard device.
     */
    public static DeviceInfo retrieveScoreboardDefaultDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.type = DeviceType.UNKNOWN_DEVICE_TYPE;
        info.connectionInfo.connectionType = ConnectionType.BLUETOOTH_CLASSIC;
        info.connectionInfo.communicationType = CommunicationType.SPP_INSECURE;
        // The single-scoreboard default reports no audio support.
        info.audioSupport = false;

        return info;
    }

    /**
     * Same settings as the single-scoreboard default except that audioSupport is true.
     */
    public static DeviceInfo retrieveMultiScoreboardDefaultDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.type = DeviceType.UNKNOWN_DEVICE_TYPE;
        info.connectionInfo.connectionType = ConnectionType.BLUETOOTH_CLASSIC;
        info.connectionInfo.communicationType = CommunicationType.SPP_INSECURE;
        info.audioSupport = true;

        return info;
    }
}
