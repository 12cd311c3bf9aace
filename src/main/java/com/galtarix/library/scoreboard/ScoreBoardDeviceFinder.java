/*
 * Turns a Bluetooth scan into score-board results. The constructor picks a Bluetooth Low Energy or
 * classic finder from the template DeviceInfo's connection type, and the search calls are
 * forwarded to it. Each raw device that finder reports goes through the internal handler, which
 * drops unnamed devices, runs convertScoreBoard, and passes only accepted ScoreBoardDevice objects
 * to the user handler. Whether a device is accepted depends on the first two name bytes, a
 * substring match and a shared static filter flag that every instance and the static helpers read.
 */
package com.galtarix.library.scoreboard;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.device.profile.HwProfileUnknown;
import com.galtarix.library.communication.device.profile.ImplementationType;
import com.galtarix.library.communication.devicefinder.DeviceFinderEventHandlerInterface;
import com.galtarix.library.communication.devicefinder.DeviceFinderInterface;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.devicefinder.NullDeviceFinder;
import com.galtarix.library.communication.devicefinder.bluetooth.BluetoothDeviceFinderEventHandler;
import com.galtarix.library.communication.devicefinder.bluetooth.classic.BluetoothClassicDeviceFinder;
import com.galtarix.library.communication.devicefinder.bluetooth.lowenergy.BluetoothLowEnergyDeviceFinder;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.util.CommonUtils;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.application.MTMApplication;
import com.galtarix.mtm_score_board.communication.device.Mt200.MT200;
import com.galtarix.mtm_score_board.scoreboard.ScoreBoardDeviceConnectionManager;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.scoreboard.ScoreBoardFeature;
import com.jraska.console.Console;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ScoreBoardDeviceFinder implements DeviceFinderInterface {
    private static final String TAG = ScoreBoardDeviceFinder.class.getSimpleName();
    /**
     * These are the two bytes a hardware score board's name must start with when prefix filtering
     * is on.
     */
    private static final byte SCORE_BOARD_NAME_MAGIC_CODE0 = ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES[0];
    private static final byte SCORE_BOARD_NAME_MAGIC_CODE1 = ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES[1];
    /**
     * The flag is static, so the last value passed to the three-argument constructor applies to
     * every finder and to direct calls of convertScoreBoard; true means names must carry the magic
     * prefix.
     */
    private static boolean m_FilterDeviceNameMagicPrefix = true;

    private DeviceInfo m_DeviceInfo = null;

    private ScoreBoardDeviceFinderEventHandler m_FinderUserEventHandler = null;
    private DeviceFinderInterface m_FinderDelegator = new NullDeviceFinder();
    /**
     * Sits between the Bluetooth delegate and the user handler, receiving every device the
     * delegate reports and its end-of-search signal.
     */
    private DeviceFinderEventHandlerInterface m_FinderInternalEventHandler = new BluetoothDeviceFinderEventHandler() {
        @Override
        public ErrorCode onBluetoothDeviceFound(BluetoothDevice btDevice) {
            // convertScoreBoard calls getName() without a null check, so unnamed devices must be
            // rejected here first.
            if(btDevice.getName() == null) {
                Log.w(ScoreBoardDeviceFinder.class.getSimpleName(), "Null name device found=" + btDevice.getAddress());
                return ErrorCode.INVALID_PARAMETER;
            }

            if (MTMApplication.COMM_CONSOLE_OUTPUT) {
                Console.writeLine("Found name=" + btDevice.getName() + " address=" + btDevice.getAddress());
            }

            // m_DeviceInfo is the template given to the constructor; a null result means the name
            // failed the filters.
            ScoreBoardDevice scoreBoardDevice = convertScoreBoard(m_DeviceInfo, btDevice);
            if (scoreBoardDevice == null) {
                Log.d(TAG, "Invalid scoreBoardDevice is filtered. " + btDevice.getName() + " " + btDevice.getAddress());
                return ErrorCode.INVALID_PARAMETER;
            }

            return m_FinderUserEventHandler.onScoreBoardFound(scoreBoardDevice);
        }

        @Override
        public ErrorCode onDeviceSearchingFinished() {
            // The finish signal is passed on and answered with SUCCESS.
            m_FinderUserEventHandler.onSearchingFinished();
            return ErrorCode.SUCCESS;
        }
    };

    /**
     * Builds a ScoreBoardDevice from a scanned device when its name passes the filter for the
     * template's implementation type, and returns null otherwise. Hardware templates use
     * isMtmScoreBoard or a substring match, and other types use isMtmApp. The caller must ensure
     * btDevice has a non-null name.
     */
    public static ScoreBoardDevice convertScoreBoard(DeviceInfo deviceInfo, BluetoothDevice btDevice) {
        byte[] str;
        try {
            // UTF-8 is always supported by the Java platform, so the catch branch is not expected
            // to run.
            str = btDevice.getName().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
            return null;
        }

        if (deviceInfo.implType == ImplementationType.HW) {
            // With filtering off, any named device is accepted; otherwise the first two bytes must
            // match, or the name must contain the fixed text, tested with contains so that
            // characters before it do not stop the match.
            if (!m_FilterDeviceNameMagicPrefix || isMtmScoreBoard(str) ||
                    // pay attention to hidden spaces in MT300's names
                    btDevice.getName().contains("MT-300")) {
                // A new DeviceInfo is made for each device, so the name and address set below
                // belong to this result and the template's name field is left alone.
                DeviceInfo copiedDeviceInfo = new DeviceInfo(deviceInfo);
                // Both spellings, with and without the space, get a localized display name from a
                // string resource instead of the broadcast name.
                if (btDevice.getName().startsWith("MT-300 29d4") ||
                        btDevice.getName().startsWith("MT-30029d4")) {
                    copiedDeviceInfo.name = GlobalContextHolder.getApplicationResources().getString(R.string.ydp_sport_badminton_center);
                } else {
                    copiedDeviceInfo.name = btDevice.getName();
                }
                copiedDeviceInfo.connectionInfo.address = btDevice.getAddress();

                // The hardware profile is not known at discovery time, so every result starts with
                // HwProfileUnknown.
                ScoreBoardDevice scoreBoardDevice = new ScoreBoardDevice(new HwProfileUnknown(),
                        copiedDeviceInfo,
                        ScoreBoardDeviceConnectionManager.getInstance());

                // The match is on the UTF-8 name bytes in str, so the fixed text with its trailing
                // space may appear anywhere in the name.
                if (isMt200Device(str)) {
                    handleMt200RequestDeviceId(scoreBoardDevice);
                }

                return scoreBoardDevice;
            }
        } else {
            // Non-hardware templates accept only names carrying the app prefix codes, unless
            // filtering is off.
            if (!m_FilterDeviceNameMagicPrefix || isMtmApp(str)) {
                DeviceInfo copiedDeviceInfo = new DeviceInfo(deviceInfo);
                copiedDeviceInfo.name = btDevice.getName();
                copiedDeviceInfo.connectionInfo.address = btDevice.getAddress();

                ScoreBoardDevice scoreBoardDevice = new ScoreBoardDevice(new HwProfileUnknown(),
                        copiedDeviceInfo,
                        ScoreBoardDeviceConnectionManager.getInstance());

                return scoreBoardDevice;
            }
        }

        return null;
    }

    /**
     * Replaces the device's score-board feature with one whose model-id request sends an extra
     * footer after the base request succeeds. It is called only for names that isMt200Device
     * matched.
     */
    public static void handleMt200RequestDeviceId(ScoreBoardDevice scoreBoardDevice) {
        class Mt200ScoreBoardFeature extends ScoreBoardFeature {
            public Mt200ScoreBoardFeature(HwProfile hwProfile, SportId sportId, RemoteDevice remoteDevice) {
                super(hwProfile, sportId, remoteDevice);
            }

            @Override
            public int requestDeviceModelId() {
                // The footer is sent only when the base request returns the SUCCESS code;
                // otherwise that error code is returned unchanged, and on success the result of
                // send is returned.
                int ret = super.requestDeviceModelId();
                if (ret == ErrorCode.SUCCESS.getCode()) {
                    ret = m_RemoteDevice.send(MT200.WT32I_FOOTER);
                }

                return ret;
            }
        }

        // Built from the device's own profile, sport and remote device, so the replacement sends
        // over the same connection.
        ScoreBoardFeature scoreBoardFeature = new Mt200ScoreBoardFeature(scoreBoardDevice.getHwProfile(),
                scoreBoardDevice.getSportId(),
                scoreBoardDevice.getRemoteDevice());

        scoreBoardDevice.setScoreBoardFeature(scoreBoardFeature);
    }

    /**
     * Returns true when the fixed text, including its trailing space, occurs in the name bytes,
     * judged by findBytes returning a non-negative offset.
     */
    public static boolean isMt200Device(byte[] BluetoothDeviceName) {
        byte[] Mt200Name;

        try {
            Mt200Name = "MT-200 ".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
            return false;
        }

        int offset = CommonUtils.findBytes(BluetoothDeviceName, 0, Mt200Name, 0, Mt200Name.length, 0);
        if (offset < 0) {
            return false;
        }

        return true;
    }

    /**
     * Checks the first two name bytes against the hardware magic codes, and rejects names shorter
     * than two bytes. On a device whose Build.MODEL equals the fixed string, a name starting with
     * two dots is also accepted; for example, the bytes '.', '.', 'A' pass there and fail
     * elsewhere unless they match the codes.
     */
    public static boolean isMtmScoreBoard(byte[] name) {
        if (name == null || name.length < 2) {
            return false;
        }

        if (name[0] != SCORE_BOARD_NAME_MAGIC_CODE0 ||
                name[1] != SCORE_BOARD_NAME_MAGIC_CODE1) {
            // Another trial
            if (!Build.MODEL.equals("SHW-M380W")) return false;
            if (name[0] != '.' || name[1] != '.') return false;
        }

        return true;
    }

    /**
     * Works like isMtmScoreBoard, but compares against the app prefix codes instead of the
     * hardware ones.
     */
    public static boolean isMtmApp(byte[] name) {
        if (name == null || name.length < 2) {
            return false;
        }

        if (name[0] != ScoreBoardDeviceFeatureInterface.SCORE_BOARD_APP_NAME_PREFIX_MAGIC_CODES[0] ||
                name[1] != ScoreBoardDeviceFeatureInterface.SCORE_BOARD_APP_NAME_PREFIX_MAGIC_CODES[1]) {
            // Another trial
            if (!Build.MODEL.equals("SHW-M380W")) return false;
            if (name[0] != '.' && name[1] != '.') return false;
        }

        return true;
    }

    /**
     * Stores the template and handler, then chooses the delegate from the connection type; the Low
     * Energy finder also gets the template's service id.
     */
    public ScoreBoardDeviceFinder(DeviceInfo deviceInfo, ScoreBoardDeviceFinderEventHandler eventHandler) {
        Log.d(TAG, deviceInfo.toString());
        m_DeviceInfo = deviceInfo;
        m_FinderUserEventHandler = eventHandler;

        ConnectionType connectionType = deviceInfo.connectionInfo.connectionType;
        if (connectionType == ConnectionType.BLUETOOTH_LOW_ENERGY) {
            m_FinderDelegator = new BluetoothLowEnergyDeviceFinder(
                    GlobalContextHolder.getApplicationContext(),
                    m_FinderInternalEventHandler,
                    deviceInfo.connectionInfo.bleServiceId);
        } else if (connectionType == ConnectionType.BLUETOOTH_CLASSIC) {
            m_FinderDelegator = new BluetoothClassicDeviceFinder(
                    GlobalContextHolder.getApplicationContext(),
                    m_FinderInternalEventHandler);
        } else {
            // Any other connection type keeps the NullDeviceFinder set on the field, so the search
            // calls still have a target.
            Log.e(TAG, "Unknown connection type");
        }
    }

    public ScoreBoardDeviceFinder(DeviceInfo deviceInfo, ScoreBoardDeviceFinderEventHandler eventHandler, boolean filterDeviceNameMagicPrefix) {
        this(deviceInfo, eventHandler);
        // This assignment runs after this(...); because the flag is static, it changes filtering
        // for every instance, including ones already searching.
        m_FilterDeviceNameMagicPrefix = filterDeviceNameMagicPrefix;
    }

    @Override
    public ErrorCode searchDevices() {
        // The three search methods only forward to the delegate; each accepted device reaches the
        // caller through the user handler when the delegate calls the internal one.
        return m_FinderDelegator.searchDevices();
    }

    @Override
    public ErrorCode stopSearchingDevices() {
        return m_FinderDelegator.stopSearchingDevices();
    }

    @Override
    public List<Object> getSearchedDevices() {
        return m_FinderDelegator.getSearchedDevices();
    }

    /**
     * Returns the template passed to the constructor, not any per-device copy.
     */
    public DeviceInfo getDeviceInfo() {
        return m_DeviceInfo;
    }
}
