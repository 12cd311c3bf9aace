package com.galtarix.library.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.galtarix.library.communication.device.server.ScoreBoardDisplayServer;

import java.util.UUID;

/**
 * A class for common shared preference management. The common shared preferences
 * will be used for various aspects by multiple modules.
 */
public class CommonPreferenceManager {
	private static final String TAG = CommonPreferenceManager.class.getSimpleName();

	/**
	 * The constant names are the stored keys, so renaming a constant makes its saved value
	 * unreachable.
	 */
	enum PreferenceKey {
		DEVICE_UUID,
		DEVICE_NICK_NAME_CONTROLLER,
		DEVICE_NICK_NAME_DISPLAY,
		EXPECTED_TERMINATION
	}

	/**
	 * The UUID is generated once and persisted, and later calls return the stored value. If the
	 * commit fails this returns null, and the next call generates a UUID again.
	 */
	public static UUID retrieveDeviceUUID() {
		SharedPreferences prefs = PreferenceHelper.getPreferences();
		String stringID = prefs.getString(PreferenceKey.DEVICE_UUID.toString(), null);
		if (stringID != null) {
			// A malformed stored string makes fromString throw.
			return UUID.fromString(stringID);
		}

		UUID deviceUuid = CommonUtils.createDevicesUUID();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PreferenceKey.DEVICE_UUID.toString(), deviceUuid.toString());
		if (editor.commit() == false) {
			Log.e(TAG, "Device id commit failed");
			return null;
		}

		return deviceUuid;
	}

	/**
	 * Loads the controller nick name.
	 * 
	 * @return the stored nick name
	 */
	public static String loadControllerNickName() {
		String macAddr = WifiUtils.getWifiMacAddress();
		String shortMacAddr = macAddr;
		// The default name uses the last five characters of the MAC string. A shorter string is
		// used whole, and a null one is concatenated as "null". The default is never written to
		// preferences.
		if (macAddr != null && macAddr.length() >= 5)
			shortMacAddr = macAddr.substring(macAddr.length() - 5);
		return PreferenceHelper.getPreferences().getString(
				PreferenceKey.DEVICE_NICK_NAME_CONTROLLER.toString(),
				"MTM-Controller:" + shortMacAddr);
	}

	/**
	 * Stores the controller nick name.
	 * 
	 * @param nickName
	 *            : The nick name to store
	 * @return the result of the preference update
	 */
	public static boolean storeControllerNickName(String nickName) {
		SharedPreferences.Editor editor = PreferenceHelper.getPreferences().edit();
		editor.putString(PreferenceKey.DEVICE_NICK_NAME_CONTROLLER.toString(),
				nickName);
		return editor.commit();
	}

	/**
	 * Loads the display nick name.
	 * 
	 * @return the stored nick name
	 */
	public static String loadDisplayNickName() {
		String macAddr = WifiUtils.getWifiMacAddress();
		String shortMacAddr = macAddr;
		if (macAddr != null && macAddr.length() >= 5)
			shortMacAddr = macAddr.substring(macAddr.length() - 5);
		return PreferenceHelper.getPreferences().getString(
				PreferenceKey.DEVICE_NICK_NAME_DISPLAY.toString(),
				ScoreBoardDisplayServer.DEFAULT_DISPLAY_NAME + ":" + shortMacAddr);
	}

	/**
	 * Stores the display nick name.
	 * 
	 * @param nickName
	 *            : The nick name to store
	 * @return the result of the preference update
	 */
	public static boolean storeDisplayNickName(String nickName) {
		SharedPreferences.Editor editor = PreferenceHelper.getPreferences().edit();
		editor.putString(PreferenceKey.DEVICE_NICK_NAME_DISPLAY.toString(),
				nickName);
		return editor.commit();
	}
	
	/**
	 * Check for expected Termination
	 * 
	 */
	public static boolean isTerminatedExpectedlly() {
		// A key that was never stored reads as true.
		return PreferenceHelper.getPreferences().getBoolean(PreferenceKey.EXPECTED_TERMINATION.toString(), true);
	}
	
	/**
	 * Save the Expected Termination
	 * 
	 * @param bool
	 *            : The boolean to set
	 * @return the result of the preference update
	 */
	public static boolean storeTerminatedExpectedlly(boolean bool) {
		SharedPreferences.Editor editor = PreferenceHelper.getPreferences().edit();
		editor.putBoolean(PreferenceKey.EXPECTED_TERMINATION.toString(), bool);
		return editor.commit();
	}
}
