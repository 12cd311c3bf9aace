package app.device;

import com.galtarix.library.communication.devicefinder.ErrorCode;

/**
 * Callbacks from a device scanner, each returning a status to the scanner: handle for a found
 * device, onScanStarted when the search started, onStopRequested when a stop was requested and
 * onScanFinished when the search ended.
 */
public interface DeviceHandler {
    ErrorCode handle(Object object);

    ErrorCode onScanStarted();

    ErrorCode onStopRequested();

    ErrorCode onScanFinished();
}
