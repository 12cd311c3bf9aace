/*
 * Deprecated ScoreBoardFeature that never asks the remote device for its model id.
 * requestDeviceModelId marks the device UNKNOWN and reports success at once.
 */
package com.galtarix.library.scoreboard;

import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.sport.SportId;

@Deprecated
public class SkipModelIdFeature extends ScoreBoardFeature {
    public SkipModelIdFeature(HwProfile hwProfile, @Deprecated SportId sportId, RemoteDevice remoteDevice) {
        super(hwProfile, sportId, remoteDevice);
    }

    @Override
    public int requestDeviceModelId() {
        // Overwrites any model id already stored in the device info.
        m_RemoteDevice.getInfo().modelId = DeviceModelId.UNKNOWN;
        return ErrorCode.SUCCESS.getCode();
    }
}
