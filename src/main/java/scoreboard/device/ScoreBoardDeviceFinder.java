/*
 * Scans for Bluetooth score boards and turns each accepted device into a ScoreBoardDeviceHandler.
 * The constructor picks a BLE or classic scanner from the connection type and hands it the
 * anonymous callback, and start and stop delegate to that scanner. For each found device the
 * callback calls createDevice, which filters on the name's leading bytes or model strings, builds
 * a DeviceState and handler for that device, and passes the handler to the listener. The filter
 * switch is static, so it is shared by every finder.
 */
package scoreboard.device;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.util.Log;

import com.galtarix.mtm_score_board.application.MTMApplication;

import ble.BleScanner;
import classic.BluetoothScanner;
import app.bluetooth.DeviceScanner;
import app.color.CommandResultFactory;
import app.color.DeviceRegistry;
import app.court.SportType;
import app.logview.LogView;
import protocol.DeviceCommand;
import app.resources.ContextHolder;
import app.util.ByteArrayFormatter;
import app.util.MiscUtils;

import app.device.GenericDevice;
import com.galtarix.library.communication.device.profile.ImplementationType;
import app.device.DeviceInfo;

import app.device.BluetoothController;
import scan.DefaultController;
import app.device.DeviceHandler;
import com.galtarix.library.communication.devicefinder.ErrorCode;

import com.galtarix.library.scoreboard.ConnectableScoreBoardDevice;
import com.galtarix.library.scoreboard.DeviceControl;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.mtm_score_board.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;

import com.galtarix.library.communication.connection.ConnectionType;

import device.DeviceCommandSender;
import device.DeviceState;

/**
 * Finds score board devices.
 *
 * Found devices are filtered by the first two bytes of their names, see
 * {@link ScoreBoardDeviceFeatureInterface#SCORE_BOARD_APP_NAME_PREFIX_MAGIC_CODES}.
 */
public class ScoreBoardDeviceFinder implements BluetoothController {
    private static final String TAG = "a";
    /**
     * Static and public, so it switches found-device logging for all finders at once.
     */
    public static boolean DEBUG;
    /**
     * These bytes come from ALT_APP_NAME_PREFIX_MAGIC_CODES and are read only by hasMagicCodes on
     * the HW path, while isScoreBoardName uses SCORE_BOARD_APP_NAME_PREFIX_MAGIC_CODES.
     */
    private static final byte MAGIC_BYTE_0 = ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES[0];
    private static final byte MAGIC_BYTE_1 = ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES[1];

    private DeviceState deviceConfig = null;
    private CommandResultFactory listener = null;
    /**
     * Shared by all instances; when it is false, createDevice accepts every named device whatever
     * its name bytes.
     */
    private static boolean filterEnabled = true;
    /**
     * Stays a DefaultController when the connection type is neither BLE nor classic, and start and
     * stop then go to it.
     */
    private BluetoothController transport = new DefaultController();

    /**
     * Field initializers run before the constructor body, so this callback exists when the
     * constructor passes it to a scanner; listener and deviceConfig are read only later, when scan
     * events arrive.
     */
    private DeviceHandler callback = new DeviceScanner() {
        @Override
        public ErrorCode onScanFinished() {
            listener.defaultResult();
            return ErrorCode.SUCCESS;
        }

        @Override
        public ErrorCode handleDevice(BluetoothDevice device) {
            // Devices without a name are rejected here, before createDevice, which reads the name
            // with no null check.
            if (device.getName() == null) {
                Log.w(ScoreBoardDeviceFinder.class.getSimpleName(), "Null name device found=" + device.getAddress());
                return ErrorCode.INVALID_PARAMETER;
            }

            if (DEBUG) {
                LogView.log("Found name=" + device.getName() + " address=" + device.getAddress());
            }

            ScoreBoardDeviceHandler scoreBoardDevice = ScoreBoardDeviceFinder.createDevice(deviceConfig, device);

            if (scoreBoardDevice == null) {
                /**
                 * Invalid scoreboard will be filtered if there's a device name which is unmatched with magic commands
                 * and MT-TYPE.
                 */
                Log.d(TAG, "Invalid scoreBoardDevice is filtered. " + device.getName() + " " + device.getAddress());
                return ErrorCode.INVALID_PARAMETER;
            }

            // An accepted device goes to the listener, and the listener's result becomes the
            // callback's return value.
            return listener.resultFor(scoreBoardDevice);
        }
    };

