/*
 * Finds scoreboards over Bluetooth by handing the scan to a low-energy or classic finder, chosen
 * from the connection type, and turning each raw device it reports into a ScoreBoardDevice. Found
 * devices come back through the inner event handler. It drops unnamed devices, runs
 * convertScoreBoard against the DeviceInfo template and forwards only accepted ones to the
 * caller's handler. convertScoreBoard decides acceptance from the name's UTF-8 bytes and text,
 * picks the scoreboard class and adds the MT-200 feature override when needed. Search, stop and
 * result listing pass straight through to the delegate.
 */
package com.galtarix.mtm_score_board.communication;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.util.Log;

import com.galtarix.mtm_score_board.application.MTMApplication;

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
import com.galtarix.library.scoreboard.Mt200.MT200;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceConnectionManager;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFinderEventHandler;
import com.galtarix.library.scoreboard.ScoreBoardFeature;
import com.galtarix.library.scoreboard.SkipModelScoreboard;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.util.ByteArrayConverter;
import com.galtarix.library.util.CommonUtils;
import com.galtarix.mtm_score_board.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jraska.console.Console;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ScoreBoardDeviceFinder implements DeviceFinderInterface {
    private static final String TAG = ScoreBoardDeviceFinder.class.getSimpleName();

    /**
     * Public static switch: when true, each named device the scan reports is echoed to the in-app
     * console before filtering.
     */
    public static boolean COMM_CONSOLE_OUTPUT = false;

    // Two-byte magic prefix expected at the start of a scoreboard's device name.
    private static final byte SCORE_BOARD_NAME_MAGIC_CODE0 = ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES[0];
    private static final byte SCORE_BOARD_NAME_MAGIC_CODE1 = ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES[1];

    /**
     * The field is static, so the three-argument constructor changes filtering for every instance
     * and every convertScoreBoard call until it is set again. When it is false, the name-prefix
     * and model checks are skipped and any named device is accepted.
     */
    private static boolean m_FilterDeviceNameMagicPrefix = true;

    private DeviceInfo m_DeviceInfo = null;

    private ScoreBoardDeviceFinderEventHandler m_FinderUserEventHandler = null;
    /**
     * Starts as NullDeviceFinder, so an unknown connection type still leaves a non-null delegate
     * for searchDevices and the other pass-through calls.
     */
    private DeviceFinderInterface m_FinderDelegator = new NullDeviceFinder();
    private DeviceFinderEventHandlerInterface m_FinderInternalEventHandler =
            new BluetoothDeviceFinderEventHandler() {
                @Override
                public ErrorCode onBluetoothDeviceFound(BluetoothDevice device) {
                    // A null name can't be matched against the prefixes, and convertScoreBoard
                    // calls getName() with no null check, so such devices are rejected here first.
                    if(device.getName() == null) {
                        Log.w(ScoreBoardDeviceFinder.class.getSimpleName(),
                                "Null name device found=" + device.getAddress());
                        return ErrorCode.INVALID_PARAMETER;
                    }

                    if(COMM_CONSOLE_OUTPUT == true) {
                        Console.writeLine("Found name=" + device.getName() +
                                " address=" + device.getAddress());
                    }

                    ScoreBoardDevice scoreBoardDevice = convertScoreBoard(m_DeviceInfo, device);

                    if (scoreBoardDevice == null) {
                        Log.d(TAG, "Invalid scoreBoardDevice is filtered. " + device.getName() + " " + device.getAddress());
                        return ErrorCode.INVALID_PARAMETER;
                    }

                    // The caller's handler decides which ErrorCode goes back to the delegate
                    // finder.
                    return m_FinderUserEventHandler.onScoreBoardFound(scoreBoardDevice);
                }

                @Override
                public ErrorCode onDeviceSearchingFinished() {
                    // Returns SUCCESS to the delegate whatever the caller's handler does with the
                    // notification.
                    m_FinderUserEventHandler.onSearchingFinished();

                    return ErrorCode.SUCCESS;
                }
            };

    public ScoreBoardDeviceFinder(DeviceInfo deviceInfo, ScoreBoardDeviceFinderEventHandler eventHandler) {
        Log.d(TAG,deviceInfo.toString());

        m_DeviceInfo = deviceInfo;
        m_FinderUserEventHandler = eventHandler;

        ConnectionType connType = deviceInfo.connectionInfo.connectionType;

        // deviceInfo must be non-null, since it is logged and read first. Only the low-energy
        // finder receives the BLE service id; the classic finder scans without it.
        if(connType == ConnectionType.BLUETOOTH_LOW_ENERGY) {
            m_FinderDelegator = new BluetoothLowEnergyDeviceFinder(
                    GlobalContextHolder.getApplicationContext(),
                    m_FinderInternalEventHandler,
                    deviceInfo.connectionInfo.bleServiceId);
        } else if(connType == ConnectionType.BLUETOOTH_CLASSIC) {
            m_FinderDelegator = new BluetoothClassicDeviceFinder(
                    GlobalContextHolder.getApplicationContext(),
                    m_FinderInternalEventHandler);
        } else {
            // The delegate stays the NullDeviceFinder set at the field. The failure is also logged
            // to Crashlytics when reporting is on.
            Log.e(TAG, "Unknown connection type");

            if (MTMApplication.USE_FIREBASE_REPORT == true) {
                FirebaseCrashlytics.getInstance().log("E/ScoreBoardDeviceFinder: Unknown connection type");
            }
        }
    }

    public ScoreBoardDeviceFinder(DeviceInfo deviceInfo, ScoreBoardDeviceFinderEventHandler eventHandler, boolean filterDeviceNameMagicPrefix) {
        this(deviceInfo, eventHandler);
        // Runs after this(...) has finished, so the flag is set before any search starts, but it
        // overwrites the static value shared by all finders.
        m_FilterDeviceNameMagicPrefix = filterDeviceNameMagicPrefix;
    }

    /**
     * Returns null for a rejected device, and device.getName() must be non-null. For an HW
     * implementation with filtering on, a name passes if its first two bytes are the scoreboard
     * magic codes or it contains MT-300, T-150 or MT-100. Otherwise the app prefix test applies.
     * For example, "MT-150 7f" contains "T-150", so it passes and becomes a SkipModelScoreboard.
     */
    public static ScoreBoardDevice convertScoreBoard(DeviceInfo deviceInfo, BluetoothDevice device) {
        byte[] deviceName;

        try {
            // The byte form is needed for the prefix and MT-200 byte searches. On failure, the
            // catch logs the name, its length and its first two characters in hex, then rejects
            // the device.
            deviceName = device.getName().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);

            if (MTMApplication.USE_FIREBASE_REPORT == true) {
                FirebaseCrashlytics.getInstance().recordException(e);
                FirebaseCrashlytics.getInstance().log("device name[" + device.getName() + "]");

                int len = device.getName().length();

                FirebaseCrashlytics.getInstance().log("device name len=" + len);

                if (len >= 2) {
                    FirebaseCrashlytics.getInstance().log("device name 0=0x" + Integer.toHexString(device.getName().charAt(0)));
                    FirebaseCrashlytics.getInstance().log("device name 1=0x" + Integer.toHexString(device.getName().charAt(1)));
                }
            }

            return null;
        }

        if(deviceInfo.implType == ImplementationType.HW) {
            if(m_FilterDeviceNameMagicPrefix && !isMtmScoreBoard(deviceName)
                    && !device.getName().contains("MT-300")
                    && !device.getName().contains("T-150")
                    && !device.getName().contains("MT-100")) {
                return null;
            }

            DeviceInfo deviceInfoCloned = new DeviceInfo(deviceInfo);
            String deviceBName = "MT-300 29d4";

            // Names beginning with "MT-300 29d4", or the same text without the space, take the
            // ydp_sport_badminton_center string resource as their display name. All other names
            // are kept as broadcast.
            if (device.getName().startsWith(deviceBName) || device.getName().startsWith("MT-30029d4")) {
                deviceInfoCloned.name = GlobalContextHolder.getApplicationResources().getString(R.string.ydp_sport_badminton_center);
            } else {
                deviceInfoCloned.name = device.getName();
            }

            deviceInfoCloned.connectionInfo.address = device.getAddress();

            ScoreBoardDevice scoreBoard;

            // The contains test also matches "MT-150" and any other name holding "T-150", so all
            // such devices use SkipModelScoreboard.
            if (device.getName().contains("T-150")) {
                scoreBoard = new SkipModelScoreboard(new HwProfileUnknown(), deviceInfoCloned, ScoreBoardDeviceConnectionManager.getInstance());
            } else {
                scoreBoard = new ScoreBoardDevice(new HwProfileUnknown(), deviceInfoCloned, ScoreBoardDeviceConnectionManager.getInstance());
            }

            // This check runs on the UTF-8 bytes and doesn't depend on the filter above, so an
            // MT-200 name accepted by its magic-code prefix also gets the feature override.
            if(isMt200Device(deviceName)) {
                handleMt200RequestDeviceId(scoreBoard);
            }

            return scoreBoard;
        }

        // Non-HW implementations accept only names that pass isMtmApp. They always build a plain
        // ScoreBoardDevice, with no renaming and no model checks.
        if(m_FilterDeviceNameMagicPrefix && !isMtmApp(deviceName)) {
            return null;
        }

        DeviceInfo deviceInfoCloned = new DeviceInfo(deviceInfo);
        deviceInfoCloned.name = device.getName();
        deviceInfoCloned.connectionInfo.address = device.getAddress();

        return new ScoreBoardDevice(
                new HwProfileUnknown(),
                deviceInfoCloned,
                ScoreBoardDeviceConnectionManager.getInstance());
    }

    /**
     * Replaces the scoreboard's feature with one whose sport is UNKNOWN. Its model-id request,
     * after the inherited request succeeds, also sends MT200.WT32I_FOOTER to the remote device and
     * returns the result of that send. A failed inherited request is returned unchanged and
     * nothing is sent.
     */
    public static void handleMt200RequestDeviceId(final ScoreBoardDevice scoreBoard) {
        // Convert scoreboard's feature
        class Mt200ScoreBoardFeature extends ScoreBoardFeature {
            public Mt200ScoreBoardFeature(HwProfile hwProfile, SportId sportId, RemoteDevice remoteDevice) {
                super(hwProfile, sportId, remoteDevice);
            }

            @Override
            public int requestDeviceModelId() {
                int result = super.requestDeviceModelId();

                if(result == ErrorCode.SUCCESS.getCode()) {
                    result = m_RemoteDevice.send(MT200.WT32I_FOOTER);
                }

                return result;
            }
        }

        // Handle exception for MT200's check name case
        scoreBoard.setScoreBoardFeature(new Mt200ScoreBoardFeature(
                scoreBoard.getHwProfile(),
                SportId.UNKNOWN,
                scoreBoard.getRemoteDevice()));
    }

    /**
     * The pattern keeps its trailing space, so "MT-200 5c" matches but "MT-2005c" or a bare
     * "MT-200" do not. An encoding failure logs the name as hex and returns false.
     */
    public static boolean isMt200Device(byte[] scoreBoardName) {
        boolean applicable = false;
        byte[] mtBleName;

        try {
            mtBleName = "MT-200 ".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);

            if (MTMApplication.USE_FIREBASE_REPORT == true) {
                FirebaseCrashlytics.getInstance().recordException(e);
                FirebaseCrashlytics.getInstance().log("device name[" + ByteArrayConverter.byteArrayToHex(scoreBoardName, 16, true) + "]");

                int len = scoreBoardName.length;

                FirebaseCrashlytics.getInstance().log("device name len=" + len);
            }

            return false;
        }

        // Applicable when "MT-200 " appears anywhere in the device name.
        if(CommonUtils.findBytes(scoreBoardName, 0, mtBleName, 0, mtBleName.length, 0) >= 0) {
            applicable = true;
        }

        return applicable;
    }

    /**
     * Needs at least two bytes, and both must equal the scoreboard magic codes. On the SHW-M380W
     * model only, both may instead be 0x2e.
     */
    public static boolean isMtmScoreBoard(byte[] btDeviceRecordData) {
        if (btDeviceRecordData == null || btDeviceRecordData.length < 2) {
            return false;
        }

        return ((  btDeviceRecordData[0] == SCORE_BOARD_NAME_MAGIC_CODE0
                && btDeviceRecordData[1] == SCORE_BOARD_NAME_MAGIC_CODE1) ||
                (//That is the only exception for SHW-M380W which returned strange name.
                        Build.MODEL.equals("SHW-M380W") &&
                                btDeviceRecordData[0] == 0x2e && // .
                                btDeviceRecordData[1] == 0x2e)); // .
    }

    /**
     * Same length rule as isMtmScoreBoard, but with the app magic codes. Here the SHW-M380W
     * exception accepts a name when either of the first two bytes is 0x2e, not both.
     */
    public static boolean isMtmApp(byte[] btDeviceRecordData) {
        if (btDeviceRecordData == null || btDeviceRecordData.length < 2) {
            return false;
        }

        if (btDeviceRecordData[0] == ScoreBoardDeviceFeatureInterface.SCORE_BOARD_APP_NAME_PREFIX_MAGIC_CODES[0]
                && btDeviceRecordData[1] == ScoreBoardDeviceFeatureInterface.SCORE_BOARD_APP_NAME_PREFIX_MAGIC_CODES[1]) {
            return true;
        }

        //That is the only exception for SHW-M380W which returned strange name.
        if (Build.MODEL.equals("SHW-M380W") &&
                (btDeviceRecordData[0] == 0x2e || btDeviceRecordData[1] == 0x2e)) {
            return true;
        }

        return false;
    }

    @Override
    public ErrorCode searchDevices() {
        return m_FinderDelegator.searchDevices();
    }

    @Override
    public ErrorCode stopSearchingDevices() {
        return m_FinderDelegator.stopSearchingDevices();
    }

    @Override
    public List<Object> getSearchedDevices() {
        // Returns the delegate's list unchanged; nothing here converts or filters it, unlike the
        // devices passed to the handler.
        return m_FinderDelegator.getSearchedDevices();
    }

    /**
     * This is the template given to the constructor, not one of the per-device copies made in
     * convertScoreBoard.
     */
    public DeviceInfo getDeviceInfo() {
        return m_DeviceInfo;
    }
}
