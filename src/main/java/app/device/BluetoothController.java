package app.device;

import com.galtarix.library.communication.devicefinder.ErrorCode;

/**
 * Starts and stops a device search.
 */
public interface BluetoothController {
    ErrorCode start();

    ErrorCode stop();
}
