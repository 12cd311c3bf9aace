package device;

import com.galtarix.library.communication.device.ManagerInterface;

/**
 * Keeps the command senders whose link is up: a sender registers itself when its link opens and
 * unregisters when it closes.
 */
public interface DeviceEventSource extends ManagerInterface<DeviceCommandSender> {
}
