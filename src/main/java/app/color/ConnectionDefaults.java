/*
 * Builds a new DeviceState for an unknown device type over classic Bluetooth with insecure SPP,
 * marked enabled; every call creates a new object, so callers may change the result freely.
 */
package app.color;

import com.galtarix.library.communication.connection.CommunicationType;
import com.galtarix.library.communication.connection.ConnectionType;
import device.DeviceState;
import com.galtarix.library.communication.device.DeviceType;

public class ConnectionDefaults {

    public static DeviceState createDefault() {
        DeviceState state = new DeviceState();
        state.deviceType = DeviceType.UNKNOWN_DEVICE_TYPE;
        state.connection.connectionType = ConnectionType.BLUETOOTH_CLASSIC;
        state.connection.communicationType = CommunicationType.SPP_INSECURE;
        state.enabled = true;
        return state;
    }

}
