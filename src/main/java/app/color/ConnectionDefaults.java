package app.color;

import connection.ServiceType;
import connection.TransportType;
import device.DeviceState;
import com.galtarix.library.communication.device.DeviceType;

public class ConnectionDefaults {

    /**
     * Each call returns a fresh state: enabled, unknown device type, classic Bluetooth over
     * insecure SPP.
     */
    public static DeviceState createDefault() {
        DeviceState state = new DeviceState();
        state.deviceType = DeviceType.UNKNOWN_DEVICE_TYPE;
        state.connection.transportType = TransportType.BLUETOOTH_CLASSIC;
        state.connection.serviceType = ServiceType.SPP_INSECURE;
        state.enabled = true;
        return state;
    }

}
