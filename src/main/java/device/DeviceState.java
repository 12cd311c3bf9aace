package device;

import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.DeviceType;

import com.galtarix.library.communication.device.profile.ImplementationType;
import com.galtarix.library.communication.connection.ConnectionInfo;

/**
 * What is known about one board: its Bluetooth name and address, how to reach it, and what the
 * model id and screen resolution reports said. One instance is shared by every handler built on
 * the same DeviceCommandSender.
 */
public class DeviceState {
    public String name = "";
    public ImplementationType connectType;
    public ConnectionInfo connection = new ConnectionInfo();
    public boolean enabled = false;
    public DeviceModelId modelId = DeviceModelId.UNKNOWN;
    public int version = -1;
    public DeviceType deviceType = DeviceType.UNKNOWN_DEVICE_TYPE;
    public boolean a2dpSupported = false;
    public int screenWidth = 0;
    public int screenHeight = 0;
    public int level = 0;
    public int protocolVersion = 0;
    public boolean highResolution = false;
    public boolean refreshNeeded = false;

    public DeviceState() {
    }

    public DeviceState(DeviceState other) {
        this.name = other.name;
        this.connectType = other.connectType;
        this.connection = new ConnectionInfo(other.connection);
        this.enabled = other.enabled;
        this.modelId = other.modelId;
        this.version = other.version;
        this.deviceType = other.deviceType;
        this.a2dpSupported = other.a2dpSupported;
        this.screenWidth = other.screenWidth;
        this.screenHeight = other.screenHeight;
        this.level = other.level;
        this.protocolVersion = other.protocolVersion;
        this.highResolution = other.highResolution;
        this.refreshNeeded = other.refreshNeeded;
    }
}
