package scan;

import app.device.BluetoothController;
import com.galtarix.library.communication.devicefinder.ErrorCode;

/**
 * Controller that searches nothing: start and stop return NOT_YET_IMPLEMENTED.
 */
public class DefaultController implements BluetoothController {
    @Override
    public ErrorCode start() {
        return ErrorCode.NOT_YET_IMPLEMENTED;
    }

    @Override
    public ErrorCode stop() {
        return ErrorCode.NOT_YET_IMPLEMENTED;
    }
}