    public static ScoreBoardDeviceHandler createDevice(DeviceState deviceConfig, BluetoothDevice device) {
        ScoreBoardDeviceHandler scoreBoardDevice = null;
        byte[] nameBytes;
        try {
            nameBytes = device.getName().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);

            // When crash reporting is on, the name, its length and its first two chars in hex are
            // logged before returning null.
            if (MTMApplication.crashlyticsEnabled) {
                FirebaseCrashlytics.getInstance().recordException(e);
                FirebaseCrashlytics.getInstance().log("device name[" + device.getName() + "]");
                int nameLen = device.getName().length();
                FirebaseCrashlytics.getInstance().log("device name len=" + nameLen);
                if (nameLen >= 2) {
                    FirebaseCrashlytics.getInstance().log("device name 0=0x" + Integer.toHexString(device.getName().charAt(0)));
                    FirebaseCrashlytics.getInstance().log("device name 1=0x" + Integer.toHexString(device.getName().charAt(1)));
                }
            }

            return null;
        }

        // HW connect types accept a name that has the alternate magic codes or a known model
        // string; other types are judged by isScoreBoardName.
        if (deviceConfig.connectType == ImplementationType.HW) {
            // These are plain substring tests: for example "MT-150" contains "T-150", so it passes
            // here and later becomes a ConnectableScoreBoardDevice.
            boolean typeMatch =
                    device.getName().contains("MT-300") || device.getName().contains("MT-100") || device.getName().contains("T-150");
            if (!filterEnabled || hasMagicCodes(nameBytes) || typeMatch) {
                // A new DeviceState is built from the passed one before the name and address are
                // set on it.
                deviceConfig = new DeviceState(deviceConfig);

                // Both spellings, with and without the space, get their display name from a string
                // resource instead of the raw device name.
                if (device.getName().startsWith("MT-300 29d4") || device.getName().startsWith("MT-30029d4")) {
                    deviceConfig.name = ContextHolder.getResources().getString(R.string.ydp_sport_badminton_center);
                } else {
                    deviceConfig.name = device.getName();
                }

                deviceConfig.connection.address = device.getAddress();

                // Example: "MT-100 A" with filtering on matches by type, keeps its raw name and
                // gets a plain ScoreBoardDeviceHandler.
                if (device.getName().contains("T-150")) {
                    scoreBoardDevice = new ConnectableScoreBoardDevice(new GenericDevice(), deviceConfig, DeviceRegistry.getInstance());
                } else {
                    scoreBoardDevice = new ScoreBoardDeviceHandler(new GenericDevice(), deviceConfig, DeviceRegistry.getInstance());
                }

                // Names containing "MT-200 " get commands that also request the extended model id.
                if (hasMt200Prefix(nameBytes)) {
                    wrapScoreBoardDevice(scoreBoardDevice);
                }
            }
        } else if (!filterEnabled || isScoreBoardName(nameBytes)) {
            // The non-HW path has no model-string match and no special display names; the raw name
            // and address go into a new DeviceState.
            deviceConfig = new DeviceState(deviceConfig);
            deviceConfig.name = device.getName();
            deviceConfig.connection.address = device.getAddress();
            scoreBoardDevice = new ScoreBoardDeviceHandler(new GenericDevice(), deviceConfig, DeviceRegistry.getInstance());
        }

