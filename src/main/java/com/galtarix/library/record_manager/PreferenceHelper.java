/*
 * Keeps one process-wide SharedPreferences handle in a static field and reads and writes typed
 * values under the names of the PreferenceKey constants. initialize must run before storeValue or
 * either load method, because they all reach the handle through getPreferences.
 */
package com.galtarix.library.record_manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	/**
	 * Each constant's toString(), which is its name such as "OFFLINE_MODE", is the stored key
	 * string, so renaming a constant leaves values saved under the old name unreachable.
	 */
	public enum PreferenceKey {
		OFFLINE_MODE,
        DOWNLOADED_TEAM_INFO_KEY,
        DOWNLOADED_TEAM_MEMBER_MAP_KEY
	}
	
	private static final String PREFERNCE_FILE_NAME = "Preferences";
	
	private static SharedPreferences s_Preferences = null;

	/**
	 * Takes the application context from the argument, and a second call replaces the stored
	 * handle.
	 */
	public static void initialize(Context p_context) {
		s_Preferences = p_context.getApplicationContext().getSharedPreferences(PREFERNCE_FILE_NAME, 
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPreferences() {
		return s_Preferences;
	}

	/**
	 * Picks the typed put by the exact runtime class of value, so a boxed Integer, String, Long,
	 * Float or Boolean is stored and any other class, e.g. Double, throws
	 * IllegalArgumentException. A null value fails at getClass(). commit writes synchronously and
	 * returns whether the write succeeded.
	 */
	public static boolean storeValue(PreferenceKey key, Object value) {
		SharedPreferences.Editor store = getPreferences().edit();
		if (value.getClass().equals(Integer.class)) {
			store.putInt(key.toString(), (Integer) value);
		} else if (value.getClass().equals(String.class)) {
			store.putString(key.toString(), (String) value);
		} else if (value.getClass().equals(Long.class)) {
			store.putLong(key.toString(), (Long) value);
		} else if (value.getClass().equals(Float.class)) {
			store.putFloat(key.toString(), (Float) value);
		} else if (value.getClass().equals(Boolean.class)) {
			store.putBoolean(key.toString(), (Boolean) value);
		} else {
			throw new IllegalArgumentException("Wrong: " + value.getClass().toString());
		}
		return store.commit();
	}

	public static String loadStringValue(PreferenceKey key) {
		return getPreferences().getString(key.toString(), null);
	}

	public static boolean loadStringBoolean(PreferenceKey key) {
		return getPreferences().getBoolean(key.toString(), false);
	}
}