        return scoreBoardDevice;
    }

    /**
     * Replaces the device's control with a local DeviceControl subclass that reuses the device's
     * info and connection, with sport type UNKNOWN.
     */
    public static void wrapScoreBoardDevice(ScoreBoardDeviceHandler scoreBoardDevice) {
        class ModelIdCommands extends DeviceControl {
            public ModelIdCommands(DeviceInfo deviceInfo, SportType sportType, DeviceCommandSender commandSender) {
                super(deviceInfo, sportType, commandSender);
            }

            @Override
            public int requestDeviceModelId() {
                // The extended model id is sent only after the base request returns SUCCESS's
                // code, and the caller then gets the send's result; any other code is returned
                // unchanged.
                int result = super.requestDeviceModelId();

                if (result == ErrorCode.SUCCESS.getCode()) {
                    result = transport.sendCommand(DeviceCommand.EXTENDED_MODEL_ID);
                }

                return result;
            }
        }

        scoreBoardDevice.setDeviceControl(new ModelIdCommands(scoreBoardDevice.getDeviceInfo(), SportType.UNKNOWN, scoreBoardDevice.getConnection()));
    }

    /**
     * Searches for the UTF-8 bytes of "MT-200 " including the trailing space, and any index of 0
     * or more counts as found, so "MT-2000" does not match.
     */
    public static boolean hasMt200Prefix(byte[] nameBytes) {
        byte[] needle;
        try {
            needle = "MT-200 ".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);

            // On an encoding failure the name bytes are logged in hex, and false means the device
            // is not wrapped.
            if (MTMApplication.crashlyticsEnabled) {
                FirebaseCrashlytics.getInstance().recordException(e);
                FirebaseCrashlytics.getInstance().log("device name[" + ByteArrayFormatter.toHexAll(nameBytes, 16, true) + "]");
                int nameLen = nameBytes.length;
                FirebaseCrashlytics.getInstance().log("device name len=" + nameLen);
            }

            return false;
        }

        return MiscUtils.indexOfBytes(nameBytes, 0, needle, 0, needle.length, 0) >= 0;
    }

    /**
     * Null or empty names are rejected. Both of the first two bytes must equal the magic codes, so
     * a one-byte name never matches them.
     */
    public static boolean isScoreBoardName(byte[] nameBytes) {
        if (nameBytes == null || nameBytes.length == 0) {
            return false;
        }

        // On a one-byte name only the model workaround below can still succeed, and it uses byte 0
        // alone.
        boolean hasSecondByte = nameBytes.length > 1;

        if (hasSecondByte && nameBytes[0] == ScoreBoardDeviceFeatureInterface.SCORE_BOARD_APP_NAME_PREFIX_MAGIC_CODES[0] &&
                nameBytes[1] == ScoreBoardDeviceFeatureInterface.SCORE_BOARD_APP_NAME_PREFIX_MAGIC_CODES[1]) {
            // Both of the first two bytes match the magic codes.
            return true;
        }

        // Workaround for the SHW-M380W model: a '.' in either of the first two bytes is accepted.
        if (Build.MODEL.equals("SHW-M380W") && (nameBytes[0] == 0x2e || (hasSecondByte && nameBytes[1] == 0x2e))) {
            return true;
        }

        return false;
    }
    public static boolean hasMagicCodes(byte[] nameBytes) {
        // Names shorter than two bytes are rejected here, so both index reads below stay in range.
        if (nameBytes == null || nameBytes.length < 2) {
            return false;
        }

        if ((nameBytes[0] == MAGIC_BYTE_0) && (nameBytes[1] == MAGIC_BYTE_1)) {
            return true;
        }

        // Workaround for the SHW-M380W model: names starting with ".." are accepted.
        if (Build.MODEL.equals("SHW-M380W") && (nameBytes[0] == 0x2e && nameBytes[1] == 0x2e)) {
            return true;
        }

        return false;
    }

    /**
     * Delegates first and then overwrites the static filter flag, which changes filtering for
     * every other finder too.
     */
    public ScoreBoardDeviceFinder(DeviceState deviceConfig, CommandResultFactory listener, boolean filterEnabled) {
        this(deviceConfig, listener);
        ScoreBoardDeviceFinder.filterEnabled = filterEnabled;
    }

    public ScoreBoardDeviceFinder(DeviceState deviceConfig, CommandResultFactory listener) {
        // deviceConfig must be non-null, because it is logged and its connection is read right
        // away.
        Log.d(TAG, deviceConfig.toString());

        this.deviceConfig = deviceConfig;
        this.listener = listener;

        // BLE scanning also gets the configured service id, while classic scanning takes only the
        // context and the callback.
        if (deviceConfig.connection.connectionType == ConnectionType.BLUETOOTH_LOW_ENERGY) {
            transport = new BleScanner(ContextHolder.getContext(), callback, deviceConfig.connection.bleServiceId);
        } else if (deviceConfig.connection.connectionType == ConnectionType.BLUETOOTH_CLASSIC) {
            transport = new BluetoothScanner(ContextHolder.getContext(), callback);
        } else {
            Log.e(TAG, "Unknown connection type");
            if (MTMApplication.crashlyticsEnabled) {
                FirebaseCrashlytics.getInstance().log("E/ScoreBoardDeviceFinder: Unknown connection type");
            }
        }
    }

    @Override
    public ErrorCode start() {
        return transport.start();
    }

    @Override
    public ErrorCode stop() {
        return transport.stop();
    }

    /**
     * createDevice reassigns only its own parameter, so this still returns the object passed to
     * the constructor.
     */
    public DeviceState getDeviceConfig() {
        return deviceConfig;
    }
}
